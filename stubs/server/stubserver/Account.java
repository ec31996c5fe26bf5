// Login, password and "我的" endpoints of the stand-in REST server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static stubserver.StubServer.*;

final class Account {
    private Account() {
    }

    static void register(StubServer s) {
        Random random = new Random();
        s.apis.put("doctor/doctorLogin.do", r -> {
            JsonObject d = s.find("doctors", "mobile", r.text("mobile"));
            if (d == null) throw new Fail(1, "该手机号未注册");
            if (!r.text("password").equalsIgnoreCase(s(d, "password"))) throw new Fail(1, "密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, s(d, "doctorId"));
            return ok(login(s, d, token));
        });
        s.apis.put("patient/VerificationCode.do", r -> {
            String mobile = r.text("mobile");
            if (s.find("doctors", "mobile", mobile) == null) throw new Fail(1, "该手机号非项目办预留手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            s.codes.put(mobile, code);
            return ok(obj("phone", mobile));
        });
        s.apis.put("doctor/doctorForgetPW.do", r -> {
            JsonObject d = s.find("doctors", "mobile", r.text("mobile"));
            if (d == null) throw new Fail(1, "该手机号非项目办预留手机号");
            String hash = password(r, "newPassword");
            String sent = s.codes.get(s(d, "mobile"));
            if (sent == null) throw new Fail(1, "请先获取验证码");
            if (!sent.equals(r.text("code"))) throw new Fail(1, "请输入正确的验证码");
            s.codes.remove(s(d, "mobile"));
            d.addProperty("password", hash);
            return ok(json("设置成功"));
        });
        s.apis.put("doctor/changePassword.do", r -> {
            if (!r.text("password").equalsIgnoreCase(s(r.me, "password"))) throw new Fail(1, "原密码错误");
            r.me.addProperty("password", password(r, "newPassword"));
            return ok(json("修改成功"));
        });
        s.apis.put("doctor/getDoctorInfo.do", r -> ok(info(s, r.me)));
        s.apis.put("doctor/editDoctorInfo.do", r -> {
            int job = r.num("jobTitle");
            if (s.jobTitle(job).isEmpty()) throw new Fail(1, "职称不存在");
            if (r.str("photo") != null) r.me.addProperty("photo", r.str("photo"));
            if (r.str("info") != null) r.me.addProperty("info", r.str("info"));
            if (r.str("speciality") != null) r.me.addProperty("speciality", r.str("speciality"));
            r.me.addProperty("jobTitleId", job);
            return ok(info(s, r.me));
        });
        s.apis.put("doctor/getDoctorJobTitleList.do", r -> ok(obj("list", s.db.get("jobTitles"))));
        s.apis.put("doctor/contactUs.do", r -> ok(s.db.get("contact")));
        s.apis.put("doctor/getQuestionInfo.do", r -> {
            int client = r.num("clientType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : s.table("questions")) {
                if (i(q, "clientType") == client) rows.add(obj("question", s(q, "question"), "answer", s(q, "answer"), "type", i(q, "type")));
            }
            return ok(obj("pageSize", r.num("pageSize"), "list", page(rows, r, "pageSize", "pageNum")));
        });
        s.apis.put("doctor/getBreakList.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : s.table("violations")) {
                if (!r.myId().equals(s(v, "doctorId"))) continue;
                rows.add(obj("doctorId", Integer.parseInt(r.myId()), "doctorName", s(r.me, "doctorName"), "projectId", 1, "state", i(v, "state"),
                        "violationTypeString", s(v, "type"), "violationTimeString2", s(v, "time"), "violationReasion", s(v, "reason"),
                        "time", s(v, "time")));
            }
            newestFirst(rows, "time");
            return ok(obj("pageSize", r.num("pageSize"), "pageNum", r.num("pageNum"), "count", rows.size(),
                    "list", page(rows, r, "pageSize", "pageNum")));
        });
        s.apis.put("doctor/getVersionInfo.do", r -> {
            String name = r.text("versionName");
            int mobile = r.num("mobileType"), client = r.num("clientType");
            JsonObject newest = null, current = null;
            for (JsonObject v : s.table("versions")) {
                if (i(v, "mobileType") != mobile || i(v, "clientType") != client) continue;
                JsonObject out = obj("versionId", i(v, "versionId"), "versionName", s(v, "versionName"), "versionMessage", s(v, "versionMessage"),
                        "downloadUrl", s(v, "downloadUrl"), "date", ms(v.get("date")), "dateString", s(v, "date"),
                        "mobileType", mobile, "clientType", client, "createdBy", "项目办");
                if (newest == null || i(v, "versionId") > i(newest, "versionId")) newest = out;
                if (name.equals(s(v, "versionName"))) current = out;
            }
            return ok(obj("newestVersion", newest, "currentVersion", current));
        });
    }

