/*
 * Checks the 医学确认 tab's list in three steps. The first page has 10 rows starting with record 4005,
 * and a load-more brings 4015 in as row 10. Record 4001 is then assessed directly on the backend,
 * and the pull-to-refresh that follows must drop it from the list.
 */
package com.telnelia.doctor.modules.followup;

import android.widget.TextView;

import com.telnelia.doctor.R;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MedicineListTest extends MedicineScreen {

    @Test
    public void theTabListsTheRecordsAwaitingAssessmentRefreshesAndLoadsMore() throws Exception {
        openTab();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(0, row(4005));
        assertEquals("医学确认", ((TextView) list.getChildAt(0).findViewById(R.id.which)).getText().toString());
        assertEquals("多吉美肝癌援助项目", ((TextView) list.getChildAt(0).findViewById(R.id.project_name)).getText().toString());

        loadMore((ListViewFinal) list, 11);
        assertEquals(10, row(4015));

        // Submits an assessment of 4001 straight to the backend with the doctor's token. The
        // expected result is 0, so the refresh below must no longer list it.
        assertEquals(0, asDoctor("doctor/subMedicineInfoExamine.do", "id", "4001", "diseaseId", "1", "type", "2", "isConfirm", "1",
                "isAfterImaging", "1", "isBeforeImaging", "1", "isHccReport", "1", "isConform", "0", "disagreeReason", "资料不全")
                .get("result").getAsInt());
        SwipeRefreshLayoutFinal refresh = (SwipeRefreshLayoutFinal) main.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(-1, row(4001));
    }
}
