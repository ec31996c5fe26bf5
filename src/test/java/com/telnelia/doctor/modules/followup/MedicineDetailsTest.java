/*
 * Opens single assessment records from the 医学确认 tab through the MedicineScreen helpers. It checks
 * how the details screen lays itself out per record, what committing or returning a record does to
 * the list and the backend, and that each image grid opens ViewPagerActivity on the right photo.
 * Record 4005 shows the fracture, operation and merge sections, and 4003 shows the kidney section.
 * 4001 carries an image in each of the other grids.
 */
package com.telnelia.doctor.modules.followup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ToggleButton;

import com.telnelia.doctor.R;
import com.telnelia.doctor.ViewPagerActivity;
import com.telnelia.doctor.modules.followup.activity.MedicineDetailsActivity;
import com.telnelia.doctor.utils.Contacts;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MedicineDetailsTest extends MedicineScreen {

    /**
     * Reads the view's own visibility rather than isShown, so hidden parents do not affect the
     * result.
     */
    private static boolean shown(MedicineDetailsActivity d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void submittingALiverRecordTakesItOffTheList() throws Exception {
        openTab();
        final MedicineDetailsActivity d = open(4005);
        assertEquals("患者编号:2011", text(d, R.id.base_info_num_tv));
        // Only the prefix up to the first two digits of the year is compared.
        assertTrue(text(d, R.id.base_info_tips_tv).startsWith("多吉美开始治疗时间:  20"));
        assertTrue(shown(d, R.id.base_fracture_ll) && shown(d, R.id.base_operation_ll) && shown(d, R.id.base_merge_ll));
        assertFalse(shown(d, R.id.base_afp_ll) || shown(d, R.id.kidney_big_rl) || shown(d, R.id.empty));
        assertTrue(((ToggleButton) d.findViewById(R.id.bc_tog_btn)).isChecked());
        assertEquals("是否提交?", commit(d));
        // A submit closes the screen and drops 4005 from the list, and the list is back to 10 rows
        // after the reload.
        waitFor(() -> d.isFinishing() && row(4005) == -1 && list.getAdapter().getCount() == 10);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningAKidneyRecordWithAReason() throws Exception {
        openTab();
        final MedicineDetailsActivity d = open(4003);
        assertTrue(shown(d, R.id.kidney_big_rl) && !shown(d, R.id.bclc_rl) && !shown(d, R.id.base_effect_liver_layout));
        // Turning the accord switch off replaces the dose fields with the reason list and turns
        // the commit button into a return.
        toggle(d, R.id.base_accord_switch, false);
        assertTrue(shown(d, R.id.select_reason_ll) && !shown(d, R.id.base_dose_layout));
        AdapterView<?> reasons = (AdapterView<?>) d.findViewById(R.id.base_accord_lv);
        // With reason 1 chosen, the button reads 退回患者 and the confirmation asks 是否退回?.
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        assertEquals("退回患者", text(d, R.id.new_djm_commit));
        assertEquals("是否退回?", commit(d));
        waitFor(() -> d.isFinishing());
        assertEquals("退回成功", ShadowToast.getTextOfLatestToast());
        // Reads the record back from the backend with the doctor's token. A returned record keeps
        // an empty dose.
        assertEquals("", asDoctor("doctor/getDjmMedicineInfo.do", "id", "4003").getAsJsonObject("data").getAsJsonObject("djmmedicineinfo").get("dose").getAsString());
    }

    @Test
    public void everySectionsImageOpensThePager() throws Exception {
        openTab();
        MedicineDetailsActivity d = open(4001);
        RecyclerView report = (RecyclerView) d.findViewById(R.id.base_sure_recyclerv);
        // Tapping the second report image opens the pager on the whole report list at index 1, so
        // entry 1 is 4001_2.jpg.
        report.getChildAt(1).findViewById(R.id.base_cancer_image).performClick();
        ViewPagerActivity pager = next(d, ViewPagerActivity.class);
        assertEquals("report/4001_2.jpg", pager.getIntent().getStringArrayListExtra(Contacts.PHOTO_LIST_KEY).get(1));
        assertEquals(1, pager.getIntent().getIntExtra(Contacts.POSITION_KEY, 0));
        // grids and urls are paired by index. Each grid's first item must open the pager with that
        // URL first in its list.
        int[] grids = {R.id.before_djm, R.id.after_djm, R.id.base_effect_liver_grid_view, R.id.base_afp_grid_view,
                R.id.base_aft_operation_grid_view, R.id.base_pathology_grid_view, R.id.base_other_gv};
        String[] urls = {"img/4001_b1.jpg", "img/4001_a1.jpg", "lab/4001_l1.jpg", "op/4001_afp.jpg", "op/4001_dsa.jpg", "op/4001_lnm.jpg",
                "other/4001_o1.jpg"};
        for (int i = 0; i < grids.length; i++) {
            AdapterView<?> grid = (AdapterView<?>) d.findViewById(grids[i]);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            assertEquals(urls[i], next(d, ViewPagerActivity.class).getIntent().getStringArrayListExtra(Contacts.PHOTO_LIST_KEY).get(0));
        }
        d.finish();
        // The fracture, operation and merge grids are only shown for 4005, so a second record is
        // opened for them.
        d = open(4005);
        int[] more = {R.id.base_fracture_grid_view, R.id.base_operation_grid_view, R.id.base_merge_grid_view};
        for (int id : more) {
            AdapterView<?> grid = (AdapterView<?>) d.findViewById(id);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            assertTrue(next(d, ViewPagerActivity.class).getIntent().getStringArrayListExtra(Contacts.PHOTO_LIST_KEY).get(0).startsWith("op/4005_"));
        }
    }
}
