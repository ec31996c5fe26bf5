// Entrust (委托) endpoints of the stand-in REST server.
// Entrust state: 1 待医生同意, 2 项目办审核中, 3 委托中, 4 委托完成, 5 医生已拒绝, 6 已取消; "browsed" = the result was seen.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

final class Entrusts {
    private static final String[] STATES = {"", "待医生同意", "项目办审核中", "委托中", "委托完成", "医生已拒绝", "已取消"};

    private Entrusts() {
    }

    static void register(StubServer s) {
        s.apis.put("doctor/getEntrustReason.do", r -> ok(s.db.get("entrustReasons")));
        s.apis.put("doctor/firstEntrust.do", r -> {
            JsonObject e = current(s, r);
            if (e == null) return ok(obj("flag", 0, "buttonExist", 0, "entrustState", 0, "entrustId", 0, "list", new JsonArray()));
            int state = i(e, "state");
            return ok(obj("flag", 1, "buttonExist", state >= 4 ? 1 : 0, "entrustState", state, "entrustId", i(e, "id"), "list", steps(e)));
        });
        s.apis.put("doctor/InitiateEntrust.do", r -> {
            if (!r.myId().equals(r.text("docId"))) throw new Fail(1, "医生信息不符");
            long start = r.lng("startTime"), end = r.lng("endTime");
            if (start <= 0 || end <= 0) throw new Fail(1, "请选择委托时间");
            if (start > end) throw new Fail(1, "开始时间不能大于结束时间");
            String reason = r.text("entReason");
            int type = r.oneOf("entType", 1, 2);
            JsonObject to = null;
            if (type == 1) {
                to = s.find("doctors", "doctorId", r.text("entDoctorId"));
                if (to == null) throw new Fail(1, "委托医生不存在");
                if (r.myId().equals(s(to, "doctorId"))) throw new Fail(1, "不能委托给自己");
            }
            if (current(s, r) != null) throw new Fail(5, "您有尚未结束的委托，不能重复发起");
            int id = s.nextId("entrusts", "id");
            String now = now();
            s.db.getAsJsonArray("entrusts").add(obj("id", id, "org", r.myId(), "ent", s(to, "doctorId"), "type", type, "start", start * 1000,
                    "end", end * 1000, "reason", reason, "apply", now, "state", type == 1 ? 1 : 2, "stateTime", now, "browsed", false));
            if (to != null) {
                s.db.getAsJsonArray("messages").add(obj("messageId", s.nextId("messages", "messageId"), "doctorId", s(to, "doctorId"), "msgType", 2,
                        "relationId", id, "msgTitle", s(r.me, "doctorName"), "msgInfo", s(r.me, "doctorName") + "医生向您发起随访委托申请，请及时处理。",
                        "msgTime", now, "isRead", 0));
            }
            return ok(obj("id", String.valueOf(id), "date", now, "username", s(r.me, "doctorName")));
        });
        s.apis.put("doctor/cancelEntrust.do", r -> {
            JsonObject e = mine(s, r);
            if (i(e, "state") > 3) throw new Fail(6, "该委托已结束，无法取消");
            e.addProperty("state", 6);
            e.addProperty("stateTime", now());
            e.addProperty("browsed", true);
            return ok(done("成功取消委托"));
        });
        s.apis.put("doctor/setEntrustBrowsed.do", r -> {
            JsonObject e = mine(s, r);
            if (i(e, "state") <= 3) throw new Fail(1, "委托尚未结束");
            e.addProperty("browsed", true);
            return ok(done("成功"));
        });
        s.apis.put("doctor/getEntrustDoctor.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : s.table("entrusts")) if (r.myId().equals(s(e, "org"))) rows.add(record(s, e));
            rows.sort((a, b) -> i(b, "entrustId") - i(a, "entrustId"));
            return ok(obj("list", page(rows, r, "pageSize", "pageNum")));
        });
        s.apis.put("doctor/searchDoctor.do", r -> {
            String name = r.str("doctorName") == null ? "" : r.str("doctorName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : s.table("doctors")) {
                if (r.myId().equals(s(d, "doctorId")) || !s(d, "doctorName").contains(name)) continue;
                rows.add(obj("doctorId", s(d, "doctorId"), "doctorName", s(d, "doctorName"), "jobTitleString", s.jobTitle(i(d, "jobTitleId")),
                        "hospitalName", s(d, "hospitalName"), "departmentName", s(d, "departmentName"), "speciality", s(d, "speciality"),
                        "photo", s(d, "photo"), "doctorGender", s(d, "gender"), "age", String.valueOf(i(d, "age")), "careareaString", s(d, "careareaString"),
                        "projectName", s(s.db, "project"), "diseaseName", s.label("diseases", s(d, "diseaseId")), "workTime", s(d, "workTime"),
                        "provinceName", s(d, "provinceName"), "cityName", s(d, "cityName")));
            }
            return ok(obj("pageSize", r.num("pageSize"), "pageCount", pages(rows.size(), r.num("pageSize")), "list", page(rows, r, "pageSize", "pageNum")));
        });
        s.apis.put("doctor/doctorReplyEntrust.do", r -> {
            JsonObject e = s.find("entrusts", "id", r.num("entrustId"));
            if (e == null || !r.myId().equals(s(e, "ent"))) throw new Fail(3, "委托申请不存在");
            int reject = r.oneOf("rejectFlag", 0, 1);
            if (i(e, "state") != 1) throw new Fail(4, "该委托申请已处理");
            e.addProperty("state", reject == 1 ? 5 : 2);
            e.addProperty("reply", now());
            e.addProperty("stateTime", now());
            return ok(done(reject == 1 ? "已拒绝委托" : "已接受委托"));
        });
        s.apis.put("doctor/getEntrustMessageJumpPage.do", r -> {
            JsonObject e = s.find("entrusts", "id", r.num("entrustId"));
            if (e == null || !r.myId().equals(s(e, "ent")) && !r.myId().equals(s(e, "org"))) throw new Fail(3, "暂无申请信息");
            JsonObject from = s.find("doctors", "doctorId", s(e, "org"));
            return ok(obj("flag", r.myId().equals(s(e, "ent")) && i(e, "state") == 1 ? 1 : 0, "applyDoctor", s(from, "doctorName"),
                    "orgDoctorPhoto", r.fileUrl(s(from, "photo")), "entrustTime", s(e, "apply"), "hospitalName", s(from, "hospitalName"),
                    "projectName", s(s.db, "project"), "diseaseName", s.label("diseases", s(from, "diseaseId")),
                    "patientCount", String.valueOf(patients(s, s(e, "org"))), "entReason", s(e, "reason"), "entStartTime", day(e.get("start")),
                    "entOverTime", day(e.get("end")), "duration", String.valueOf(days(e)), "entState", STATES[i(e, "state")]));
        });
    }

    private static JsonObject current(StubServer s, Req r) {
        for (JsonObject e : s.table("entrusts")) if (r.myId().equals(s(e, "org")) && !e.get("browsed").getAsBoolean()) return e;
        return null;
    }

    private static JsonObject mine(StubServer s, Req r) {
        JsonObject e = s.find("entrusts", "id", r.num("entrustId"));
        if (e == null || !r.myId().equals(s(e, "org"))) throw new Fail(3, "委托不存在");
        return e;
    }

    private static long days(JsonObject e) {
        return (ms(e.get("end")) - ms(e.get("start"))) / 86400000L + 1;
    }

    private static int patients(StubServer s, String doctorId) {
        int n = 0;
        for (JsonObject p : s.table("patients")) if (doctorId.equals(s(p, "doctorId")) && "1".equals(s(p, "applyState"))) n++;
        return n;
    }

    // the four timeline steps: type 1 发起委托, 2 待医生同意, 3 项目办审核, 4 委托完成; step state 0 done, 1 refused, 2 current, 3 not reached
    private static JsonArray steps(JsonObject e) {
        int state = i(e, "state");
        boolean office = i(e, "type") == 2;
        JsonArray list = new JsonArray();
        list.add(step(1, 0, s(e, "apply"), "已发起"));
        list.add(office ? step(2, 0, s(e, "apply"), "委托项目办")
                : state == 1 ? step(2, 2, "", "待同意") : state == 5 ? step(2, 1, s(e, "reply"), "已拒绝") : step(2, 0, s(e, "reply"), "已同意"));
        list.add(state == 2 ? step(3, 2, "", "审核中") : state == 3 || state == 4 ? step(3, 0, s(e, "pass"), "审核通过") : step(3, 3, "", "未开始"));
        list.add(state == 4 ? step(4, 0, day(e.get("end")), "已完成") : state == 3 ? step(4, 2, "", "委托中") : step(4, 3, "", "未开始"));
        return list;
    }

    private static JsonObject step(int type, int state, String time, String text) {
        return obj("type", type, "state", state, "time", time, "stateString", text);
    }

    private static JsonObject record(StubServer s, JsonObject e) {
        JsonObject from = s.find("doctors", "doctorId", s(e, "org")), to = s.find("doctors", "doctorId", s(e, "ent"));
        String toName = to == null ? "项目办" : s(to, "doctorName");
        return obj("entrustId", i(e, "id"), "orgDocId", s(e, "org"), "orgDocName", s(from, "doctorName"), "entDocId", s(e, "ent"),
                "entDocName", toName, "entName", toName, "entType", i(e, "type"), "entState", String.valueOf(i(e, "state")),
                "entStateString", STATES[i(e, "state")], "entStateTime", ms(e.get("stateTime")), "entStateTimeString", s(e, "stateTime"),
                "entApplyTime", ms(e.get("start")), "entApplyTimeString", day(e.get("start")), "entOverTime", ms(e.get("end")),
                "entOverTimeString", day(e.get("end")), "entPassTime", ms(e.get("pass")), "entPassTimeString", s(e, "pass"),
                "entPeriod", String.valueOf(days(e)), "entReason", s(e, "reason"), "entPatientCount", String.valueOf(patients(s, s(e, "org"))));
    }
}
