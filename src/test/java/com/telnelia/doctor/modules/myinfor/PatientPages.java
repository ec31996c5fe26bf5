package com.telnelia.doctor.modules.myinfor;

import android.widget.ListAdapter;

import com.telnelia.doctor.MainActivity;
import com.telnelia.doctor.R;
import com.telnelia.doctor.RunningApp;
import com.telnelia.doctor.modules.myinfor.bean.MyPatienBean;

import org.junit.Before;

/** 我的患者 opened from the 我的 tab after login, and a patient's page from it. */
public abstract class PatientPages extends RunningApp {

    private MainActivity main;

    @Before
    public void loggedIn() throws Exception {
        main = login("我的");
    }

    /** Taps the 我的 tab's 我的患者 row. */
    MyPatientActivity patients() {
        click(main, R.id.my_ll_patient);
        return next(main, MyPatientActivity.class);
    }

    /** Opens 我的患者 and taps the patient 张伟 (2001). */
    PersonalDataActivity openZhangWei() throws Exception {
        // 2001 must be on the first page; otherwise no row is clicked and next() finds no page.
        final MyPatientActivity list = patients();
        waitFor(() -> list.patient_listview.getAdapter() != null);
        ListAdapter rows = list.patient_listview.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (((MyPatienBean.CpapNoteListBean) rows.getItem(i)).patientId == 2001) {
                // The loop does not break, so a duplicated id would start the page twice.
                list.patient_listview.performItemClick(rows.getView(i, null, list.patient_listview), i, i);
            }
        }
        final PersonalDataActivity page = next(list, PersonalDataActivity.class);
        // The page is complete once the box count has arrived.
        waitFor(() -> text(page, R.id.box_number).length() > 0);
        return page;
    }
}
