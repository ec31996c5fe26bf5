package com.telnelia.doctor.modules.myinfor;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.modules.myinfor.bean.MyPatienBean;

import org.junit.Before;
import org.robolectric.Robolectric;

/** 我的患者 opened after login (as the 我的 tab's 我的患者 row does), and a patient's page from it. */
public abstract class PatientPages extends RunningApp {

    @Before
    public void loggedIn() throws Exception {
        login();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens 我的患者 and taps the patient 张伟 (2001). */
    PersonalDataActivity openZhangWei() throws Exception {
        final MyPatientActivity list = Robolectric.buildActivity(MyPatientActivity.class).setup().get();
        waitFor(() -> list.patient_listview.getAdapter() != null);
        ListAdapter rows = list.patient_listview.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (((MyPatienBean.CpapNoteListBean) rows.getItem(i)).patientId == 2001) {
                list.patient_listview.performItemClick(rows.getView(i, null, list.patient_listview), i, i);
            }
        }
        final PersonalDataActivity page = next(list, PersonalDataActivity.class);
        waitFor(() -> text(page, R.id.box_number).length() > 0);
        return page;
    }
}
