// "我的患者" endpoints of the stand-in REST server. Segment type "1"/"2"/"3" selects applyState 援助中/暂停用药/已退出, "" all.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

final class Patients {
    private static final String[] STATES = {"待审核", "已提交项目办", "已退回"};

    private Patients() {
    }

    static void register(StubServer s) {
        s.apis.put("doctor/getMyPatientByDoctor.do", r -> {
            String type = r.str("type") == null ? "" : r.str("type"), name = r.str("patientName") == null ? "" : r.str("patientName");
            if (!type.isEmpty() && s.label("applyStates", type).isEmpty()) throw new Fail(1, "患者类型错误");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : s.table("patients")) {
                if (!r.myId().equals(s(p, "doctorId")) || !type.isEmpty() && !type.equals(s(p, "applyState")) || !s(p, "name").contains(name)) continue;
                rows.add(obj("patientId", i(p, "patientId"), "patientName", s(p, "name"), "gender", i(p, "gender"), "age", i(p, "age"),
                        "phone", s(p, "phone"), "address", s(p, "address"), "photo", s(p, "photo"), "applyState", s.label("applyStates", s(p, "applyState")),
                        "projectName", s(s.db, "project"), "diseaseName", s.label("diseases", s(p, "diseaseId"))));
            }
            return ok(obj("pageSize", r.num("pageSize"), "pageNum", r.num("pageNum"), "pageCount", pages(rows.size(), r.num("pageSize")),
                    "list", page(rows, r, "pageSize", "pageNum")));
        });
        s.apis.put("doctor/getMyPatientInfoByDoctor.do", r -> {
            JsonObject p = s.myPatient(r, r.num("patientId"));
            List<JsonObject> follows = new ArrayList<>(), rows = new ArrayList<>();
            for (JsonObject f : s.table("follows")) if (i(f, "patientId") == i(p, "patientId")) follows.add(f);
            newestFirst(follows, "date");
            String first = "", last = "", box = "0";
            for (JsonObject f : follows) {
                JsonObject rv = f.has("review") ? f.getAsJsonObject("review") : null;
                boolean given = i(f, "state") == 1 && i(rv, "isConform") == 1;
                if (i(f, "state") != 9) {
                    first = s(f, "date");
                    if (last.isEmpty()) last = first;
                }
                if (given && "0".equals(box)) box = String.valueOf(boxes(s(rv, "dose"), s(rv, "doseUnit")));
                rows.add(obj("followupId", i(f, "id"), "time", s(f, "date"), "stateFlag", i(f, "state"),
                        "state", i(f, "state") == 9 ? "已取消" : STATES[i(f, "state")], "checkName", rv == null ? "" : s(rv, "doctorName"),
                        "dose", given ? s(rv, "dose") + "mg " + s.unitLabel(s(rv, "doseUnit")) : "",
                        "projectName", s(s.db, "project"), "diseaseName", s.label("diseases", s(p, "diseaseId")),
                        "lastGettime", given ? day(rv.get("time")) : null));
            }
            return ok(obj("name", s(p, "name"), "gender", i(p, "gender"), "age", i(p, "age"), "phone", s(p, "phone"), "address", s(p, "address"),
                    "photo", s(p, "photo"), "applyState", s.label("applyStates", s(p, "applyState")), "projectName", s(s.db, "project"),
                    "diseaseName", s.label("diseases", s(p, "diseaseId")), "consultationState", i(p, "consultationState"),
                    "isNeedVideo", i(p, "isNeedVideo"), "lastGetBox", box, "firstFollowupTime", first, "lastFollowupTime", last,
                    "pageSize", r.num("pageSize"), "pageNum", r.num("pageNum"), "followList", page(rows, r, "pageSize", "pageNum")));
        });
        s.apis.put("doctor/setPatientofVedioandconsultationState.do", r -> {
            JsonObject p = s.myPatient(r, r.num("patientId"));
            if (r.oneOf("type", 1, 2) == 1) {
                p.addProperty("consultationState", r.oneOf("state", 1, 2, 3));
            } else {
                p.addProperty("isNeedVideo", r.oneOf("state", 0, 1));
            }
            return done("设置成功");
        });
    }
}
