/*
 * Lets the user change the account password. Three fields take the current, new and repeated
 * password, and each has an eye icon that toggles masking for its own field. Tapping confirm runs
 * the checks in a fixed order and shows a toast for the first one that fails. When all pass, both
 * passwords are hashed with MD5Coder and sent through the Retrofit service created in onCreate. A
 * response whose body has result 0 closes the screen; any other body shows a failure toast, and a
 * network failure shows an error dialog.
 */
package com.telnelia.doctor.modules.myinfor;

import android.app.Activity;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 修改密码
 */
public class AmendPassActivity extends Activity implements View.OnClickListener {
    Button amend_pass_affirm;
    private ImageView show_hidden_password;
    private TextView title_name;
    /**
     * Each flag starts true, matching the masked text and the eye_gone icon set in onCreate; the
     * toggle methods flip them.
     */
    private boolean isOldHidden = true, isNewHidden = true, isConfirmHidden = true;
    private EditText oldPwd, newPwd, confirm_et_password;
    private ImageView new_hidden_password, confirmed_hidden_password;
    RESTService service;
    //修改密码的正则表达
    public String regx = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{4,20}$";//可以是由数字和字母组成，并且要同时含有数字和字母，且长度要在4-20之间。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_pass);
        // The service must exist before the confirm button can be tapped, since the submit branch
        // calls it directly.
        service =App.getRetrofit(this).create(RESTService.class);
        amend_pass_affirm = (Button) findViewById(R.id.amend_pass_affirm);
        amend_pass_affirm.setOnClickListener(this);
        show_hidden_password = (ImageView) findViewById(R.id.show_hidden_password);
        show_hidden_password.setOnClickListener(this);
        // Matches the masked initial state recorded by isOldHidden; the two other eye icons below
        // are set the same way.
        show_hidden_password.setImageResource(R.mipmap.eye_gone);
        //原始密码
        oldPwd = (EditText) findViewById(R.id.amend_et_password);
        //新密码
        newPwd = (EditText) findViewById(R.id.new_et_password);
        //确认密码
        confirm_et_password = (EditText) findViewById(R.id.confirm_et_password);
        new_hidden_password = (ImageView) findViewById(R.id.new_hidden_password);
        new_hidden_password.setOnClickListener(this);
        new_hidden_password.setImageResource(R.mipmap.eye_gone);
        confirmed_hidden_password = (ImageView) findViewById(R.id.confirmed_hidden_password);
        confirmed_hidden_password.setOnClickListener(this);
        confirmed_hidden_password.setImageResource(R.mipmap.eye_gone);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_hidden_password:
                toggleOldPassword();
                break;
            case R.id.new_hidden_password:
                toggleNewPassword();
                break;
            case R.id.confirmed_hidden_password:
                toggleConfirmPassword();
                break;
            case R.id.amend_pass_affirm:
                // Captured once so the comparison and the hashing below use the same values.
                String oldPwdText = oldPwd.getText().toString();
                String newPwdText = newPwd.getText().toString();
                String confirmPwdText = confirm_et_password.getText().toString();
                // Checks run in order: empty old, empty new, empty confirm, mismatch, pattern.
                // Only the first failure shows a toast and nothing is sent.
                if (oldPwd.getText().toString().equals("")){
                    Toast.makeText(this, "当前帐号的密码不能为空！", Toast.LENGTH_SHORT).show();
                }else if (newPwd.getText().toString().equals("")){
                    Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
                }else if (confirm_et_password.getText().toString().equals("")){
                    Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
                }else if (!confirmPwdText.equals(newPwdText)) {
                    Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                }else if (!newPwdText.matches(regx)) {
                    Toast.makeText(this, "新密码不是数字与字母的组合", Toast.LENGTH_SHORT).show();
                }else{
                    // By this point confirm equals new, so both lengths are the same. For example
                    // "abc12" matches the pattern but has 5 characters and gets the under-6 toast.
                    if (newPwd.length() >=6 && confirm_et_password.length()>=6){
                        // Both passwords are sent as MD5 hashes, so the server compares hashes
                        // rather than plain text.
                        Call<Response<String>> call = service.getChangePassword(MD5Coder.getMD5Code(oldPwdText),MD5Coder.getMD5Code(newPwdText));
                        call.enqueue(new Callback<Response<String>>() {
                            @Override
                            public void onResponse(Call<Response<String>> call, retrofit2.Response<Response<String>> response) {
                                Response<String> result = response.body();
                                // Retrofit returns a null body for unsuccessful HTTP responses, so
                                // the null check sends those cases to the failure toast.
                                if (result!=null && result.result==0){
                                    Toast.makeText(AmendPassActivity.this, "恭喜，密码修改成功！", Toast.LENGTH_SHORT).show();
                                    AmendPassActivity.this.finish();
                                }else{
                                    Toast.makeText(AmendPassActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Response<String>> call, Throwable t) {
                                // Called for transport errors or a response that could not be
                                // converted, not for a non-zero result.
                                DialogUtils.showErrorDialog(AmendPassActivity.this, getResources().getString(R.string.tips_net));
                            }
                        });
                        }else {
                        Toast.makeText(this, "密码不能小于6位！", Toast.LENGTH_SHORT).show();
                    }

                }
                break;

        }
    }



    /**
     * Chooses the transformation from the current flag, then flips the flag so it records the new
     * state. It redraws the field and moves the cursor to the end so typing continues after the
     * last character. The other two toggle methods repeat this for their own field, icon and flag.
     */
    private void toggleOldPassword() {
        if (isOldHidden) {
            //设置EditText文本为可见的
            show_hidden_password.setImageResource(R.mipmap.eye_visible);
            oldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //设置EditText文本为隐藏的
            show_hidden_password.setImageResource(R.mipmap.eye_gone);
            oldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        isOldHidden = !isOldHidden;
        oldPwd.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = oldPwd.getText();
        // An EditText's text is normally Spannable; the guard makes the cast safe and skips cursor
        // placement otherwise.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }

    }


    /**
     * Same show/hide logic as toggleOldPassword, applied to the new-password field and
     * isNewHidden.
     */
    private void toggleNewPassword() {
        if (isNewHidden) {
            //设置EditText文本为可见的
            new_hidden_password.setImageResource(R.mipmap.eye_visible);
            newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //设置EditText文本为隐藏的
            new_hidden_password.setImageResource(R.mipmap.eye_gone);
            newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        isNewHidden = !isNewHidden;
        newPwd.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = newPwd.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }

    }


    /**
     * Same show/hide logic, applied to the confirmation field and isConfirmHidden.
     */
    private void toggleConfirmPassword() {
        if (isConfirmHidden) {
            //设置EditText文本为可见的
            confirmed_hidden_password.setImageResource(R.mipmap.eye_visible);
            confirm_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //设置EditText文本为隐藏的
            confirmed_hidden_password.setImageResource(R.mipmap.eye_gone);
            confirm_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        isConfirmHidden = !isConfirmHidden;
        confirm_et_password.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = confirm_et_password.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }

    }

}
