/*
 * Logs a doctor in by phone number and password, then opens the main screen. onCreate registers
 * with EventBus, builds the REST service, and goes straight to MainActivity when a doctor is
 * already loaded and the stored login flag is set. Each resume opens the permissions screen while
 * the phone-state permission is missing, because login needs the device id. A submit click sends
 * the hashed password with the device id, and on success stores the doctor locally, saves the
 * login state and hands over to MainActivity; pDialog is shared between login and its callback.
 */
package com.telnelia.doctor.modules.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.coder.MD5Coder;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.telnelia.doctor.App;
import com.telnelia.doctor.BaseAutoActivity;
import com.telnelia.doctor.PermissionsActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.custom.backTitle.TwoStageTitleView;
import com.telnelia.doctor.custom.password.PasswordEditText;
import com.telnelia.doctor.database.beans.Doctor;
import com.telnelia.doctor.database.beans.LoginDoctorResponse;
import com.telnelia.doctor.database.beans.Response;
import com.telnelia.doctor.database.common.OrmDaoFactory;
import com.telnelia.doctor.modules.network.RESTService;
import com.telnelia.doctor.utils.Contacts;
import com.telnelia.doctor.utils.DialogUtils;
import com.telnelia.doctor.utils.EMUtils;
import com.telnelia.doctor.utils.JPushUtils;
import com.telnelia.doctor.utils.L;
import com.telnelia.doctor.utils.PermissionsChecker;
import com.telnelia.doctor.utils.SPUtils;
import com.j256.ormlite.dao.Dao;
import com.rey.material.widget.Button;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class LoginActivity extends BaseAutoActivity implements View.OnClickListener{
    public EditText codeView;
    public EditText phoneView;
    public PasswordEditText passwordView;
    private Button submit;
    ImageView deleteInput;
    public TextView forget;
    /**
     * Created lazily by initDao and reused afterwards; initDao is only called after
     * resetDBDir(telephone) has run.
     */
    public Dao<Doctor, Integer> userDao;
    RESTService service;
    public TextView informed_consent;
    private TwoStageTitleView titleBar;


    @Override
    public int getContentViewId() {
        return R.layout.login_activity;
    }

    /**
     * Prefixed to the package name to build the app's settings URI, e.g. "package:" followed by
     * getPackageName().
     */
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * Passed to PermissionsActivity and checked again in onActivityResult, so only that screen's
     * result can close this activity.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        service = App.getRetrofit(this).create(RESTService.class);
        this.mPermissionsChecker = new PermissionsChecker(this);
        initViews();
        // 已登录（App 启动时已取回医生信息）：直接进入主界面
        if (App.users != null && ((App) getApplication()).getSharedPreferences().getBoolean(Contacts.KEY_LOGIN_STATUS, false)) {
            startActivity(new Intent(getBaseContext(), MainActivity.class));
            finish();
        }
    }

    public void initViews() {
        titleBar = (TwoStageTitleView)findViewById(R.id.toolbar);
        titleBar.hideBack();
        phoneView = (EditText) findViewById(R.id.account);
        codeView = (EditText) findViewById(R.id.code);
        passwordView = (PasswordEditText) findViewById(R.id.password);
        deleteInput = (ImageView) findViewById(R.id.delete_input);
        forget = (TextView) findViewById(R.id.forget);
        informed_consent = (TextView)findViewById(R.id.informed_consent);
        informed_consent.setOnClickListener(this);
        // A phone number passed by the opening intent, if any, prefills the account field.
        String telephone = getIntent().getStringExtra(Contacts.PHONE_KEY);
        phoneView.setText(telephone);
        // The caret moves to the end only when the text is non-empty, so telephone is non-null
        // whenever length() is called.
        if (!TextUtils.isEmpty(phoneView.getText().toString())) phoneView.setSelection(telephone.length());

        deleteInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneView.setText("");
            }
        });
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        forget.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // 缺少权限时, 进入权限配置页面
        if (this.mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    // 进入权限配置页面
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限被拒绝时关闭页面
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    public void initDao() {
        // Built once per activity; later logins in the same activity reuse this DAO.
        if (userDao == null) {
            userDao = OrmDaoFactory.createDao(getBaseContext(), Doctor.class);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must either leave the screen or open the app's
     * system settings.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    // 启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    /**
     * A null or all-zero device id sends no request and shows the permission dialog instead. An
     * empty phone or password stops with a toast before the progress dialog opens.
     */
    public void login() {
        final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        final String imei = tm.getDeviceId();
        L.d("设备号:" + imei);
        if (imei != null && !imei.equals("000000000000000"))
        {
            final String telephone = phoneView.getText().toString();
            final String password = passwordView.getText().toString();
            if (TextUtils.isEmpty(telephone)) {
                Toast.makeText(getBaseContext(), "请输入手机号!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(getBaseContext(), "请输入密码!", Toast.LENGTH_SHORT).show();
                return;
            }
            showDialog();
            // The password is sent as its MD5 digest together with the device id, not as typed
            // text.
            Call<Response<LoginDoctorResponse>> call = service.login(telephone, MD5Coder.getMD5Code(password), imei);
            call.enqueue(new retrofit2.Callback<Response<LoginDoctorResponse>>() {
                @Override
                public void onResponse(Call<Response<LoginDoctorResponse>> call, retrofit2.Response<Response<LoginDoctorResponse>> response) {
                    // Retrofit gives a null body for a non-2xx response, and that case falls to
                    // the generic error branch below.
                    Response<LoginDoctorResponse> result = response.body();

                    // A result code of 0 marks success; any other code shows the server's error
                    // text.
                    if (result != null && result.result == 0) {
                        Contacts.efangMsgList = result.data.efangMsgList;
                        Contacts.zongMsgList = result.data.zongMsgList;
                        Doctor doctor = result.data.aCpapDoctor;
                        App app = ((App) getApplication());
                        // A success reply without a doctor only closes the progress dialog and
                        // shows no message.
                        if (doctor == null) {
                            pDialog.dismiss();
                        } else {
                            boolean isSuccess = false;
                            try {
                                // resetDBDir runs before initDao, so the DAO is first created
                                // after the directory has been set for this phone number.
                                app.resetDBDir(telephone);
                                initDao();
                                // Looks up a stored row with the same server id and carries its
                                // localId onto the fresh doctor before createOrUpdate stores it.
                                Doctor localUser = userDao.queryBuilder().where().eq("id", doctor.id).queryForFirst();
                                if (localUser != null) doctor.localId = localUser.localId;
                                userDao.createOrUpdate(doctor);
                                App.users = doctor;
                                JPushUtils.init(LoginActivity.this, imei);
                                Log.d("imei: ", imei);
                                // Logs into the messaging service with the doctor's docImid. Any
                                // exception here, or from JPushUtils.init, leaves isSuccess false.
                                EMUtils.login(LoginActivity.this, App.users.docImid);
                                L.d("tag", "+ users.docImid = " + App.users.docImid);
                                isSuccess = true;
                            } catch (SQLException e) {
                                isSuccess = false;
                                e.printStackTrace();
                            } catch (Exception e) {
                                isSuccess = false;
                                e.printStackTrace();
                            } finally {
                                // The login flag is saved only when every step in the try block
                                // completed. Any failure shows the retry error and keeps this
                                // screen open.
                                if (!isSuccess) {
                                    pDialog.dismiss();
                                    DialogUtils.showErrorDialog(LoginActivity.this, "登录失败，请重试");
                                } else {
                                    // commit writes synchronously, so the stored account and login
                                    // flag are in place before MainActivity starts.
                                    getSharedPrefrenceEditor().putString(Contacts.KEY_ACCOUNT, doctor.telephone).putBoolean(Contacts.KEY_LOGIN_STATUS, true).commit();
                                    // Posts the doctor to EventBus subscribers. This activity's
                                    // only handler takes PostTel, so it does not react to this
                                    // event.
                                    EventBus.getDefault().post(doctor);
                                    try {
                                        // An SQLException from initAutoLogin is only logged and
                                        // does not stop the hand-over to MainActivity.
                                        app.initAutoLogin();
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    pDialog.dismiss();
                                    SPUtils.put(LoginActivity.this, "tel", telephone);
                                    Intent intent = new Intent(getBaseContext(),
                                            MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    } else {
                        pDialog.dismiss();
                        // Shows the server's desc when a body arrived, otherwise the generic tips
                        // string.
                        String message = result != null ? result.desc
                                : LoginActivity.this.getResources().getString(R.string.tips);
                        DialogUtils.showErrorDialog(LoginActivity.this, message);
                    }

                }

                @Override
                public void onFailure(Call<Response<LoginDoctorResponse>> call, Throwable t) {
                    // On a network or conversion failure, closes the progress dialog and shows the
                    // network error text.
                    pDialog.dismiss();
                    DialogUtils.showErrorDialog(
                            LoginActivity.this,
                            LoginActivity.this.getResources().getString(R.string.tips_net));
                }
            });
        }else {
            showMissingPermissionDialog();
        }
    }

    /**
     * Replaced on each showDialog call; the login callback dismisses whichever instance is
     * current.
     */
    SweetAlertDialog pDialog;
    /**
     * Must run before the request is enqueued, because every callback branch dismisses pDialog.
     */
    public void showDialog(){
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("登录中...");
        pDialog.setCancelable(false);
        pDialog.show();
    }


    /**
     * Returns a new editor on each call; its changes take effect only after commit or apply.
     */
    public SharedPreferences.Editor getSharedPrefrenceEditor(){
        App app = ((App)getApplicationContext());
        return  app.getSharedPreferences().edit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                login();
                break;
            case R.id.forget:
                Intent intent = new Intent(getBaseContext(), ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.informed_consent:
                Intent i = new Intent(getBaseContext(), InformedContentActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity stops receiving
        // PostTel events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses EventBus's default posting thread, so PostTel must be posted from the main thread
     * because this handler changes views.
     */
    @Subscribe
    public void onEventPostTel(PostTel event){
        // Fills the account field with the posted number and moves focus to the password field for
        // the next entry.
        if(event!=null){
            phoneView.setText("");
            phoneView.setText(event.tel);
            passwordView.setFocusableInTouchMode(true);
            passwordView.requestFocus();
        }
    }

}
