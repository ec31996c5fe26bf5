/*
 * Drives the entrust screen of the main activity end to end through the inherited RunningApp
 * helpers. Each test logs in on the 委托 tab, fills the start date, end date and reason through the
 * real dialogs, then picks a doctor in SelectDoctorActivity, switches to the project office, or
 * submits an incomplete form and reads the validation toast. After a successful submit the tests
 * read the four-row timeline list. The last test checks that a doctor list failing after its
 * picker closed leaves no dialog showing. open fills the shared main field, so it must run before
 * text, pickDate, pickReason or submit.
 */
package com.telnelia.doctor.modules.followup;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;

import com.rey.material.widget.Switch;
import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.modules.followup.activity.SelectDoctorActivity;
import com.telnelia.doctor.modules.followup.bean.EventResultBean;
import com.telnelia.doctor.modules.followup.view.EntrustReasonDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntrustDoctorTest extends RunningApp {
    private MainActivity main;

    /**
     * Waits until the set_entrust panel is shown. The 发起委托 label confirms that no entrust is
     * active yet, which the other steps depend on.
     */
    private void open() throws Exception {
        main = login("委托");
        waitFor(() -> main.findViewById(R.id.set_entrust) != null && main.findViewById(R.id.set_entrust).isShown());
        assertEquals("发起委托", text(R.id.entrust_set_makeSure));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void pickDate(int row, int year, int month, int day) {
        click(main, row);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass 1-based months but the picker counts from 0, so pickDate(..., 2030, 3, 5)
        // sets month index 2 and the label reads 2030年3月5日.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the chosen date reaches the
        // label before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the reason row, picks the item at position in the dialog's list and checks that picking
     * closes the dialog. Position 1 gives 休假 in entrustsAChosenDoctor.
     */
    private void pickReason(int position) {
        click(main, R.id.entrust_set_selectReason_rl);
        EntrustReasonDialog dialog = (EntrustReasonDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(position), position, position);
        assertTrue(!dialog.isShowing());
    }

    /**
     * The same make-sure button submits or cancels depending on the screen's state. Success and
     * validation failure are both detected by waiting for the latest toast to equal the expected
     * text.
     */
    private void submit(final String toast) throws Exception {
        click(main, R.id.entrust_set_makeSure);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void entrustsAChosenDoctor() throws Exception {
        open();
        pickDate(R.id.entrust_set_startTimes_rl, 2030, 3, 5);
        pickDate(R.id.entrust_set_endTimes_rl, 2030, 3, 20);
        assertEquals("2030年3月5日", text(R.id.entrust_set_startContent_tv));
        pickReason(1);
        assertEquals("休假", text(R.id.entrust_set_selectContent_tv));

        click(main, R.id.entrust_set_otherDoc);
        final SelectDoctorActivity select = next(main, SelectDoctorActivity.class);
        final ListView doctors = (ListView) select.findViewById(R.id.select_doctor_list);
        // The unfiltered first page of doctors holds 10 rows.
        waitFor(() -> doctors.getAdapter() != null && doctors.getCount() == 10);
        // Confirming with nothing selected must toast 请选择医生 and leave the picker open.
        click(select, R.id.select_doctor_makeSure);
        assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());
        type(select, R.id.select_doctor_search, "王");
        waitFor(() -> doctors.getCount() == 3);
        loadMore((ListViewFinal) doctors, 3); // the next page of the search, not of the whole list
        // mLoadingMore is read by reflection. Once it drops the page request has ended, so the
        // count still being 3 shows the search brought no extra rows.
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(doctors, "mLoadingMore"));
        assertEquals(3, doctors.getCount());
        // Selecting the first match and confirming finishes the picker and hands 王建国 back to the
        // entrust form.
        doctors.performItemClick(null, 0, 0);
        click(select, R.id.select_doctor_makeSure);
        assertTrue(select.isFinishing());
        assertEquals("王建国", text(R.id.entrust_set_doctor_tv));

        submit("委托成功");
        waitFor(() -> main.findViewById(R.id.entrust_doctor_make_sure).isShown());
        assertEquals("取消委托", text(R.id.entrust_set_makeSure));
        ListView steps = (ListView) main.findViewById(R.id.entrust_makeSure_recovery_list);
        // After a submit the timeline has four steps, and row 1 is the doctor's pending consent.
        assertEquals(4, steps.getCount());
        View second = steps.getAdapter().getView(1, null, steps);
        assertEquals("待医生同意", ((TextView) second.findViewById(R.id.item_entrust_event)).getText().toString());
        assertEquals("待同意", ((TextView) second.findViewById(R.id.item_entrust_states)).getText().toString());
    }

    @Test
    public void entrustsTheOfficeThenCancels() throws Exception {
        open();
        ((Switch) main.findViewById(R.id.entrust_set_switch)).setChecked(true);
        // Turning the office switch on entrusts to the project office, so no doctor is chosen.
        // Equal start and end dates are accepted afterwards.
        assertEquals("已委托为项目办", ShadowToast.getTextOfLatestToast());
        assertEquals("委托", text(R.id.entrust_is_not));
        pickDate(R.id.entrust_set_startTimes_rl, 2030, 4, 1);
        pickDate(R.id.entrust_set_endTimes_rl, 2030, 4, 1);
        pickReason(0);
        submit("委托成功");
        waitFor(() -> "取消委托".equals(text(R.id.entrust_set_makeSure)));
        ListView steps = (ListView) main.findViewById(R.id.entrust_makeSure_recovery_list);
        View second = steps.getAdapter().getView(1, null, steps);
        assertEquals("委托项目办", ((TextView) second.findViewById(R.id.item_entrust_states)).getText().toString());

        submit("成功取消委托");
        waitFor(() -> main.findViewById(R.id.set_entrust).isShown() && "发起委托".equals(text(R.id.entrust_set_makeSure)));
        // Cancelling resets the form, so the start label is empty again.
        assertEquals("", text(R.id.entrust_set_startContent_tv));
    }

    @Test
    public void listsPastEntrustsAndLoadsMore() throws Exception {
        open();
        // Opening the record tab hides the settings panel.
        click(main, R.id.entrust_record);
        assertTrue(main.findViewById(R.id.entrust_doctor_record_ll).isShown());
        assertTrue(!main.findViewById(R.id.entrust_doctor_settings_ll).isShown());
        final ListViewFinal records = (ListViewFinal) main.findViewById(R.id.entrust_recovery_list);
        waitFor(() -> records.getCount() == 10);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("赵宏伟", ((TextView) row.findViewById(R.id.entrust_record_name)).getText().toString());
        assertEquals("委托完成", ((TextView) row.findViewById(R.id.entrust_record_states)).getText().toString());
        assertEquals("15天", ((TextView) row.findViewById(R.id.entrust_record_totalTime)).getText().toString());
        assertEquals("出差", ((TextView) row.findViewById(R.id.entrust_record_reason)).getText().toString());
        // loadMore is given the count expected after the next page, 12 here.
        loadMore(records, 12);
    }

    @Test
    public void checksTheFormInOrder() throws Exception {
        open();
        // The checks surface in a fixed order: start time, end time, reason, doctor, then date
        // order. Each step fills the previous gap so the next message appears.
        submit("请选择开始时间");
        pickDate(R.id.entrust_set_startTimes_rl, 2030, 5, 10);
        submit("请选择结束时间");
        pickDate(R.id.entrust_set_endTimes_rl, 2030, 5, 9);
        submit("请选择委托原因");
        pickReason(2);
        submit("请选择医生");
        EventResultBean chosen = new EventResultBean(); // as the doctor picker hands one back
        chosen.doctorName = "王建国";
        // Posting the bean on the default EventBus fills the doctor the way the picker's result
        // does. The only check left is then that May 10 lies after May 9.
        EventBus.getDefault().post(chosen);
        submit("开始时间不能大于结束时间");
    }

    @Test
    public void aDoctorListFailingAfterThePickerClosedShowsNoError() throws Exception {
        login();
        synchronized (server) { // the picker's first page waits while the doctor closes it
            ActivityController<SelectDoctorActivity> picker = Robolectric.buildActivity(SelectDoctorActivity.class).setup();
            picker.get().onBackPressed();
            picker.pause().stop().destroy();
            // The held requests fail only after the picker is destroyed, so the failure reaches a
            // closed screen.
            failHeldRequests();
        }
        waitForLoadsToEnd();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(x -> x.isShowing()));
    }
}
