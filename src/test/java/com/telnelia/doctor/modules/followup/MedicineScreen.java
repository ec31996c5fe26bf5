/*
 * The helpers share the main and list fields that openTab fills, so openTab must run before row or
 * open. open then waits for a record's details, and commit and toggle act on the screen it
 * returns.
 */
package com.telnelia.doctor.modules.followup;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnelia.doctor.App;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.custom.wheelView.CycleWheelView;
import com.telnelia.doctor.modules.followup.activity.MedicineDetailsActivity;
import com.telnelia.doctor.modules.followup.bean.MedicineListBean;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The 医学确认 tab after login and the assessment screen opened from it (helpers of the Medicine*Test classes).
 */
public abstract class MedicineScreen extends RunningApp {
    protected MainActivity main;
    protected ListView list;

    protected void openTab() throws Exception {
        main = login("医学确认");
        list = (ListView) main.findViewById(R.id.list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tab is ready once the list has rows and the latest dialog is no longer
                // showing, so later taps do not land while that dialog is up.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /**
     * Linear search of the adapter by record id. It returns -1 when the id is absent, which tests
     * use to prove that a record left the list.
     */
    protected int row(int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MedicineListBean.InfoList) list.getAdapter().getItem(i)).id == id) return i;
        }
        return -1;
    }

    /** Taps the record's row and waits until its details and every dose unit have loaded. */
    protected MedicineDetailsActivity open(int id) throws Exception {
        int i = row(id);
        // The record id is passed as the click's item id.
        list.performItemClick(list.getChildAt(i), i, id);
        MedicineDetailsActivity details = next(main, MedicineDetailsActivity.class);
        final CycleWheelView unit = (CycleWheelView) details.findViewById(R.id.base_company_wv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty unit label means the wheel is still unfilled. The latest dialog must
                // also be gone before the screen is used.
                return !unit.getSelectLabel().isEmpty() && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return details;
    }

    /** Taps the commit button and answers the confirmation with "是"; returns its question. */
    protected static String commit(MedicineDetailsActivity details) {
        click(details, R.id.new_djm_commit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the positive press lets the submit start before the caller waits for its
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    protected static com.rey.material.widget.Switch toggle(MedicineDetailsActivity details, int id, boolean on) {
        com.rey.material.widget.Switch s = (com.rey.material.widget.Switch) details.findViewById(id);
        // Callers rely on setChecked setting off the screen's reactions, as the rules tests
        // assert.
        s.setChecked(on);
        return s;
    }

    /** Asks the backend itself, with the doctor's token. */
    protected JsonObject asDoctor(String path, String... kv) throws Exception {
        // Bypasses the UI and posts to path with the current token. kv alternates keys and values,
        // as in "id", "4003".
        return post(path, App.users.token, kv);
    }
}
