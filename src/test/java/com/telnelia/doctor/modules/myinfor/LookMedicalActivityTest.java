/*
 * Checks the medical record screen, reached two ways: from a patient's page through PatientPages,
 * and built directly from an intent with patientId and jumpType extras. shown() waits for the
 * latest dialog to hide and returns the same activity. The first test checks the record's fields
 * and that a before-picture opens the pager. The second shows that the two jumpType values load
 * different records under the same extra key, and that one of them ends in a dialog instead.
 */
package com.telnelia.doctor.modules.myinfor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.modules.myinfor.activity.LookMedicalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LookMedicalActivityTest extends PatientPages {

    private LookMedicalActivity shown(final LookMedicalActivity look) throws Exception {
        // The screen must have shown a dialog while loading, because getLatestDialog is read
        // without a null check.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return look;
    }

    @Test
    public void thePatientPageOpensItsRecordAndAPictureOpensThePager() throws Exception {
        PersonalDataActivity page = openZhangWei();
        page.findViewById(R.id.my_ll_pass).performClick();
        LookMedicalActivity look = shown(next(page, LookMedicalActivity.class));
        assertEquals("张伟", text(look, R.id.patient_name));
        assertEquals("2026-02-08 09:30", text(look, R.id.create_time));
        assertEquals("是", text(look, R.id.is_conform));
        // The after-picture list is hidden while the before-picture list is used below.
        assertEquals(View.GONE, look.findViewById(R.id.after_imag_list).getVisibility());
        RecyclerView before = (RecyclerView) look.findViewById(R.id.before_imag_list);
        // Without measure and layout the RecyclerView has no children for getChildAt(0).
        before.measure(0, 0);
        before.layout(0, 0, 1000, 300);
        before.getChildAt(0).findViewById(R.id.picture).performClick();
        Intent pager = shadowOf(look).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("img/2001_b1.jpg", pager.getStringArrayListExtra("PHOTO_LIST_KEY").get(0));
    }

    @Test
    public void jumpTypeTellsARecordIdFromAPatientId() throws Exception {
        // With jumpType 1 and the value 4001, the screen shows a patient and its situation list,
        // and the merge view is hidden.
        Intent intent = new Intent(app, LookMedicalActivity.class).putExtra("patientId", 4001).putExtra("jumpType", 1);
        LookMedicalActivity look = shown(Robolectric.buildActivity(LookMedicalActivity.class, intent).setup().get());
        assertEquals("赵敏", text(look, R.id.patient_name));
        assertEquals(View.VISIBLE, look.findViewById(R.id.situation_list_ll).getVisibility());
        assertEquals(View.GONE, look.findViewById(R.id.merge).getVisibility());
        // The same intent is reused and both extras are overwritten. Only the dialog title that
        // appears afterwards is awaited.
        intent.putExtra("patientId", 2004).putExtra("jumpType", 0);
        Robolectric.buildActivity(LookMedicalActivity.class, intent).setup();
        waitFor(() -> "暂无医学条件信息".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString()));
    }
}
