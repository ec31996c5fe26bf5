/*
 * Runs the first step of a password reset by sending the typed phone number to
 * RESTService.getAuthCode. When the server accepts it, the fragment replaces itself in
 * R.id.container with SubmitAuthCodeFragment, passing the returned Code with the phone filled in.
 * onCreateView wires the views, creates the service and builds a help line whose phone-number part
 * is a link; tapping the link opens a confirmation dialog before dialing. A server rejection shows
 * the response's desc in an error dialog, and a network failure shows the tips_net string.
 */
package com.telnelia.doctor.modules.login.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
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
import android.widget.Toast;

import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Code;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.ActivityUtils;
import com.telnelia.doctor.utils.DialogUtils;
import com.rey.material.widget.Button;

import retrofit2.Call;
import retrofit2.Callback;

public class GetAuthCodeFragment extends Fragment implements View.OnClickListener{

    EditText telephone;
    Button getAuthCode;
    TextView servicePhone;
    RESTService service;
    /**
     * Holds the Code from the last successful request, with its phone field set locally before it
     * is handed to the next fragment.
     */
    Code code;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_auth_code_layout, container, false);
        telephone = view.findViewById(R.id.telephone);
        getAuthCode = view.findViewById(R.id.getAuthCode);
        servicePhone = view.findViewById(R.id.service_phone);

        getAuthCode.setOnClickListener(this);
        // The service is built only when missing, so a recreated view reuses the instance this
        // fragment object already holds.
        if (service == null)
            service = App.getRetrofit(getContext()).create(RESTService.class);
        // Must run after servicePhone is found, since it writes into that view.
        initSpanner();
        return view;
    }

    public void initSpanner() {
        String serviceMessage = getResources().getString(R.string.service_message);
        // Declared final because the anonymous span and dialog listeners below capture it.
        final String serviceNumber = getResources().getString(R.string.service_phone);
        // The plain message is set first and the number appended after it, so only the appended
        // number carries the clickable span.
        servicePhone.setText(serviceMessage);
        SpannableString spannableString = new SpannableString(serviceNumber);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                // The first listener only dismisses the dialog; the second dismisses it and then
                // dials the same number through ActivityUtils.callPhone.
                DialogUtils.showConfirmDialog(getActivity(), "拨打", serviceNumber, "取消", "拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ActivityUtils.callPhone(getContext(), serviceNumber);
                    }
                });
            }
        }, 0, serviceNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        servicePhone.append(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the number would not react to taps.
        servicePhone.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        String phone = telephone.getText().toString();
        // Only emptiness is checked; any non-empty text is sent as typed, and empty input shows a
        // toast with no request.
        if (!TextUtils.isEmpty(phone))
            getAuthCode(phone);
        else
            Toast.makeText(getContext(), "请输入您的手机号", Toast.LENGTH_SHORT).show();
    }


    public void getAuthCode(final String phone) {
        Call<Response<Code>> call = service.getAuthCode(phone);
        call.enqueue(new Callback<Response<Code>>() {
            @Override
            public void onResponse(Call<Response<Code>> call, retrofit2.Response<Response<Code>> response) {
                Response<Code> result = response.body();
                // A result code of 0 means success. The isAdded check stops the callback from
                // touching getFragmentManager or getActivity once the fragment has left its
                // activity.
                if (result != null && result.result == 0 && isAdded()) {
                    code = result.data;
                    // The phone is copied into the Code so that later screens can show it, request
                    // a new code and send it with the reset request.
                    code.phone = phone;
                    // commitAllowingStateLoss is used because this runs asynchronously and may
                    // arrive after the activity saved its state, when a plain commit would throw.
                    getFragmentManager().beginTransaction().replace(R.id.container, SubmitAuthCodeFragment.newInstance(code), "SubmitAuthCodeFragment").commitAllowingStateLoss();
                } else if (result != null && isAdded()) {
                    DialogUtils.showErrorDialog(getActivity(), result.desc);
                }
            }

            @Override
            public void onFailure(Call<Response<Code>> call, Throwable t) {
                // onFailure covers transport errors such as no connection or a timeout, not server
                // error codes.
                if (isAdded())
                    DialogUtils.showErrorDialog(getActivity(), getString(R.string.tips_net));
            }
        });
    }
}