    private static String password(Req r, String key) {
        String hash = r.text(key);
        if (!hash.matches("[0-9a-fA-F]{32}")) throw new Fail(1, "密码格式错误");
        return hash.toLowerCase();
    }

    private static JsonObject login(StubServer s, JsonObject d, String token) {
        String id = s(d, "doctorId");
        int patients = 0;
        for (JsonObject p : s.table("patients")) if (id.equals(s(p, "doctorId"))) patients++;
        int violations = 0, unread = 0;
        for (JsonObject v : s.table("violations")) if (id.equals(s(v, "doctorId"))) violations++;
        for (JsonObject m : s.table("messages")) if (id.equals(s(m, "doctorId")) && i(m, "isRead") == 0) unread++;
        JsonObject doctor = obj("id", Long.parseLong(id), "doctorId", id, "userName", s(d, "mobile"), "telephone", s(d, "mobile"),
                "doctorName", s(d, "doctorName"), "photo", s(d, "photo"), "docImid", "doc" + id, "token", token,
                "doctorGender", s(d, "gender"), "doctorGenderString", "1".equals(s(d, "gender")) ? "男" : "女", "age", String.valueOf(i(d, "age")),
                "hospitalName", s(d, "hospitalName"), "departmentIdString", s(d, "departmentName"), "careareaString", s(d, "careareaString"),
                "provinceName", s(d, "provinceName"), "cityName", s(d, "cityName"), "diseaseId", s(d, "diseaseId"),
                "diseaseString", s.label("diseases", s(d, "diseaseId")), "speciality", s(d, "speciality"), "info", s(d, "info"),
                "workTime", s(d, "workTime"), "jobTitle", String.valueOf(i(d, "jobTitleId")), "jobTitleString", s.jobTitle(i(d, "jobTitleId")),
                "contactPhone", s(d, "contactPhone"), "state", "5", "stateString", "已通过", "stateName", "已通过",
                "followupCount", String.valueOf(patients), "violationCount", String.valueOf(violations));
        JsonArray zong = new JsonArray(), efang = new JsonArray();
        List<JsonObject> notices = s.table("notices");
        newestFirst(notices, "time");
        for (JsonObject n : notices) {
            (i(n, "type") == 1 ? zong : efang).add(obj("messageId", i(n, "id"), "msgTitle", s(n, "title"), "msgInfo", s(n, "info"),
                    "msgType", i(n, "type"), "isRead", 1, "projectId", 1, "doctorName", s(n, "sender"),
                    "msgTime", ms(n.get("time")), "msgTimeString", s(n, "time")));
        }
        return obj("aCpapDoctor", doctor, "zongMsg", zong.size(), "efangMsg", efang.size(), "unreadNum", unread,
                "zongMsgList", zong, "efangMsgList", efang);
    }

    private static JsonObject info(StubServer s, JsonObject d) {
        String id = s(d, "doctorId");
        int total = 0, recommend = 0, reviewed = 0, issued = 0;
        for (JsonObject p : s.table("patients")) {
            if (!id.equals(s(p, "doctorId"))) continue;
            total++;
            if ("1".equals(s(p, "applyState"))) recommend++;
        }
        for (JsonObject f : s.table("follows")) {
            if (!id.equals(s(s.patientOf(f), "doctorId")) || !f.has("review")) continue;
            reviewed++;
            JsonObject rv = f.getAsJsonObject("review");
            if (i(f, "state") == 1 && i(rv, "isConform") == 1) issued += boxes(s(rv, "dose"), s(rv, "doseUnit"));
        }
        return obj("doctorId", id, "doctorName", s(d, "doctorName"), "projectName", s(s.db, "project"), "photo", s(d, "photo"),
                "age", i(d, "age"), "hospitalName", s(d, "hospitalName"), "departmentName", s(d, "departmentName"),
                "speciality", s(d, "speciality"), "info", s(d, "info"), "contactPhone", s(d, "contactPhone"),
                "jobTitle", s.jobTitle(i(d, "jobTitleId")), "jobTitleId", i(d, "jobTitleId"),
                "totalPatient", total, "followUpHistory", reviewed, "recommandPatient", recommend, "issueDrug", String.valueOf(issued));
    }
}
