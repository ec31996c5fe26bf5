// Message, notice (项目办/医方) and prescription (处方) endpoints of the stand-in REST server.
// A message's relationState is the current state of the record it points at (follow-up, medical record, prescription, entrust).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

final class Messages {
    private Messages() {
    }

    static void register(StubServer s) {
        s.apis.put("doctor/getMessage.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.table("messages")) if (r.myId().equals(s(m, "doctorId"))) rows.add(message(s, m));
            newestFirst(rows, "msgTime");
            return ok(obj("djmDoctorMessages", page(rows, r, "per_page_num", "page_no"), "cpapBanners", s.db.get("banners")));
        });
        s.apis.put("common/readMessage.do", r -> {
            JsonObject m = s.find("messages", "messageId", r.num("id"));
            r.num("type");
            if (m == null || !r.myId().equals(s(m, "doctorId"))) throw new Fail(3, "消息不存在");
            m.addProperty("isRead", 1);
            return ok(json("已读"));
        });
        s.apis.put("doctor/getZongOrEfangMsg.do", r -> {
            int type = r.oneOf("type", 1, 2);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : s.table("notices")) {
                if (i(n, "type") == type) {
                    rows.add(obj("msgTitle", s(n, "title"), "msgInfo", s(n, "info"), "msgTime", ms(n.get("time")), "doctorName", s(n, "sender"), "projectId", "1"));
                }
            }
            newestFirst(rows, "msgTime");
            return ok(page(rows, r, "per_page_num", "page_no"));
        });
        s.apis.put("getrecipe/lookOverRecipeByRecipeId.do", r -> {
            JsonObject rc = recipe(s, r), f = s.find("follows", "id", i(rc, "followId")), p = s.patientOf(f);
            JsonObject rv = f.getAsJsonObject("review");
            JsonArray items = new JsonArray();
            items.add(obj("medicineName", s(s.db, "drug"), "suggestBox", String.valueOf(boxes(s(rv, "dose"), s(rv, "doseUnit"))),
                    "suggestDose", s(rv, "dose") + "mg " + s.unitLabel(s(rv, "doseUnit")), "diseaseName", s.label("diseases", s(p, "diseaseId")),
                    "tyep", i(f, "type")));
            return ok(obj("patientInfo", obj("patientName", s(p, "name"), "patientGender", i(p, "gender"), "patientAge", i(p, "age"),
                    "patientPhone", s(p, "phone"), "patientPhoto", s(p, "photo")), "kindlyReminder", s(s.db, "kindlyReminder"), "dispenseList", items));
        });
        s.apis.put("getrecipe/confirmRecipeByRecipeId.do", r -> {
            JsonObject rc = recipe(s, r);
            int confirm = r.oneOf("isConfirm", 0, 1);
            if (i(rc, "state") != 0) throw new Fail(6, "该处方已确认");
            rc.addProperty("state", confirm == 1 ? 1 : 2);
            rc.addProperty("confirmTime", now());
            return done(confirm == 1 ? "处方确认成功" : "已拒绝该处方");
        });
    }

    private static JsonObject recipe(StubServer s, Req r) {
        JsonObject rc = s.find("recipes", "id", r.num("recipeId"));
        JsonObject f = rc == null ? null : s.find("follows", "id", i(rc, "followId"));
        if (f == null || !r.myId().equals(s(s.patientOf(f), "doctorId"))) throw new Fail(3, "处方不存在");
        return rc;
    }

    private static JsonObject message(StubServer s, JsonObject m) {
        int type = i(m, "msgType"), rel = i(m, "relationId"), state = 0;
        JsonObject p = null, d = null, x;
        if (type == 2) {
            x = s.find("entrusts", "id", rel);
            state = i(x, "state");
            d = s.find("doctors", "doctorId", s(x, "org"));
        } else if (type == 3) {
            x = s.find("medicines", "id", rel);
            state = i(x, "state");
            p = s.patientOf(x);
        } else if (type == 4 || type == 5) {
            x = s.find("follows", "id", rel);
            state = i(x, "state");
            p = s.patientOf(x);
        } else if (type == 7) {
            x = s.find("recipes", "id", rel);
            state = i(x, "state");
            p = s.patientOf(s.find("follows", "id", i(x, "followId")));
        } else if (type == 6) {
            p = s.find("patients", "patientId", rel);
        }
        int gender = p != null ? i(p, "gender") : d != null ? ("1".equals(s(d, "gender")) ? 0 : 1) : 2;
        return obj("messageId", i(m, "messageId"), "doctorId", s(m, "doctorId"), "doctorName", s(d, "doctorName"), "msgType", type,
                "relationId", rel, "relationState", state, "msgTitle", s(m, "msgTitle"), "msgInfo", s(m, "msgInfo"),
                "msgTime", ms(m.get("msgTime")), "msgTimeString", s(m, "msgTime"), "isRead", i(m, "isRead"), "projectId", 1,
                "msgDiseaseId", p != null ? s(p, "diseaseId") : null, "gender", gender, "genderString", gender(gender),
                "age", p != null ? i(p, "age") : i(d, "age"), "msgIcon", p != null ? s(p, "photo") : s(d, "photo"));
    }
}
