package com.telnelia.doctor.modules.login;

import android.widget.EditText;
import android.widget.TextView;

import com.telnelia.doctor.App;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.custom.backTitle.TwoStageTitleView;
import com.telnelia.doctor.custom.password.PasswordEditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends RunningApp {

    @Test
    public void opensThroughTheAppWithItsViews() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.getApplication() instanceof App);
        assertTrue(login.findViewById(R.id.toolbar) instanceof TwoStageTitleView);
        assertTrue(login.findViewById(R.id.account) instanceof EditText);
        assertTrue(login.findViewById(R.id.password) instanceof PasswordEditText);
        assertTrue(login.findViewById(R.id.submit) instanceof com.rey.material.widget.Button);
        assertEquals("忘记密码？", ((TextView) login.findViewById(R.id.forget)).getText().toString());
        assertEquals("知情同意书", ((TextView) login.findViewById(R.id.informed_consent)).getText().toString());
    }
}
