package com.telnelia.doctor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.telnelia.doctor.modules.login.LoginActivity;
import com.telnelia.doctor.utils.Contacts;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric against a fresh stand-in backend, as the start runner joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";
    protected StubServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the server take any free port. Its URL reaches the app through the system
        // properties below.
        server = StubServer.start(0);
        System.setProperty("server.url", server.url());
        System.setProperty("ufile.url", server.url() + "ufile/");
        // Static state is shared by every test in the process, so it is cleared here.
        App.users = null;
        // a fresh event bus: screens of earlier tests, never destroyed, stay subscribed to the old one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Contacts.dbDir = "";
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers from the backend arrive on it). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Waits up to 10 seconds and checks about every 10 ms. The looper is idled before each
        // check so posted answers are handled.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Stops the backend while the caller holds it: the requests it kept fail once the caller lets go. */
    protected void failHeldRequests() throws InterruptedException {
        // stop runs on its own thread, so this returns while stop waits. The 500 ms gives it time
        // to begin.
        new Thread(server::stop).start();
        Thread.sleep(500);
    }

    /** Runs the main looper until no loading dialog shows: the requests behind them were answered or failed. */
    protected void waitForLoadsToEnd() throws Exception {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(x -> x instanceof SweetAlertDialog && x.isShowing()
                && ((SweetAlertDialog) x).getAlerType() == SweetAlertDialog.PROGRESS_TYPE));
    }

    /** Builds and shows the activity that the given activity started last. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        // Fails unless the last activity started is of the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in from the launcher screen and returns the main screen. */
    protected MainActivity login() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account, PHONE);
        type(login, R.id.password, PASSWORD);
        login.findViewById(R.id.submit).performClick();
        // The login screen finishes once the backend answers. waitFor keeps the looper running
        // until then.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return next(login, MainActivity.class);
    }

    /** Logs in and shows the main screen's tab with this title. */
    protected MainActivity login(String tab) throws Exception {
        MainActivity main = login();
        select(main, tab);
        return main;
    }

    /** Taps the main screen's tab with this title. */
    protected static void select(MainActivity main, String tab) {
        // Selects every tab with this title. Idling the looper afterwards lets the fragment
        // transaction run.
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tab.equals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end, as a finger would, and waits until it shows this many rows. */
    protected void loadMore(final ListViewFinal list, final int rows) throws Exception {
        // Selecting the last row and laying out at 480x800 gives the list real rows on screen. The
        // idle scroll state is what asks for more.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == rows;
            }
        });
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title of the SweetAlert dialog shown last (errors and successes show their text there). */
    protected static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    /** Asks the backend itself, with the given token (or none). */
    protected JsonObject post(String path, String token, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.url() + path).post(form.build());
        if (token != null) {
            request.header("token", token);
        }
        // Blocks the calling thread. The response must be a JSON object.
        return new JsonParser().parse(new OkHttpClient().newCall(request.build()).execute().body().string()).getAsJsonObject();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
