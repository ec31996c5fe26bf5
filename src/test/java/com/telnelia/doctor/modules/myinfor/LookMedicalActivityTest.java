package com.telnelia.doctor.modules.myinfor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.modules.myinfor.activity.LookMedicalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class LookMedicalActivityTest extends RunningApp {

    private static String text(LookMedicalActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageOpensTheRecordByItsId() throws Exception {
        login();
        Intent intent = new Intent(app, LookMedicalActivity.class).putExtra("patientId", 4001).putExtra("jumpType", 1);
        final LookMedicalActivity look = Robolectric.buildActivity(LookMedicalActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(look, R.id.patient_name).length() > 0;
            }
        });
        assertEquals("赵敏", text(look, R.id.patient_name));
        assertEquals("C期", text(look, R.id.bclc_stage));
        assertEquals(View.VISIBLE, look.findViewById(R.id.situation_list_ll).getVisibility());
        assertEquals(View.GONE, look.findViewById(R.id.merge).getVisibility());
        RecyclerView before = (RecyclerView) look.findViewById(R.id.before_imag_list);
        assertEquals(1, before.getAdapter().getItemCount());
        before.measure(0, 0);
        before.layout(0, 0, 1000, 300);
        before.getChildAt(0).findViewById(R.id.picture).performClick();
        Intent pager = org.robolectric.Shadows.shadowOf(look).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("img/4001_b1.jpg", pager.getStringArrayListExtra("PHOTO_LIST_KEY").get(0));
    }
}
