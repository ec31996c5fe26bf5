/*
 * Robolectric tests of the 我的患者 patient list (MyPatientActivity), opened by the logged-in helpers
 * of PatientPages. Before each test, open() shows the list and waits for its first page of 10
 * rows. rowsAre() polls the list's adapter until it holds an exact count, and rows() reads the
 * beans back out of it. The tests cover paging to 11 distinct patients, filtering by segment,
 * searching by name within a segment, and leaving the screen while a search is pending.
 */
package com.telnelia.doctor.modules.myinfor;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.myinfor.bean.MyPatienBean;
import com.telnelia.doctor.modules.myinfor.view.SegmentView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PatientListTest extends PatientPages {
    /**
     * The activity under test; the leaving test replaces it with a second instance that it builds
     * itself.
     */
    private MyPatientActivity list;

    @Before
    public void open() throws Exception {
        list = patients();
        rowsAre(10);
    }

    /**
     * The adapter is checked for null first because it can still be unset before the first page
     * arrives.
     */
    private void rowsAre(final int count) throws Exception {
        waitFor(() -> list.patient_listview.getAdapter() != null && list.patient_listview.getAdapter().getCount() == count);
    }

    /**
     * Every adapter item is cast to CpapNoteListBean, so an item of another type would throw
     * ClassCastException here.
     */
    private List<MyPatienBean.CpapNoteListBean> rows() {
        List<MyPatienBean.CpapNoteListBean> rows = new ArrayList<>();
        ListAdapter a = list.patient_listview.getAdapter();
        for (int i = 0; i < a.getCount(); i++) rows.add((MyPatienBean.CpapNoteListBean) a.getItem(i));
        return rows;
    }

    @Test
    public void listsPatientsAndLoadsTheNextPage() throws Exception {
        // Row 0 is bound into a fresh view (convertView null) to check that the adapter writes the
        // bean's patientName into R.id.name.
        TextView name = (TextView) list.patient_listview.getAdapter().getView(0, null, list.patient_listview).findViewById(R.id.name);
        assertEquals(rows().get(0).patientName, name.getText().toString());
        loadMore(list.patient_listview, 11);
        loadMore(list.patient_listview, 11);
        // The row count is expected to stay at 11 after the second load-more, so it cannot show
        // that load has finished; the wait is on the activity's index field instead.
        waitFor(() -> list.index == 4);
        assertEquals(11, rows().size());
        // Counting distinct patientIds catches a page listed twice: a repeated patient among the
        // 11 rows would leave fewer than 11 ids.
        HashSet<Integer> ids = new HashSet<>();
        for (MyPatienBean.CpapNoteListBean p : rows()) ids.add(p.patientId);
        assertEquals(11, ids.size());
    }

    @Test
    public void eachSegmentListsItsOwnType() throws Exception {
        SegmentView segments = (SegmentView) list.findViewById(R.id.segmentView);
        // These are the patient totals of segments 0, 1 and 2; only the first page of 10 is
        // listed, so the expected rows are 10, 3 and 2.
        int[] counts = {11, 3, 2};
        // Going from the last segment to the first makes every click change the selection, since
        // the list opened with the 10 rows that segment 0 gives.
        for (int i = 2; i >= 0; i--) {
            segments.getChildAt(i).performClick();
            rowsAre(Math.min(counts[i], 10));
            // Each listed row's applyState must equal the text of the segment that was clicked.
            String label = ((TextView) segments.getChildAt(i)).getText().toString();
            for (MyPatienBean.CpapNoteListBean p : rows()) assertEquals(label, p.applyState);
        }
    }

    @Test
    public void typingANameListsTheMatchingOnesOfTheSegment() throws Exception {
        // The search runs within segment 0, and the main looper is advanced two seconds before any
        // result is expected.
        type(list, R.id.my_patient_search, "华");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        rowsAre(1);
        assertEquals("徐建华", rows().get(0).patientName);
        // A load-more on the filtered list must keep its single match and not append the
        // unfiltered next page.
        loadMore(list.patient_listview, 1);
        waitFor(() -> list.index == 3);
        assertEquals(1, rows().size());
        // No patient of segment 0 matches 国栋, so an empty list is expected here.
        type(list, R.id.my_patient_search, "国栋");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        rowsAre(0);
        ((SegmentView) list.findViewById(R.id.segmentView)).getChildAt(2).performClick();
        // After the switch to segment 2, both of its patients are listed even though 国栋 is still
        // typed, which is why the name is typed again.
        rowsAre(2);
        type(list, R.id.my_patient_search, "国栋");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        rowsAre(1);
        assertTrue(rows().get(0).patientName.contains("国栋"));
        ((SegmentView) list.findViewById(R.id.segmentView)).getChildAt(0).performClick();
        // Back on segment 0 the full first page returns, and paging still reaches 11 rows after
        // the searches.
        rowsAre(10);
        loadMore(list.patient_listview, 11);
    }

    @Test
    public void leavingWhileANameIsTypedSearchesNoMore() throws Exception {
        // A second, fully set-up instance built from the same intent, so the test can drive its
        // lifecycle through the controller.
        ActivityController<MyPatientActivity> again = Robolectric.buildActivity(MyPatientActivity.class, list.getIntent()).setup();
        list = again.get();
        rowsAre(10);
        type(list, R.id.my_patient_search, "华");
        // The dialog that is newest right after typing; if any dialog were shown after the screen
        // is destroyed, it would replace this one.
        Dialog shown = ShadowDialog.getLatestDialog();
        again.pause().stop().destroy(); // leaves at once
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds of looper time pass after the screen is destroyed, and the same dialog must
        // still be the latest.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
