/*
 * Base for tests that start on the 我的 tab. myTab() logs in on that tab and waits for the nickname
 * field to be filled. confirm(), waitForText() and waitForToast() are shared helpers for dialogs,
 * fields and toasts.
 */
package com.telnelia.doctor.modules.myinfor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The app logged in, on its 我的 tab. */
public abstract class MyTab extends RunningApp {

    /** Logs in and waits for the 我的 tab to show the doctor's figures. */
    MainActivity myTab() throws Exception {
        final MainActivity main = login("我的");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.tv_nickname).length() > 0;
            }
        });
        return main;
    }

    /** Taps the positive button of the dialog on screen. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click queued, such as the dialog's
        // dismissal, before the caller continues. The cast requires the latest dialog to be a
        // support AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitForText(final Activity activity, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any non-empty text counts as loaded, so this only shows that the field was
                // filled, not what it holds.
                return text(activity, id).length() > 0;
            }
        });
    }

    void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Calling equals on the expected text makes a null latest toast read as false
                // rather than throw.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
