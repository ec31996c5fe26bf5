// Follow-up (随访), dose and medical-condition (医学条件) endpoints of the stand-in REST server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

final class Follows {
    private static final String[] FLAGS = {"isConfirm", "isConform", "isAfterImaging", "isBeforeImaging", "isRccReport", "isHccReport",
            "isLaboratoryReport", "isTumourRupture", "isCutPositive", "isLymphaticTransfer", "isPostoperationDsa", "isMergerVessel",
            "isPostoperationAfp", "isRenalCellCarcinoma"};
    private static final String[] SITUATIONS = {"PositiveSurgicalMargins", "LymphNodeMetastasis", "merge", "afterAfp", "afterDsa", "RuptureOfLiverTumor"};

    private Follows() {
    }

    static void register(StubServer s) {
        s.apis.put("doctor/findFollowList.do", r -> {
            int type = r.oneOf("type", 1, 2);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.mine(r, "follows")) {
                if (i(f, "type") == type && i(f, "state") == 0) rows.add(s.listRow(s.patientOf(f), i(f, "id"), s(f, "date")));
            }
            newestFirst(rows, "date");
            return ok(page(rows, r, "per_page_num", "page_no"));
        });
        s.apis.put("doctor/getFollowInfo.do", r -> {
            JsonObject f = s.own(r, "follows", r.num("id"), "随访");
            JsonObject p = s.patientOf(f);
            String[] prev = previous(s, f);
            JsonArray before = new JsonArray(), ct = new JsonArray();
            for (JsonElement e : arr(p, "before")) {
                before.add(obj("beforeImage", e.getAsJsonArray().get(0).getAsString(), "beforeImageTime", fmt(ms(e.getAsJsonArray().get(1)), "yyyy年M月d日")));
            }
            for (JsonElement e : arr(f, "ct")) ct.add(obj("url", e.getAsJsonArray().get(0).getAsString(), "time", ms(e.getAsJsonArray().get(1))));
            JsonObject list = followBase(s, r, f);
            list.addProperty("diseaseId", s(p, "diseaseId"));
            list.addProperty("isHepatectomy", i(f, "hepatectomy"));
            list.addProperty("suggestDose", prev[2]);
            list.addProperty("suggestDoseUnit", s.unitLabel(prev[3]));
            list.addProperty("suggestDoseUnitString", s.unitLabel(prev[3]));
            return ok(obj("isThirdMonth", i(f, "ctMonth"), "dose", prev[2], "suggestDose", prev[2], "suggestDoseUnit", s.unitLabel(prev[3]),
                    "LastDose", prev[2], "LastSuggestDose", prev[4], "lastCtTime", prev[0], "lastLiverFunctionTestSheet", prev[1],
                    "doseOption", s.db.get("doseOptions"), "option", s.db.get("followOptions"), "beforeImageList", before,
                    "ctReportList", ct, "LiverFunctionTestSheetList", atts(arr(f, "liver"), "肝功能化验单", false),
                    "checkVideoList", videos(r, f), "followList", list));
        });
        s.apis.put("doctor/lookOverFollow.do", r -> {
            JsonObject f = s.own(r, "follows", r.lng("id"), "随访");
            JsonObject rv = f.has("review") ? f.getAsJsonObject("review") : null;
            String[] prev = previous(s, f);
            JsonObject list = followBase(s, r, f);
            list.addProperty("diseaseId", Integer.parseInt(s(s.patientOf(f), "diseaseId")));
            for (String k : new String[]{"isHasCt", "isHasReport", "isHasVideo"}) list.addProperty(k, rv == null ? 2 : i(rv, k));
            list.addProperty("isConform", i(rv, "isConform"));
            String dose = rv != null && i(rv, "isConform") == 1 ? s(rv, "dose") : null;
            list.add("suggestDose", json(dose));
            list.addProperty("suggestDoseUnitString", dose == null ? "" : "mg " + s.unitLabel(s(rv, "doseUnit")));
            list.addProperty("doseUnitString", dose == null ? "" : s.unitLabel(s(rv, "doseUnit")));
            list.add("dose", json(dose));
            for (String k : new String[]{"disagreeReason", "noAgreeReason", "isAdjustDose"}) list.add(k, json(s(rv, k)));
            list.add("checkName", json(s(rv, "doctorName")));
            return ok(obj("followList", list, "ctReportList", atts(arr(f, "ct"), "影像学报告", false),
                    "LiverFunctionTestSheetList", atts(arr(f, "liver"), "肝功能化验单", false), "checkVideoList", videos(r, f),
                    "afpList", new JsonArray(), "doctorComment", s(rv, "doctorComment"), "suggestDose", dose,
                    "LastDose", prev[2], "LastSuggestDose", prev[4], "lastCtTime", prev[0], "lastLiverFunctionTestSheet", prev[1]));
        });
        s.apis.put("doctor/getDose.do", r -> ok(doses(s, r.text("diseaseId"))));
        s.apis.put("doctor/getDoseUtil.do", r -> {
            if (!doses(s, r.text("diseaseId")).contains(json(r.text("dose")))) throw new Fail(1, "剂量无效");
            return ok(s.db.get("units"));
        });
        s.apis.put("doctor/submitFollowExamine.do", r -> {
            JsonObject f = s.own(r, "follows", r.num("followId"), "随访");
            if (i(f, "state") != 0) throw new Fail(4, "该随访已审核，不能重复提交");
            int type = r.oneOf("type", 1, 2), conform = r.oneOf("isConform", 0, 1), adjust = r.oneOf("isAdjustDose", 0, 1);
            JsonObject rv = obj("type", type, "isConform", conform, "isAdjustDose", adjust, "doctorName", s(r.me, "doctorName"), "time", now());
            for (String k : new String[]{"isHasCt", "isHasReport", "isHasVideo"}) rv.addProperty(k, r.oneOf(k, 0, 1, 3));
            if (conform == 1) {
                s.checkDose(s(s.patientOf(f), "diseaseId"), r.str("dose"), r.str("doseUnit"));
                rv.addProperty("dose", r.str("dose"));
                rv.addProperty("doseUnit", r.str("doseUnit"));
            } else if (blank(r.str("disagreeReason"))) {
                throw new Fail(1, "请选择原因");
            }
            if (adjust == 1 && blank(r.str("doseOption"))) throw new Fail(1, "请选择剂量变更原因");
            for (String k : new String[]{"disagreeReason", "noAgreeReason", "doseOption", "doctorComment"}) rv.add(k, json(r.str(k)));
            f.add("review", rv);
            f.addProperty("state", type);
            return done(type == 1 ? "提交成功" : "退回成功");
        });
        s.apis.put("doctor/findMedicineInfoList.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.mine(r, "medicines")) {
                if (i(m, "state") == 1) rows.add(s.listRow(s.patientOf(m), i(m, "id"), s(m, "date")));
            }
            newestFirst(rows, "date");
            for (JsonObject row : rows) row.addProperty("date", day(row.get("date")));
            return ok(obj("infoList", page(rows, r, "per_page_num", "page_no")));
        });
        s.apis.put("doctor/getDjmMedicineInfo.do", r -> ok(medicine(s, s.own(r, "medicines", r.num("id"), "医学条件记录"))));
        s.apis.put("doctor/getDjmMedicineInfoByPatient.do", r -> {
            JsonObject p = s.myPatient(r, r.num("patientId")), latest = null;
            for (JsonObject m : s.table("medicines")) {
                if (i(m, "patientId") == i(p, "patientId") && (latest == null || ms(m.get("date")) > ms(latest.get("date")))) latest = m;
            }
            if (latest == null) throw new Fail(3, "暂无医学条件信息");
            return ok(medicine(s, latest));
        });
        s.apis.put("doctor/subMedicineInfoExamine.do", r -> {
            JsonObject m = s.own(r, "medicines", r.num("id"), "医学条件记录");
            if (i(m, "state") != 1) throw new Fail(4, "该记录已评估，不能重复提交");
            String disease = s(s.patientOf(m), "diseaseId");
            if (!disease.equals(r.text("diseaseId"))) throw new Fail(1, "疾病类型不符");
            int type = r.oneOf("type", 1, 2), conform = r.oneOf("isConform", 0, 1);
            for (String k : new String[]{"isConfirm", "isAfterImaging", "isBeforeImaging", "1".equals(disease) ? "isHccReport" : "isRccReport"}) r.text(k);
            for (String k : FLAGS) if (r.str(k) != null) r.oneOf(k, 0, 1);
            if (r.str("bclcStage") != null && !r.str("bclcStage").matches("[BC]期")) throw new Fail(1, "BCLC分期错误");
            if (conform == 1 && type == 1) s.checkDose(disease, r.str("dose"), r.str("doseUnit"));
            if (conform == 0 && blank(r.str("disagreeReason"))) throw new Fail(1, "请选择原因");
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, String> e : r.f.entrySet()) answer.addProperty(e.getKey(), e.getValue());
            answer.addProperty("doctorName", s(r.me, "doctorName"));
            answer.addProperty("time", now());
            m.add("answer", answer);
            m.addProperty("state", type == 1 ? 2 : 3);
            return done(type == 1 ? "提交成功" : "退回成功");
        });
    }

    private static JsonArray doses(StubServer s, String disease) {
        JsonObject all = s.db.getAsJsonObject("doses");
        if (!all.has(disease)) throw new Fail(1, "疾病类型不存在");
        return all.getAsJsonArray(disease);
    }

    private static JsonObject followBase(StubServer s, Req r, JsonObject f) {
        JsonObject p = s.patientOf(f);
        JsonArray video = arr(f, "video");
        return obj("followId", i(f, "id"), "patientId", i(p, "patientId"), "doctorId", Integer.parseInt(s(p, "doctorId")), "state", i(f, "state"),
                "diseaseName", s.label("diseases", s(p, "diseaseId")), "followDate", ms(f.get("date")), "followDateString", s(f, "date"),
                "videoPic", video.size() > 0 ? video.get(1).getAsString() : null, "checkVideo", video.size() > 0 ? r.fileUrl(video.get(0).getAsString()) : null,
                "checkQuestion", video.size() > 0 ? video.get(2).getAsString() : null, "isCurrent", i(f, "state") == 0 ? 1 : 0,
                "cpapPatientInfo", s.patientInfo(p));
    }

    private static JsonArray videos(Req r, JsonObject f) {
        JsonArray v = arr(f, "video"), out = new JsonArray();
        if (v.size() > 0) {
            out.add(obj("url", r.fileUrl(v.get(0).getAsString()), "photo", v.get(1).getAsString(), "question", v.get(2).getAsString(),
                    "time", v.get(3).getAsString()));
        }
        return out;
    }

    // last CT date, last liver sheet date, current dose, its unit code and the date it was set, from the earlier follow-ups
    private static String[] previous(StubServer s, JsonObject f) {
        JsonObject p = s.patientOf(f);
        String[] out = {"", "", s(p, "dose"), s(p, "unit"), s(p, "beginCure")};
        String set = "";
        for (JsonObject o : s.table("follows")) {
            if (i(o, "patientId") != i(f, "patientId") || s(o, "date").compareTo(s(f, "date")) >= 0) continue;
            for (JsonElement e : arr(o, "ct")) out[0] = max(out[0], e.getAsJsonArray().get(1).getAsString());
            for (JsonElement e : arr(o, "liver")) out[1] = max(out[1], e.getAsJsonArray().get(1).getAsString());
            JsonObject rv = o.has("review") ? o.getAsJsonObject("review") : null;
            if (i(o, "state") == 1 && i(rv, "isConform") == 1 && s(o, "date").compareTo(set) > 0) {
                set = s(o, "date");
                out[2] = s(rv, "dose");
                out[3] = s(rv, "doseUnit");
                out[4] = day(rv.get("time"));
            }
        }
        return out;
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    // one answer for both MedicineInfoBean (MedicineDetailsActivity) and LookMedicalBean (LookMedicalActivity)
    private static JsonObject medicine(StubServer s, JsonObject m) {
        JsonObject p = s.patientOf(m), d = s.find("doctors", "doctorId", s(p, "doctorId"));
        JsonObject a = m.has("answer") ? m.getAsJsonObject("answer") : null;
        String disease = s(p, "diseaseId"), unit = a != null && !blank(s(a, "doseUnit")) ? s(a, "doseUnit") : s(p, "unit");
        JsonObject info = obj("infoId", i(m, "id"), "applyId", i(m, "id"), "patientId", i(p, "patientId"), "doctorId", Integer.parseInt(s(d, "doctorId")),
                "doctorName", a != null ? s(a, "doctorName") : s(d, "doctorName"), "hospitalName", s(d, "hospitalName"), "pointName", s(m, "point"),
                "state", i(m, "state"), "ecogScore", s(m, "ecog"), "bclcStage", a != null && s(a, "bclcStage") != null ? s(a, "bclcStage") : s(m, "bclc"),
                "adaptationId", i(m, "adaptation"), "adaptationName", s.label("adaptations", s(m, "adaptation")),
                "diseaseId", Integer.parseInt(disease), "diseaseName", s.label("diseases", disease), "tumourGt", i(m, "tumourGt"), "tumourEq", i(m, "tumourEq"),
                "beginCureTime", ms(p.get("beginCure")), "beginCureTimeString", s(p, "beginCure"), "firstTime", s(p, "beginCure"),
                "firstTimeString", s(p, "beginCure"), "createTime", ms(m.get("date")), "createTimeString", s(m, "date"),
                "dose", a != null && s(a, "dose") != null ? s(a, "dose") : s(p, "dose"), "doseUnit", Integer.parseInt(unit),
                "doseUnitString", s.unitLabel(unit), "cpapPatientInfo", s.patientInfo(p));
        if (a != null) {
            for (String k : FLAGS) if (!blank(s(a, k))) info.addProperty(k, Integer.parseInt(s(a, k)));
            info.add("disagreeReason", json(s(a, "disagreeReason")));
            info.add("noAgreeReason", json(s(a, "noAgreeReason")));
            JsonObject reason = obj("id", String.valueOf(i(m, "id")), "diseaseId", disease);
            for (Map.Entry<String, JsonElement> e : a.entrySet()) reason.add(e.getKey(), e.getValue());
            info.add("reason", reason);
        }
        JsonObject seed = m.has("situation") ? m.getAsJsonObject("situation") : new JsonObject(), situation = new JsonObject();
        int has = 0;
        for (String k : SITUATIONS) {
            situation.add(k, atts(arr(seed, k), "术后资料", false));
            if (arr(seed, k).size() > 0 && "1".equals(disease)) has = 1;
        }
        return obj("djmmedicineinfo", info, "situationList", situation, "hasSituationList", has, "hasReportList", arr(m, "report").size() > 0 ? 1 : 0,
                "option", s.db.get("medicineOptions"), "doseOption", s.db.get("doseOptions"),
                "ReportList", atts(arr(m, "report"), "疾病诊断证明", false), "beforeImagList", atts(arr(m, "before"), "用药前影像", false),
                "afterImagList", atts(arr(m, "after"), "用药8-12周影像", false), "LiverFunctionTestSheetList", atts(arr(m, "liver"), "肝功能化验单", false),
                "otherList", atts(arr(m, "other"), "其他资料", false));
    }
}
