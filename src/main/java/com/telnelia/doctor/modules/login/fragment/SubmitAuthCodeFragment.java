/*
 * Runs the middle step of a password reset by letting the user type the received code and passing
 * it on unchecked to ResetPasswordFragment. A 60-second CountDownTimer updates the info text each
 * second. When it finishes, the text becomes a link that requests a new code. isReGet gates that
 * link: it is true only after the countdown ends or a re-request fails, and it is cleared the
 * moment a re-request starts, so only one request is in flight. Each successful re-request
 * replaces the timer, and onDestroyView cancels the current one.
 */
package com.telnelia.doctor.modules.login.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Code;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.network.RESTService;
import com.rey.material.widget.Button;

import retrofit2.Call;
import retrofit2.Callback;

public class SubmitAuthCodeFragment extends Fragment implements View.OnClickListener {

    EditText authCode;
    Button submitBtn;
    TextView authCodeInfo;
    RESTService service;
    Code code;
    /**
     * Stays false while a countdown runs or a request is pending; the spans are clickable
     * throughout, but their taps are ignored until this is true.
     */
    boolean isReGet;
    MyCountDownTimer timer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.submit_auth_code_layout, container, false);
        authCode = view.findViewById(R.id.auth_code);
        submitBtn = view.findViewById(R.id.submit_auth_code);
        authCodeInfo = view.findViewById(R.id.auth_code_info);

        submitBtn.setOnClickListener(this);

        code = (Code) getArguments().getSerializable("code");
        if (service == null)
            service = App.getRetrofit(getContext()).create(RESTService.class);

        // Runs 60000 ms with a tick every 1000 ms; the tick text truncates, so 59500 ms left shows
        // as 59.
        timer = new MyCountDownTimer(60 * 1000, 1000);
        timer.start();
        return view;
    }

    public static SubmitAuthCodeFragment newInstance(Code code) {
        SubmitAuthCodeFragment authCodeFragment = new SubmitAuthCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("code", code);
        authCodeFragment.setArguments(bundle);
        return authCodeFragment;
    }

    @Override
    public void onClick(View view) {
        String inputCode = authCode.getText().toString();
        code.code = inputCode;//随重置密码请求交由服务器校验
        // Empty input does nothing and shows no message. A plain commit is enough here because
        // this runs from a click while the fragment is active.
        if (!TextUtils.isEmpty(inputCode))
            getFragmentManager().beginTransaction().replace(R.id.container, ResetPasswordFragment.newInstance(code)).commit();
    }

    /**
     * Makes the whole given text one clickable, primary-coloured span, used both for the seconds
     * counter and for the final re-request link.
     */
    public SpannableString newSpannable(String suffix) {
        SpannableString ss = new SpannableString(suffix);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
            }

            @Override
            public void onClick(View view) {
                if (isReGet)
                    getAuthCode(code.phone);
            }
        }, 0, suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void getAuthCode(final String phone) {
        // Cleared before the call so repeated taps cannot queue duplicate requests while this one
        // is pending.
        isReGet = false;
        Call<Response<Code>> call = service.getAuthCode(phone);
        call.enqueue(new Callback<Response<Code>>() {
            @Override
            public void onResponse(Call<Response<Code>> call, retrofit2.Response<Response<Code>> response) {
                Response<Code> result = response.body();
                if (result != null && result.result == 0) {
                    // The server's Code replaces the old one and the phone is set again; the typed
                    // code is filled in later by onClick.
                    code = result.data;
                    code.phone = phone;
                    // A fresh timer restarts the 60-second countdown for the new code.
                    timer = new MyCountDownTimer(60 * 1000, 1000);
                    timer.start();
                } else {
                    // Both a rejected and a failed request re-enable the link without any message,
                    // so the user can simply tap again.
                    isReGet = true;
                }
            }

            @Override
            public void onFailure(Call<Response<Code>> call, Throwable t) {
                isReGet = true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks from writing into authCodeInfo after its view is gone; only the timer
        // currently held in the field is cancelled.
        timer.cancel();
    }

    /**
     * An inner (non-static) class, so its callbacks can reach authCodeInfo, code and isReGet of
     * the enclosing fragment.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Replaces the countdown text with the re-request link; setting the movement method
            // lets the span receive taps.
            authCodeInfo.setText(newSpannable("点击获取"));
            authCodeInfo.setMovementMethod(LinkMovementMethod.getInstance());
            isReGet = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SpannableString ss = newSpannable((millisUntilFinished / 1000) + " 秒");
            // setText clears the previous tick's text, then the seconds span and the closing text
            // are appended, rebuilding the whole line each second.
            authCodeInfo.setText("已经向" + code.phone + "发送了验证码(");
            authCodeInfo.append(ss);
            authCodeInfo.append("后重发)");
            authCodeInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
