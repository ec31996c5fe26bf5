/*
 * Lets a doctor reset a forgotten password in two server steps: request a verification code for a
 * phone number, then submit the phone, code and new password. Both buttons share one click handler
 * that validates input and calls getCode or resetPassword, each an asynchronous Retrofit call
 * through the RESTService made in onCreate. A successful code request stores the returned Code and
 * starts a 60-second countdown that locks the request button, and the reset is refused until that
 * Code exists. After a successful reset the phone number is posted on EventBus and the screen
 * closes.
 */
package com.telnelia.doctor.modules.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.database.beans.Code;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.RegexUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ForgetPasswordActivity extends BaseAutoActivity implements View.OnClickListener {

    private EditText telephone,
            auth_code,
            password,
            confirm_pwd;
    private TextView getAuthCode;
    private Button next;
    private RESTService service;
    /**
     * Stays null until a code request succeeds; onClick treats null as "no code requested yet".
     */
    Code code;//获取验证码成功后存放其手机号，验证码由服务器校验
    /**
     * Only one countdown is kept: a new request cancels the old one, and onDestroy cancels the
     * last.
     */
    MyCountDownTimer timer;

    @Override
    public int getContentViewId() {
        return R.layout.forget_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests use this service, so it must exist before any click.
        service = App.getRetrofit(this).create(RESTService.class);
        initView();
    }

    private void initView() {
        telephone = (EditText) findViewById(R.id.telephone);
        auth_code = (EditText) findViewById(R.id.auth_code);
        password = (EditText) findViewById(R.id.password);
        confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
        getAuthCode = (TextView) findViewById(R.id.getAuthCode);
        next = (Button) findViewById(R.id.next);
        getAuthCode.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    /**
     * A non-static inner class so it can reach getAuthCode; it drives that view's label and
     * enabled state.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            //millisInFuture表示总时长,countDownInterval表示时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables code requests once the full countdown has run.
            getAuthCode.setEnabled(true);
            getAuthCode.setText("点击获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked for the whole countdown; integer
            // division shows whole seconds, so 59,500 ms left reads "59 秒".
            getAuthCode.setEnabled(false);
            getAuthCode.setText(millisUntilFinished / 1000 + " 秒");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getAuthCode://请求验证码
                String tel = telephone.getText().toString();
                // An empty phone is checked before its format, so each case gets its own message.
                if(TextUtils.isEmpty(tel)) {
                    DialogUtils.showErrorDialog(this,"请输入手机号");
                }else if(!RegexUtils.isMobilePhoneNumber(tel)){
                    DialogUtils.showErrorDialog(this,"请输入正确手机号");
                }else{
                    getCode(tel);
                }
                break;

            case R.id.next:
                String phone = telephone.getText().toString();
                // This local code shadows the field, which is reached below as this.code.
                String code = auth_code.getText().toString();
                String pwd = password.getText().toString();
                String con_pwd = confirm_pwd.getText().toString();
                if(TextUtils.isEmpty(phone)) {
                    DialogUtils.showErrorDialog(this,"请输入手机号");
                }else if(!RegexUtils.isMobilePhoneNumber(phone)){
                    DialogUtils.showErrorDialog(this,"请输入正确手机号");
                }else if(TextUtils.isEmpty(code)){
                    DialogUtils.showErrorDialog(this,"请输入验证码");
                }else if(this.code == null){
                    DialogUtils.showErrorDialog(this,"请输入正确的验证码");
                }else if(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(con_pwd)) {
                    DialogUtils.showErrorDialog(this,"请输入密码");
                }else{
                    // Both fields must be 6 to 20 characters: 5 characters fails the first test,
                    // 21 fails the second, and only then are the two compared.
                    if(pwd.length() < 6||(con_pwd.length() < 6)) {
                        Toast.makeText(this, "密码不能小于6位哟！", Toast.LENGTH_SHORT).show();
                    }else if(pwd.length() > 20||(con_pwd.length() > 20)) {
                        Toast.makeText(this, "密码不能大于20位哟！", Toast.LENGTH_SHORT).show();
                    }else if(!pwd.equals(con_pwd)) {
                        Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    }else{
                        resetPassword(pwd);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**请求验证码*/
    public void getCode(final String phone) {
        Call<Response<Code>> call = service.getAuthCode(phone);
        call.enqueue(new retrofit2.Callback<Response<Code>>() {
            @Override
            public void onResponse(Call<Response<Code>> call, retrofit2.Response<Response<Code>> response) {
                Response<Code> result = response.body();
                // Only result 0 stores the code and starts the timer; any other result or an empty
                // body shows nothing.
                if (result != null && result.result == 0) {//获取验证码成功
                    code = result.data;
                    code.phone = phone;
                    //开始倒计时
                    if (timer != null) timer.cancel();
                    // 60,000 ms in total with a 1,000 ms interval gives one tick per second.
                    timer = new MyCountDownTimer(60 * 1000, 1000);
                    timer.start();
                }
            }

            @Override
            public void onFailure(Call<Response<Code>> call, Throwable t) {
                DialogUtils.showErrorDialog(ForgetPasswordActivity.this,getResources().getString(R.string.tips_net));
            }
        });
    }

    /**重置密码*/
    public void resetPassword(final String password){
        // Phone and code are read from the fields at send time, so any edit made after the code
        // request is what gets sent; the password is sent as its MD5 hash.
        Call<Response<String>> call = service.doctorForgetPW(telephone.getText().toString(),auth_code.getText().toString(),MD5Coder.getMD5Code(password));
        call.enqueue(new retrofit2.Callback<Response<String>>() {
            @Override
            public void onResponse(Call<Response<String>> call, retrofit2.Response<Response<String>> response) {
                Response<String> result = response.body();
                if (result != null && result.result == 0) {//设置成功
                    // The phone number is posted only after the user dismisses the success dialog,
                    // and then this screen finishes.
                    DialogUtils.showDoneDialog(ForgetPasswordActivity.this, "设置成功", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //发广播登录页获取手机号
                            PostTel postTel= new PostTel();
                            postTel.tel = telephone.getText().toString();
                            EventBus.getDefault().post(postTel);
                            ForgetPasswordActivity.this.finish();
                        }
                    });
                } else {
                    // A server rejection shows its desc; an empty body falls back to the fixed
                    // text.
                    DialogUtils.showErrorDialog(ForgetPasswordActivity.this, result != null ? result.desc : "该手机号非项目办预留手机号");
                }
            }

            @Override
            public void onFailure(Call<Response<String>> call, Throwable t) {
                DialogUtils.showErrorDialog(ForgetPasswordActivity.this,getResources().getString(R.string.tips_net));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from updating the view after the activity is destroyed.
        if (timer != null) timer.cancel();
    }
}
