/*
 * Opens the patient page, checks its fields, then changes the follow-up interval and the video
 * switch. It opens the follow-record screen and reopens the page to see that the changes were
 * kept. stored() waits for the latest dialog to be hidden and is called after each step that loads
 * or saves.
 */
package com.telnelia.doctor.modules.myinfor;

import android.graphics.Color;
import android.widget.TextView;

import com.rey.material.widget.Switch;
import com.telnelia.doctor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class PatientDataTest extends PatientPages {

    private void stored() throws Exception {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsThePatientAndStoresTheIntervalAndTheVideoFlag() throws Exception {
        PersonalDataActivity page = openZhangWei();
        assertEquals("张伟", text(page, R.id.personal_nickname));
        assertEquals("多吉美肝癌援助项目", text(page, R.id.personal_project));
        assertEquals("2盒", text(page, R.id.box_number));
        assertEquals("电话:13911110001", text(page, R.id.personal_phone));
        assertEquals("2026-09-05", text(page, R.id.first_time));
        assertEquals("2026-12-05", text(page, R.id.lately_time));
        assertEquals(5, page.personal_listview.getAdapter().getCount());

        // The first wait lets the page finish loading before anything is changed. Each later wait
        // lets one change be saved before the next starts.
        stored();
        page.findViewById(R.id.three_month_diagnosis).performClick();
        stored();
        ((Switch) page.findViewById(R.id.switch_load_video)).setChecked(false);
        stored();
        page.findViewById(R.id.bt_more).performClick();
        assertEquals("张伟", text(next(page, FollowRecordActivity.class), R.id.personal_nickname));

        PersonalDataActivity later = openZhangWei();
        // On the reopened page the chosen interval shows white text and the video flag reads 否, so
        // both changes were kept.
        assertEquals(Color.WHITE, ((TextView) later.findViewById(R.id.three_month_diagnosis)).getCurrentTextColor());
        assertEquals("否", text(later, R.id.text_statue));
    }
}
