/*
 * Checks the rules that tie the section switches to the accord switch on the details screen, plus
 * two failure paths: a record whose load failed, and a record submitted twice from two screens.
 * The switch test walks two id groups and turns the switch and the accord switch back on after
 * each id, so the next iteration starts from both on.
 */
package com.telnelia.doctor.modules.followup;

import com.rey.material.widget.Switch;
import com.telnelia.doctor.R;
import com.telnelia.doctor.modules.followup.activity.MedicineDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MedicineRulesTest extends MedicineScreen {

    @Test
    public void everySwitchOffBlocksTheAccordSwitchAndSevenAlsoTurnItOff() throws Exception {
        openTab();
        MedicineDetailsActivity d = open(4002);
        int[] closing = {R.id.base_sure_switch, R.id.base_effect_switch, R.id.base_effect8_12_switch, R.id.base_effect_liver_switch,
                R.id.base_fracture_switch, R.id.base_afp_switch, R.id.base_HCC_switch};
        int[] others = {R.id.base_operation_switch, R.id.base_aft_operation_switch, R.id.base_merge_switch, R.id.base_pathology_switch,
                R.id.kidney_big_switch};
        // Turning off one of the seven closing ids also turns accord off, while turning off one of
        // the others leaves it on. In both groups accord cannot be turned back on while the id is
        // off, and the attempt toasts 请选择原因.
        for (int[] ids : new int[][]{closing, others}) {
            for (int id : ids) {
                toggle(d, id, false);
                Switch accord = (Switch) d.findViewById(R.id.base_accord_switch);
                assertEquals(ids == others, accord.isChecked());
                toggle(d, R.id.base_accord_switch, false);
                // Clearing the toasts first ensures the 请选择原因 read below comes from this attempt.
                ShadowToast.reset();
                assertFalse(toggle(d, R.id.base_accord_switch, true).isChecked());
                assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
                toggle(d, id, true);
                assertTrue(toggle(d, R.id.base_accord_switch, true).isChecked());
            }
        }
    }

    @Test
    public void aRecordThatFailedToLoadAsksForTheUnitAndTakesTheSwitch() throws Exception {
        openTab();
        server.stop();
        // open cannot be used here because it waits for a dose unit that never loads once the
        // server is stopped. Without a unit, commit toasts 请选择剂量单位, yet the accord switch still
        // reacts.
        list.performItemClick(null, row(4002), 4002);
        MedicineDetailsActivity d = next(main, MedicineDetailsActivity.class);
        waitFor(() -> "服务器请求失败".equals(ShadowToast.getTextOfLatestToast()));
        commit(d);
        assertEquals("请选择剂量单位", ShadowToast.getTextOfLatestToast());
        toggle(d, R.id.base_accord_switch, false);
        assertTrue(d.findViewById(R.id.select_reason_ll).isShown());
    }

    @Test
    public void aRecordAssessedMeanwhileFailsToSubmit() throws Exception {
        openTab();
        final MedicineDetailsActivity first = open(4002);
        // Two screens are opened on the same record. The first commit succeeds, and the second,
        // now stale, must toast 提交失败 and stay open.
        MedicineDetailsActivity second = open(4002);
        commit(first);
        waitFor(first::isFinishing);
        commit(second);
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
    }
}
