// Stand-in for the app's REST server (RESTService.java, base URL Contacts.SERVER) and for the UFile store behind UFileOptions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class StubServer {
    interface Api {
        JsonElement call(Req r);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    static class Req {
        final Map<String, String> f;
        final String token;
        final String host;
        JsonObject me;

        Req(Map<String, String> f, String token, String host) {
            this.f = f;
            this.token = token;
            this.host = host;
        }

        String str(String k) {
            String v = f.get(k);
            return v == null ? null : v.trim();
        }

        String text(String k) {
            String v = str(k);
            if (v == null || v.isEmpty()) throw new Fail(1, "缺少参数" + k);
            return v;
        }

        int num(String k) {
            return (int) lng(k);
        }

        long lng(String k) {
            try {
                return Long.parseLong(text(k));
            } catch (NumberFormatException e) {
                throw new Fail(1, "参数" + k + "格式错误");
            }
        }

        int oneOf(String k, int... allowed) {
            int v = num(k);
            for (int a : allowed) if (a == v) return v;
            throw new Fail(1, "参数" + k + "取值错误");
        }

        String myId() {
            return s(me, "doctorId");
        }

        String fileUrl(String key) {
            return key == null ? null : "http://" + host + "/ufile/" + key;
        }
    }

    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");
    private static final List<String> OPEN = Arrays.asList("doctor/doctorLogin.do", "patient/VerificationCode.do", "doctor/doctorForgetPW.do");

    final JsonObject db;
    final Map<String, Api> apis = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(in).getAsJsonObject();
        }
        preload(db, Base64.getDecoder().decode(db.get("blankImage").getAsString()));
        Account.register(this);
        Follows.register(this);
        Patients.register(this);
        Entrusts.register(this);
        Messages.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The verification code last sent to this phone by SMS, as the phone reads it. */
    public synchronized String sentCode(String mobile) {
        return codes.get(mobile);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void preload(JsonElement e, byte[] image) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) preload(x, image);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) preload(x.getValue(), image);
        } else if (e.isJsonPrimitive() && e.getAsString().matches("[\\w/.-]+\\.(jpg|png)")) {
            files.put(e.getAsString(), image);
            fileTypes.put(e.getAsString(), "image/png");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("ufile/")) {
                file(ex, path.substring(6), body);
                return;
            }
            Api api = apis.get(path);
            JsonElement answer;
            int status = 200;
            if (api == null) {
                status = 404;
                answer = error(404, "接口不存在");
            } else if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                answer = error(405, "请使用POST请求");
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                Req r = new Req(form(new String(body, StandardCharsets.UTF_8)), ex.getRequestHeaders().getFirst("token"),
                        host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
                answer = call(path, api, r);
            }
            send(ex, status, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonElement call(String path, Api api, Req r) {
        try {
            if (!OPEN.contains(path)) {
                String id = r.token == null ? null : tokens.get(r.token);
                if (id == null) throw new Fail(2, "登录失效，请重新登录");
                r.me = find("doctors", "doctorId", id);
            }
            return api.call(r);
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "服务器内部错误");
        }
    }

    /**
     * Any method other than PUT is handled as a read, so a DELETE of a stored key sends the file
     * back and leaves it in place, unlike UFile, where DELETE removes the object. A PUT is stored
     * under its key without reading any Authorization header, while UFile rejects an upload that
     * carries no valid signature.
     */
    private synchronized void file(HttpExchange ex, String key, byte[] body) throws IOException {
        if ("PUT".equals(ex.getRequestMethod())) {
            files.put(key, body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            fileTypes.put(key, type != null ? type : "application/octet-stream");
            send(ex, 200, "application/json; charset=UTF-8", "{}".getBytes(StandardCharsets.UTF_8));
        } else if (files.containsKey(key)) {
            send(ex, 200, fileTypes.get(key), files.get(key));
        } else {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            f.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    // ---- JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonObject ok(JsonElement data) {
        return obj("result", 0, "desc", "成功", "data", data);
    }

    static JsonObject done(String desc) {
        return obj("result", 0, "desc", desc);
    }

    static JsonObject error(int code, String desc) {
        return obj("result", code, "desc", desc);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    // ---- tables, ownership, paging

    List<JsonObject> table(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) rows.add(e.getAsJsonObject());
        return rows;
    }

    JsonObject find(String table, String key, Object value) {
        for (JsonObject o : table(table)) if (String.valueOf(value).equals(s(o, key))) return o;
        return null;
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JsonObject o : table(table)) max = Math.max(max, i(o, key));
        return max + 1;
    }

    JsonObject patientOf(JsonObject record) {
        return find("patients", "patientId", i(record, "patientId"));
    }

    List<JsonObject> mine(Req r, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : table(table)) if (r.myId().equals(s(patientOf(o), "doctorId"))) rows.add(o);
        return rows;
    }

    JsonObject own(Req r, String table, long id, String what) {
        JsonObject o = find(table, "id", id);
        if (o == null || !r.myId().equals(s(patientOf(o), "doctorId"))) throw new Fail(3, what + "不存在");
        return o;
    }

    JsonObject myPatient(Req r, int id) {
        JsonObject p = find("patients", "patientId", id);
        if (p == null || !r.myId().equals(s(p, "doctorId"))) throw new Fail(3, "患者不存在");
        return p;
    }

    static JsonArray page(List<JsonObject> rows, Req r, String sizeKey, String numKey) {
        long size = r.lng(sizeKey), num = r.lng(numKey);
        if (size < 1 || num < 1) throw new Fail(1, "分页参数错误");
        JsonArray a = new JsonArray();
        for (long i = (num - 1) * size; i < rows.size() && i < num * size; i++) a.add(rows.get((int) i));
        return a;
    }

    static int pages(int total, int size) {
        return size < 1 ? 0 : (total + size - 1) / size;
    }

    static void newestFirst(List<JsonObject> rows, String key) {
        rows.sort(Comparator.comparingLong((JsonObject o) -> ms(o.get(key))).reversed());
    }

    // ---- time: seed dates are "yyyy-MM-dd[ HH:mm]" in China time, new ones may be epoch ms

    static long ms(JsonElement e) {
        if (e == null || e.isJsonNull()) return 0;
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsLong();
        String v = e.getAsString();
        try {
            return format(v.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(v).getTime();
        } catch (ParseException x) {
            return 0;
        }
    }

    static String fmt(long ms, String pattern) {
        return format(pattern).format(new Date(ms));
    }

    static String day(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : fmt(ms(e), "yyyy-MM-dd");
    }

    static String now() {
        return fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(ZONE);
        return f;
    }

    // ---- shared shapes

    String label(String map, String key) {
        JsonObject m = db.getAsJsonObject(map);
        return key == null || !m.has(key) ? "" : m.get(key).getAsString();
    }

    String unitLabel(String code) {
        for (JsonElement u : db.getAsJsonArray("units")) {
            if (u.getAsJsonObject().get("doseUtil").getAsString().equals(code)) return s(u.getAsJsonObject(), "doseUtilString");
        }
        return "";
    }

    String jobTitle(int id) {
        for (JsonElement j : db.getAsJsonArray("jobTitles")) if (i(j.getAsJsonObject(), "id") == id) return s(j.getAsJsonObject(), "jobTitle");
        return "";
    }

    void checkDose(String disease, String dose, String unit) {
        if (blank(dose) || blank(unit) || !db.getAsJsonObject("doses").getAsJsonArray(disease).contains(new JsonPrimitive(dose))
                || unitLabel(unit).isEmpty()) throw new Fail(1, "剂量或剂量单位无效");
    }

    static int boxes(String dose, String unit) {
        double perDay = Double.parseDouble(dose) * ("1".equals(unit) ? 2 : "2".equals(unit) ? 1 : 0.5);
        return (int) Math.ceil(perDay * 30 / 12000);
    }

    static String gender(int g) {
        return g == 0 ? "男" : g == 1 ? "女" : "保密";
    }

    JsonObject patientInfo(JsonObject p) {
        String disease = s(p, "diseaseId");
        JsonObject d = find("doctors", "doctorId", s(p, "doctorId"));
        return obj("patientId", i(p, "patientId"), "name", s(p, "name"), "photo", s(p, "photo"), "photoPath", s(p, "photo"),
                "gender", String.valueOf(i(p, "gender")), "genderString", gender(i(p, "gender")), "age", i(p, "age"),
                "telephone", s(p, "phone"), "address", s(p, "address"), "userCode", s(p, "userCode"),
                "diseaseId", disease, "diseaseName", label("diseases", disease), "projectName", s(db, "project"),
                "applyState", label("applyStates", s(p, "applyState")), "doctorId", s(d, "doctorId"), "doctorName", s(d, "doctorName"),
                "hosName", s(d, "hospitalName"), "cpapApplys", new JsonArray());
    }

    JsonObject listRow(JsonObject p, int id, String date) {
        return obj("id", id, "patientId", i(p, "patientId"), "username", s(p, "name"), "diseaseId", s(p, "diseaseId"),
                "userProjectName", s(db, "project"), "userGender", gender(i(p, "gender")), "userAge", i(p, "age"),
                "mobile", s(p, "phone"), "address", s(p, "address"), "userPhoto", s(p, "photo"), "date", date);
    }

    static JsonArray atts(JsonArray pairs, String name, boolean msTime) {
        JsonArray a = new JsonArray();
        for (JsonElement e : pairs) {
            JsonArray p = e.getAsJsonArray();
            a.add(obj("url", p.get(0).getAsString(), "time", msTime ? (Object) ms(p.get(1)) : p.get(1).getAsString(),
                    "name", p.size() > 2 ? p.get(2).getAsString() : name));
        }
        return a;
    }
}
