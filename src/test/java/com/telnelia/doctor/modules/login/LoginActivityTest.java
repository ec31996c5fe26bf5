/*
 * Covers login, restart, password reset, informed consent and the phone-state permission, using
 * real activities against the backend behind RunningApp. A successful login is checked in the
 * app's static user, in the ORM database stored under a directory named after the phone number,
 * and in the shared preferences. The reset flow reads the code the server sent and lets the
 * 60-second resend countdown run out on the main looper. waitForDialog waits until the latest
 * dialog shows an expected text.
 */
package com.telnelia.doctor.modules.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telnelia.doctor.App;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.PermissionsActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.custom.backTitle.TwoStageTitleView;
import com.telnelia.doctor.custom.password.PasswordEditText;
import com.telnelia.doctor.database.beans.Doctor;
import com.telnelia.doctor.database.common.OrmDaoFactory;
import com.telnelia.doctor.utils.Contacts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends RunningApp {

    @Test
    public void opensThroughTheAppWithItsViews() {
        // The activity is built without logging in, so the screen is checked right after setup.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.getApplication() instanceof App);
        assertTrue(login.findViewById(R.id.toolbar) instanceof TwoStageTitleView);
        assertTrue(login.findViewById(R.id.account) instanceof EditText);
        assertTrue(login.findViewById(R.id.password) instanceof PasswordEditText);
        assertTrue(login.findViewById(R.id.submit) instanceof com.rey.material.widget.Button);
        assertEquals("忘记密码？", ((TextView) login.findViewById(R.id.forget)).getText().toString());
        assertEquals("知情同意书", ((TextView) login.findViewById(R.id.informed_consent)).getText().toString());
    }

    @Test
    public void logsInAndKeepsTheDoctor() throws Exception {
        login();
        assertEquals("李明华", App.users.doctorName);
        // The token must have 32 characters and must match the token in the single saved Doctor
        // row.
        assertEquals(32, App.users.token.length());
        List<Doctor> saved = OrmDaoFactory.createDao(app, Doctor.class).queryForAll();
        assertEquals(1, saved.size());
        assertEquals(App.users.token, saved.get(0).token);
        // The database file sits in a directory named after the phone number.
        assertTrue(new File(app.getDatabasePath(PHONE), Contacts.dbName).exists());
        SharedPreferences sp = ((App) app).getSharedPreferences();
        assertEquals(PHONE, sp.getString(Contacts.KEY_ACCOUNT, null));
        assertTrue(sp.getBoolean(Contacts.KEY_LOGIN_STATUS, false));
        // No preference value may equal the password, so the plain password is not kept in the
        // preferences.
        assertFalse(sp.getAll().containsValue(PASSWORD));
    }

    @Test
    public void restartedAppHasItsDoctorBack() throws Exception {
        login();
        // Clearing the static user and dbDir and rerunning onCreate makes the app start over. It
        // must restore the doctor from storage, so LoginActivity finishes at once and hands off to
        // MainActivity.
        App.users = null;
        Contacts.dbDir = "";
        app.onCreate();
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        final MainActivity main = next(launcher, MainActivity.class);
        select(main, "我的");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李明华".equals(text(main, R.id.tv_nickname));
            }
        });
    }

    @Test
    public void loginChecksAndWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are checked phone first, then password. A wrong password shows a dialog,
        // keeps the screen open and leaves App.users null.
        click(login, R.id.submit);
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.account, PHONE);
        click(login, R.id.submit);
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "654321");
        click(login, R.id.submit);
        waitForDialog("密码错误");
        assertFalse(login.isFinishing());
        assertNull(App.users);
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget);
        final ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.telephone, PHONE);
        click(forget, R.id.getAuthCode);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the activity's code field is set after the code request.
                return forget.code != null;
            }
        });
        TextView button = (TextView) forget.findViewById(R.id.getAuthCode);
        assertTrue(button.getText().toString().endsWith(" 秒"));
        assertFalse(button.isEnabled());
        // Running the main looper 60 seconds ahead ends the countdown, which restores the 点击获取
        // label and enables the button.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("点击获取", button.getText().toString());
        assertTrue(button.isEnabled());
        // server.sentCode gives the code the backend sent to that phone.
        type(forget, R.id.auth_code, server.sentCode(PHONE));
        type(forget, R.id.password, "abc123");
        type(forget, R.id.confirm_pwd, "abc123");
        click(forget, R.id.next);
        // Dismissing the success dialog finishes the reset screen, and the login screen then shows
        // the phone number.
        waitForDialog("设置成功").dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(forget.isFinishing());
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.account)).getText().toString());
        type(login, R.id.password, "abc123");
        click(login, R.id.submit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        next(login, MainActivity.class);
    }

    @Test
    public void forgottenPasswordChecks() throws Exception {
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // The seven-digit number is rejected with a dialog that is read at once, with no waiting.
        type(forget, R.id.telephone, "1380013");
        click(forget, R.id.getAuthCode);
        assertEquals("请输入正确手机号", dialogText());
        type(forget, R.id.telephone, PHONE);
        click(forget, R.id.getAuthCode);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return forget.code != null;
            }
        });
        type(forget, R.id.auth_code, server.sentCode(PHONE));
        // After a valid code, three cases follow: a five-character password, then mismatched
        // passwords, then a wrong code. Length and match toast immediately, while the wrong code's
        // dialog has to be waited for.
        type(forget, R.id.password, "abc12");
        type(forget, R.id.confirm_pwd, "abc12");
        click(forget, R.id.next);
        assertEquals("密码不能小于6位哟！", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.confirm_pwd, "abc1234");
        type(forget, R.id.password, "abc1235");
        click(forget, R.id.next);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Prefixing x makes the code wrong while the passwords now match.
        type(forget, R.id.auth_code, "x" + server.sentCode(PHONE));
        type(forget, R.id.password, "abc1234");
        click(forget, R.id.next);
        waitForDialog("请输入正确的验证码");
    }

    @Test
    public void informedConsentOpens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.informed_consent);
        assertNotNull(next(login, InformedContentActivity.class).findViewById(R.id.informed_agree));
    }

    @Test
    public void refusedPermissionClosesLogin() {
        // Denying READ_PHONE_STATE makes LoginActivity start PermissionsActivity for a result.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        // A denial and an interrupted request with empty arrays must both set result code 1.
        // Feeding that result back to the login screen finishes it.
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, shadowOf(permissions).getResultCode());
        PermissionsActivity interrupted = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        interrupted.onRequestPermissionsResult(0, new String[0], new int[0]); // the request was interrupted
        assertEquals(1, shadowOf(interrupted).getResultCode());
        shadowOf(login).receiveResult(intent, shadowOf(permissions).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    /**
     * Returns the latest dialog once it is showing and its text equals the expected one.
     */
    private Dialog waitForDialog(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && text.equals(dialogText());
            }
        });
        return ShadowDialog.getLatestDialog();
    }
}
