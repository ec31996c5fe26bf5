/*
 * Robolectric tests of the 我的 tab in MainActivity, reached through MyTab's myTab(), and of the
 * pages its rows open. They check the doctor's figures, the version and contact pages (a call
 * starts only after confirmation), and the paged lists of common problems and rule statistics with
 * load-more. They also check that logging out resets the JPushInterface and EMClient state, clears
 * the login flag and opens the login screen, and that destroying the activity while the doctor's
 * info is held back leaves no dialog showing. JPushInterface and EMClient keep their state
 * statically, so the assertions read values that the app set during the test.
 */
package com.telnelia.doctor.modules.myinfor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.telnelia.doctor.App;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.modules.login.LoginActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentTest extends MyTab {

    @Test
    public void myTabShowsTheDoctorsFigures() throws Exception {
        MainActivity main = myTab();
        assertEquals("李明华", text(main, R.id.tv_nickname));
        assertEquals("多吉美", text(main, R.id.tv_project));
        assertEquals("16人", text(main, R.id.tv_my_number));
        // The follow-up count must be a positive number with no leading zero ("3次" passes, "0次"
        // fails); the patient and box counts accept any digits, 0 included.
        assertTrue(text(main, R.id.tv_my_followup).matches("[1-9]\\d*次"));
        assertTrue(text(main, R.id.tv_my_patient).matches("\\d+人"));
        assertTrue(text(main, R.id.tv_my_drug_time).matches("\\d+盒"));
    }

    @Test
    public void versionRowShowsCurrentAndNewestVersion() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.my_ll_version);
        VersionsInforActivity version = next(main, VersionsInforActivity.class);
        // The current-version text is waited for before either version field is read.
        waitForText(version, R.id.cur_version_name_tv);
        assertEquals("当前版本: v1.0", text(version, R.id.cur_version_name_tv));
        assertEquals("最新版本: v1.2.0", text(version, R.id.new_version_name_tv));
    }

    @Test
    public void contactUsShowsTheProgrammeAndAsksBeforeCalling() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.my_ll_contact_me);
        ContactUsActivity contact = next(main, ContactUsActivity.class);
        waitForText(contact, R.id.phone_number);
        assertEquals("service@service.example", text(contact, R.id.company_email));
        assertEquals("www.service.example", text(contact, R.id.company_www));
        assertTrue(text(contact, R.id.address_name).startsWith("北京市东城区"));
        assertEquals("当前版本:1.0", text(contact, R.id.version_code));
        // Tapping the number must start nothing by itself; getNextStartedActivity removes each
        // intent it returns, so the one read after confirm() is the first started.
        click(contact, R.id.phone_number);
        assertNull(shadowOf(contact).getNextStartedActivity());
        confirm();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    /**
     * The helper waits until the list has an adapter and returns the list's count, which is the
     * size of the first page.
     */
    int firstPage(final Activity activity, int id) throws Exception {
        final ListViewFinal list = (ListViewFinal) activity.findViewById(id);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list.getCount();
    }

    @Test
    public void commonQuestionsAndRulesListPagesAndLoadMore() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.my_ll_problem);
        CommonProblemActivity problems = next(main, CommonProblemActivity.class);
        assertEquals(10, firstPage(problems, R.id.problem_listview));
        // The common questions total 13, so a load-more must bring 10 rows up to 13.
        loadMore((ListViewFinal) problems.findViewById(R.id.problem_listview), 13);

        click(main, R.id.my_ll_rules);
        RulesStatisticsActivity rules = next(main, RulesStatisticsActivity.class);
        assertEquals("李明华", text(rules, R.id.rules_name_tv));
        assertEquals("48岁", text(rules, R.id.rules_age_tv));
        assertEquals(10, firstPage(rules, R.id.rules_statistics_listView));
        // "12次" agrees with the 12 rule records that the load-more below must reach, 10 on the
        // first page plus 2.
        assertEquals("12次", text(rules, R.id.rules_number_tv));
        ListViewFinal list = (ListViewFinal) rules.findViewById(R.id.rules_statistics_listView);
        loadMore(list, 12);
        // Row 0 is bound into a fresh view after the load-more to read its violation type.
        assertEquals("随访审核超时", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.violation_type)).getText());
    }

    @Test
    public void logOutClearsPushAndImAndOpensLoginWithThePhone() throws Exception {
        MainActivity main = myTab();
        // The IM session opened at login belongs to doc1001 before the logout.
        assertEquals("doc1001", EMClient.getInstance().getCurrentUser());
        click(main, R.id.my_ll_exit);
        confirm();
        // The alias, tags and stopped flag are read straight from the JPushInterface fields that
        // the app's logout calls set.
        assertEquals("", JPushInterface.alias);
        assertNull(JPushInterface.tags);
        assertTrue(JPushInterface.stopped);
        assertNull(EMClient.getInstance().getCurrentUser());
        // getBoolean defaults to true here, so the assertion also fails if login_status was never
        // written.
        assertFalse(((App) app).getSharedPreferences().getBoolean("login_status", true));
        assertTrue(main.isFinishing());
        // peekNextStartedActivity leaves the intent queued, so next() can still open the
        // LoginActivity that it starts.
        assertTrue((shadowOf(main).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        LoginActivity login = next(main, LoginActivity.class);
        assertFalse(login.isFinishing());
        // PHONE, the login phone number, must be prefilled in the account field.
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.account)).getText().toString());
    }

    @Test
    public void leavingBeforeTheDoctorsInfoArrives() throws Exception {
        MainActivity main = myTab();
        synchronized (server) { // the backend holds the doctor's info until the doctor has left
            // Switching to 更多 and back makes the tab ask for the doctor's info again; that answer
            // waits on the server lock, so the activity is destroyed while the request is still
            // pending.
            select(main, "更多");
            select(main, "我的");
            ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(main), "controller")).pause().stop().destroy();
        }
        // Once the lock is released and the info arrives, the latest dialog must end up not
        // showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
