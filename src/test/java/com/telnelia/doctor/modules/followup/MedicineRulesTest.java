package com.telnelia.doctor.modules.followup;

import android.widget.ToggleButton;

import com.google.gson.JsonObject;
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
        for (int[] ids : new int[][]{closing, others}) {
            for (int id : ids) {
                toggle(d, id, false);
                Switch accord = (Switch) d.findViewById(R.id.base_accord_switch);
                assertEquals(ids == others, accord.isChecked());
                toggle(d, R.id.base_accord_switch, false);
                ShadowToast.reset();
                assertFalse(toggle(d, R.id.base_accord_switch, true).isChecked());
                assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
                toggle(d, id, true);
                assertTrue(toggle(d, R.id.base_accord_switch, true).isChecked());
            }
        }
    }

    private JsonObject sent(int id) throws Exception {
        return asDoctor("doctor/getDjmMedicineInfo.do", "id", String.valueOf(id)).getAsJsonObject("data")
                .getAsJsonObject("djmmedicineinfo").getAsJsonObject("reason");
    }

    @Test
    public void aLiverRecordSendsTheLiverFieldsAndAKidneyRecordTheKidneyFields() throws Exception {
        openTab();
        final MedicineDetailsActivity liver = open(4001);
        ((ToggleButton) liver.findViewById(R.id.bc_tog_btn)).setChecked(false);
        commit(liver);
        waitFor(() -> liver.isFinishing() && row(4001) == -1);
        JsonObject a = sent(4001);
        String[] liverKeys = {"bclcStage", "isHccReport", "isLaboratoryReport", "isTumourRupture", "isCutPositive", "isLymphaticTransfer",
                "isPostoperationDsa", "isMergerVessel", "isPostoperationAfp"};
        String[] liverValues = {"B期", "1", "1", "0", "0", "1", "1", "0", "1"};
        for (int i = 0; i < liverKeys.length; i++) assertEquals(liverKeys[i], liverValues[i], a.get(liverKeys[i]).getAsString());
        assertEquals("1,1,1,1,400,2", a.get("diseaseId").getAsString() + "," + a.get("type").getAsString() + "," + a.get("isConform").getAsString()
                + "," + a.get("isConfirm").getAsString() + "," + a.get("dose").getAsString() + "," + a.get("doseUnit").getAsString());
        assertFalse(a.has("isRccReport") || a.has("isRenalCellCarcinoma"));

        final MedicineDetailsActivity kidney = open(4004);
        commit(kidney);
        waitFor(() -> kidney.isFinishing() && row(4004) == -1);
        JsonObject k = sent(4004);
        assertEquals("2,1,1,400", k.get("diseaseId").getAsString() + "," + k.get("isRccReport").getAsString() + ","
                + k.get("isRenalCellCarcinoma").getAsString() + "," + k.get("dose").getAsString());
        for (String key : liverKeys) assertFalse(key, k.has(key));
    }

    @Test
    public void theServerRefusesAnUnknownOrAlreadyAssessedRecord() throws Exception {
        openTab();
        final MedicineDetailsActivity d = open(4002);
        String[] form = {"diseaseId", "1", "type", "1", "isConfirm", "1", "isAfterImaging", "1", "isBeforeImaging", "1", "isHccReport", "1",
                "isConform", "0", "disagreeReason", "不符合援助项目医学标准"};
        for (String[] c : new String[][]{{"4999", "3"}, {"4009", "3"}, {"4006", "4"}, {"4002", "0"}, {"4002", "4"}}) {
            String[] f = new String[form.length + 2];
            f[0] = "id";
            f[1] = c[0];
            System.arraycopy(form, 0, f, 2, form.length);
            assertEquals(c[0], c[1], asDoctor("doctor/subMedicineInfoExamine.do", f).get("result").getAsString());
        }
        commit(d);
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());
    }
}
