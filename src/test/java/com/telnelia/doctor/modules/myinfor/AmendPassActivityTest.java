/*
 * Tests the change-password screen opened from the 我的 tab. amend() opens the screen, and submit()
 * fills the old, new and confirm fields and taps confirm. One test runs the local checks case by
 * case through toasts. Another changes the password and logs in with the new one. The last sends a
 * wrong old password that passes the local checks, so it can only be refused by the server.
 */
package com.telnelia.doctor.modules.myinfor;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AmendPassActivityTest extends MyTab {

    AmendPassActivity submit(AmendPassActivity amend, String old, String password, String confirm) {
        type(amend, R.id.amend_et_password, old);
        type(amend, R.id.new_et_password, password);
        type(amend, R.id.confirm_et_password, confirm);
        click(amend, R.id.amend_pass_affirm);
        return amend;
    }

    AmendPassActivity amend() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.my_ll_pass);
        return next(main, AmendPassActivity.class);
    }

    @Test
    public void checksTheFieldsInOrder() throws Exception {
        AmendPassActivity amend = amend();
        // Each row holds old password, new password, confirmation and expected toast. Every case
        // fills all the fields before it, so only the next check can fail. For example, the fourth
        // row matches everything but the confirmation. The last three rows are a letters-only
        // password, one with an underscore, and five mixed characters, which trips the length rule
        // instead.
        String[][] cases = {
                {"", "", "", "当前帐号的密码不能为空！"},
                {"123456", "", "", "新密码不能为空！"},
                {"123456", "abc123", "", "确认密码不能为空！"},
                {"123456", "abc123", "abc124", "两次密码输入不一致"},
                {"123456", "abcdef", "abcdef", "新密码不是数字与字母的组合"},
                {"123456", "abc_123", "abc_123", "新密码不是数字与字母的组合"},
                {"123456", "abc12", "abc12", "密码不能小于6位！"},
        };
        for (String[] c : cases) {
            submit(amend, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected submits closes the screen.
        assertFalse(amend.isFinishing());
    }

    @Test
    public void changesThePasswordAndTheNewOneLogsIn() throws Exception {
        AmendPassActivity amend = submit(amend(), PASSWORD, "abc1234", "abc1234");
        waitForToast("恭喜，密码修改成功！");
        assertTrue(amend.isFinishing());
        // A new LoginActivity, built after the change, counts as accepting the new password once
        // it is finishing.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account, PHONE);
        type(login, R.id.password, "abc1234");
        click(login, R.id.submit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    @Test
    public void theServerRefusesAWrongOldPassword() throws Exception {
        // The new and confirm fields are valid here, so the failure toast can only come from the
        // old password being refused.
        AmendPassActivity amend = submit(amend(), "654321", "abc1234", "abc1234");
        waitForToast("修改失败！");
        assertFalse(amend.isFinishing());
    }
}
