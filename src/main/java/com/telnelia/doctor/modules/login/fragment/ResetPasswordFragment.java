/*
 * Completes the password reset by checking the new password entered twice and submitting it with
 * the phone and verification code carried in the Code argument. The checks run in a fixed order,
 * and the first one that fails shows its toast and stops. Only when all pass is
 * forgetAndResetPassword called with the MD5 hash of the password. A zero result shows a done
 * dialog, another result shows the server's desc, and a network failure shows tips_net.
 */
package com.telnelia.doctor.modules.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Code;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.rey.material.widget.Button;
import com.telnelia.doctor.custom.password.PasswordEditText;

import retrofit2.Call;
import retrofit2.Callback;

public class ResetPasswordFragment extends Fragment implements View.OnClickListener {

    PasswordEditText newPwd;
    PasswordEditText confirmPwd;
    Button confirmBtn;
    RESTService service;
    /**
     * Comes from the "code" argument and must hold both phone and the code the user typed on the
     * previous screen.
     */
    Code code;

    // 4-20 letters and digits, containing at least one of each
    public String regx = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{4,20}$";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_password_layout, container, false);
        newPwd = view.findViewById(R.id.password);
        confirmPwd = view.findViewById(R.id.confirm_pwd);
        confirmBtn = view.findViewById(R.id.confirm);
        confirmBtn.setOnClickListener(this);

        // The arguments exist only when the fragment was created through newInstance, which stores
        // the Code under "code".
        code = (Code) getArguments().getSerializable("code");

        service = App.getRetrofit(getContext()).create(RESTService.class);
        return view;
    }

    public static ResetPasswordFragment newInstance(Code code) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        String pwd = newPwd.getText().toString();
        String confirm = confirmPwd.getText().toString();
        // Order of checks: empty, then shorter than 4, then longer than 20, then mismatch, then
        // the pattern. For example "abc" stops at the length check, and "12345" passes the length
        // checks but fails the pattern because it has no letter.
        if (TextUtils.isEmpty(confirm) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(getContext(), "请输入密码！", Toast.LENGTH_SHORT).show();
        } else if (confirm.length() < 4 || pwd.length() < 4) {
            Toast.makeText(getContext(), "密码不能小于4位哟！", Toast.LENGTH_SHORT).show();
        } else if (confirm.length() > 20 || pwd.length() > 20) {
            Toast.makeText(getContext(), "密码不能大于20位哟！", Toast.LENGTH_SHORT).show();
        } else if (!confirm.equals(pwd)) {
            Toast.makeText(getContext(), "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else if (!confirm.matches(regx)) {
            Toast.makeText(getContext(), "密码不是4-20位数字与字母的组合", Toast.LENGTH_SHORT).show();
        } else {
            // The password leaves the device only as its MD5 hash. The typed verification code is
            // checked by the server as part of this request.
            Call<Response<String>> call = service.forgetAndResetPassword(code.phone, code.code, MD5Coder.getMD5Code(pwd));
            call.enqueue(new Callback<Response<String>>() {
                @Override
                public void onResponse(Call<Response<String>> call, retrofit2.Response<Response<String>> response) {
                    Response<String> result = response.body();
                    if (result != null && result.result == 0) {
                        DialogUtils.showDoneDialog(getActivity(), "设置成功");
                    }else if (result != null) {
                        // A null body, as with a non-2xx reply, shows no dialog.
                        DialogUtils.showErrorDialog(getActivity(), result.desc);
                    }
                }

                @Override
                public void onFailure(Call<Response<String>> call, Throwable t) {
                    if (isAdded())
                        DialogUtils.showErrorDialog(getActivity(), getString(R.string.tips_net));
                }
            });
        }
    }
}
