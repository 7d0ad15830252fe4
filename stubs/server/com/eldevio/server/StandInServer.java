package com.eldevio.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in for the app's backend (后台接口的替身).
 * <p>
 * Listens on 127.0.0.1:443 (HTTPS, key in standin.p12) and :80 (HTTP); the hosts file beside it points every host name
 * the app calls at this machine. Routes {@code api/{Controller}/{Action}} case-insensitively, ignoring the
 * {@code /{appId}/{sign}/{time}} that ApiHttpSign appends, and checks that sign with the app's secret. POSTs need the
 * AccessToken request header that HttpUtil sends, except to Login and to the file host's FileUpload / VideoConvert.
 * Replies use the envelope {@code {"ResponseStatus":1,"ErrorMessage":"","Data":...}}. All state is in memory, loaded
 * from seed.json.
 * Uploaded files are served back by their path on any host; {@code /content/{id}} serves stored HTML.
 * <p>
 * Tests call {@link #start()} (one server per JVM, shared by every Robolectric sandbox) and {@link #reseed()};
 * on its own: {@code java -cp gson.jar stubs/server/com/eldevio/server/StandInServer.java} from the project root.
 */
public final class StandInServer implements HttpHandler {
    static final String DIR = System.getProperty("standin.dir", "stubs/server");
    private static final char[] KEY_PASS = "standin".toCharArray();
    /** System property holding the running server's hooks, so every class loader in the JVM finds the same server. */
    private static final String RESEED = "com.eldevio.server.reseed", CODE = "com.eldevio.server.code";
    private static final int OK = 1, FAIL = 0, UNAUTHORIZED = 401;
    private static final String[] ACTIONS = {"", "发表了文章", "提出了问题", "回答了问题", "发布了专题课件", "发布了课件",
            "发布了视频专题", "发布了微课", "创建了专题", "发起了讨论", "回复了讨论"};

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private JsonObject db;

    // ------------------------------------------------------------------ lifecycle

    /** Starts the server once per JVM (later calls, from any class loader, find the running one). */
    public static synchronized void start() {
        if (System.getProperties().get(RESEED) != null) return;
        StandInServer server = new StandInServer();
        server.reseedNow();
        try {
            server.listen();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        System.getProperties().put(CODE, (Function<String, String>) server::lastCode);
        System.getProperties().put(RESEED, (Runnable) server::reseedNow);
    }

    /** Restores the seed state (users, content, follows...) and drops sessions, codes and uploads. */
    public static void reseed() {
        start();
        ((Runnable) System.getProperties().get(RESEED)).run();
    }

    /** The verification code last sent to a phone by SMS or voice (what the user reads on the phone); null if none. */
    @SuppressWarnings("unchecked")
    public static String sentCode(String phone) {
        start();
        return ((Function<String, String>) System.getProperties().get(CODE)).apply(phone);
    }

    public static void main(String[] args) {
        start();
        log("stand-in server running on 127.0.0.1:443 (https) and :80 (http)");
    }

    private synchronized void reseedNow() {
        try (InputStream in = new FileInputStream(DIR + "/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.clear();
    }

    private synchronized String lastCode(String phone) {
        JsonObject code = last(rows("Codes", c -> phone.equals(str(c, "Phone"))));
        return code == null ? null : str(code, "Code");
    }

    private void listen() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "/standin.p12")) {
            keyStore.load(in, KEY_PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = (HttpsServer) bind(true);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : Arrays.asList(https, bind(false))) {
            server.createContext("/", this);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    /** Binds 443 or 80, waiting a while if another JVM (another test run) still holds the port. */
    private static HttpServer bind(boolean secure) throws Exception {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", secure ? 443 : 80);
        for (int attempt = 0; ; attempt++) {
            try {
                return secure ? HttpsServer.create(address, 0) : HttpServer.create(address, 0);
            } catch (BindException e) {
                if (attempt == 600) throw e;
                Thread.sleep(500);
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath();
            int api = path.toLowerCase().indexOf("/api/");
            byte[] body = readAll(ex.getRequestBody());
            if (api < 0) {
                serveFile(ex, URLDecoder.decode(path, "UTF-8"));
                return;
            }
            JsonObject reply = new JsonObject();
            JsonElement data = JsonNull.INSTANCE;
            int status = OK;
            String message = "";
            synchronized (this) {
                try {
                    data = gson.toJsonTree(dispatch(ex, path.substring(api), uri.getRawQuery(), body));
                } catch (Fail f) {
                    status = f.status;
                    message = f.getMessage();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = FAIL;
                    message = String.valueOf(e);
                }
            }
            reply.addProperty("ResponseStatus", status);
            reply.addProperty("ErrorMessage", message);
            reply.add("Data", data);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object dispatch(HttpExchange ex, String apiPath, String rawQuery, byte[] body) {
        String[] seg = apiPath.substring(1).split("/");
        if (seg.length < 3) throw new Fail(FAIL, "接口不存在");
        String name = (seg[1] + "/" + seg[2]).toLowerCase();
        Function<Req, Object> route = routes.get(name);
        if (route == null) throw new Fail(FAIL, "接口不存在: " + seg[1] + "/" + seg[2]);
        if (!name.equals("time/getservertime") && !name.equals("soft/getsoftinfo")) {
            checkSign(seg, rawQuery);
        }
        Req r = new Req(rawQuery, body, ex.getRequestHeaders().getFirst("Content-Type"));
        r.post = "POST".equalsIgnoreCase(ex.getRequestMethod());
        JsonObject session = first(rows("Sessions",
                s -> str(s, "AccessToken").equals(ex.getRequestHeaders().getFirst("AccessToken"))));
        r.me = session == null ? null : str(session, "UserId");
        if (r.me == null && r.post && !name.matches("(login|fileupload|videoconvert)/.*")) {
            throw new Fail(UNAUTHORIZED, "未登录或登录已失效");
        }
        return route.apply(r);
    }

    /** Same rule as ApiHttpSign.getSign: md5(lower(secret) + lower(path from /api/ with empty sign, no slashes [+ "?" + query])). */
    private void checkSign(String[] seg, String rawQuery) {
        if (seg.length != 6) throw new Fail(UNAUTHORIZED, "缺少签名");
        String appId = seg[3], sign = seg[4], time = seg[5];
        JsonObject app = db.getAsJsonObject("App");
        if (!str(app, "AppId").equals(appId)) throw new Fail(UNAUTHORIZED, "应用不存在");
        String plain = "api" + seg[1] + seg[2] + appId + time + (rawQuery != null ? "?" + rawQuery : "");
        if (!md5(str(app, "Secret").toLowerCase() + plain.toLowerCase()).equals(sign)) {
            throw new Fail(UNAUTHORIZED, "签名错误");
        }
        try {
            // new Date(): the real clock, also when Robolectric loads this class and fakes System.currentTimeMillis
            if (Math.abs(Long.parseLong(time) - new Date().getTime()) > 2 * 3600 * 1000L) {
                throw new Fail(UNAUTHORIZED, "请求时间无效");
            }
        } catch (NumberFormatException e) {
            throw new Fail(UNAUTHORIZED, "请求时间无效");
        }
    }

    private synchronized void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = files.get(path);
        String type = "application/octet-stream";
        if (path.startsWith("/content/")) {
            String id = path.substring("/content/".length());
            JsonObject o = get("Works", id);
            String html = o != null ? str(o, "Content") : get("Consults", id) != null ? str(get("Consults", id), "Answer")
                    : get("Studios", id) != null ? str(get("Studios", id), "Intro") : null;
            bytes = html == null ? null : ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.matches("(?i).*\\.(jpe?g|png|gif|bmp)$")) {
            type = "image/" + path.substring(path.lastIndexOf('.') + 1).toLowerCase().replace("jpg", "jpeg");
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** One request: query (first non-empty value per key, "null" read as ""), JSON body, caller from the token. */
    static final class Req {
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;
        final byte[] raw;
        final String contentType;
        boolean post;
        String me;

        Req(String rawQuery, byte[] raw, String contentType) {
            this.raw = raw;
            this.contentType = contentType == null ? "" : contentType;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    try {
                        String key = URLDecoder.decode(kv[0], "UTF-8").toLowerCase();
                        String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                        if ("null".equals(value)) value = "";
                        if (!query.containsKey(key) || query.get(key).isEmpty()) query.put(key, value);
                    } catch (IOException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
            JsonObject parsed = null;
            if (!this.contentType.startsWith("multipart") && raw.length > 0) {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                parsed = e.isJsonObject() ? e.getAsJsonObject() : null;
            }
            this.body = parsed == null ? new JsonObject() : parsed;
        }

        String q(String key) {
            String v = query.get(key.toLowerCase());
            return v == null ? "" : v;
        }

        int qi(String key, int def) {
            try {
                return Integer.parseInt(q(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String b(String key) {
            return str(body, key);
        }

        /** Who is looking: the token's user, else the teacherId / userId the app puts in the query. */
        String viewer() {
            return me != null ? me : !q("teacherId").isEmpty() ? q("teacherId") : q("userId");
        }

        /** The file part of a multipart body (the app sends one file per request). */
        byte[] filePart() {
            String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            int part = text.indexOf("filename=");
            if (part < 0) throw new Fail(FAIL, "没有文件");
            int start = text.indexOf("\r\n\r\n", part) + 4;
            int end = text.indexOf("\r\n--" + boundary, start);
            return Arrays.copyOfRange(raw, start, end < 0 ? raw.length : end);
        }
    }

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ------------------------------------------------------------------ state helpers

    private JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) if (p.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        return list;
    }

    private int count(String table, Predicate<JsonObject> p) {
        return rows(table, p).size();
    }

    private JsonObject get(String table, String id) {
        return id == null || id.isEmpty() ? null : first(rows(table, o -> id.equals(str(o, "Id"))));
    }

    private JsonObject need(String table, String id) {
        JsonObject o = get(table, id);
        if (o == null) throw new Fail(FAIL, "对象不存在: " + id);
        return o;
    }

    private JsonObject add(String table, JsonObject row) {
        if (str(row, "Id").isEmpty()) row.addProperty("Id", UUID.randomUUID().toString());
        table(table).add(row);
        return row;
    }

    private void remove(String table, Predicate<JsonObject> p) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : table(table)) if (!p.test(e.getAsJsonObject())) kept.add(e);
        db.add(table, kept);
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static <T> T last(List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o != null && o.get(key) != null && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsString());
        }
        return list;
    }

    /** A JSON object from key/value pairs. */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private JsonArray arr(List<?> list) {
        JsonArray a = new JsonArray();
        for (Object o : list) a.add(gson.toJsonTree(o));
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String utcNow() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String s) {
        System.out.println("[stand-in] " + s);
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Stored paths are relative ("/ChildPlat/..."); the app shows them from the file host. */
    private String media(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : str(soft(), "FileUrl") + path;
    }

    private JsonObject soft() {
        return db.getAsJsonObject("Soft");
    }

    private void on(String name, Function<Req, Object> route) {
        routes.put(name.toLowerCase(), route);
    }

    // ------------------------------------------------------------------ domain helpers

    private JsonObject user(String id) {
        return need("Users", id);
    }

    private boolean follows(String who, String target) {
        return who != null && count("Follows", f -> who.equals(str(f, "AdderId")) && target.equals(str(f, "FollowId"))) > 0;
    }

    private int fans(String id) {
        return count("Follows", f -> id.equals(str(f, "FollowId")));
    }

    private int goods(String id) {
        return count("Goods", g -> id.equals(str(g, "ObjectId")));
    }

    private int collects(String id) {
        return count("Collections", g -> id.equals(str(g, "ObjectId")));
    }

    private boolean did(String table, String id, String viewer) {
        return count(table, g -> id.equals(str(g, "ObjectId")) && str(g, "TeacherId").equals(viewer)) > 0;
    }

    /** Comments on an object; for a discussion, its replies. */
    private int comments(String id) {
        return count("Comments", c -> id.equals(str(c, "ObjectId"))) + count("Works", w -> id.equals(str(w, "TopicId")));
    }

    private int studioLevel(JsonObject studio, String userId) {
        for (JsonElement m : studio.getAsJsonArray("Members")) {
            if (str(m.getAsJsonObject(), "UserId").equals(userId)) return num(m.getAsJsonObject(), "ManageLevel") + 1;
        }
        return 0;
    }

    private List<JsonObject> published(Predicate<JsonObject> p) {
        return rows("Works", w -> num(w, "IsPublish") == 1 && p.test(w));
    }

    /** Filters the achievement lists share: objectType ("" / 0 = all), gradeId, subjectId. */
    private Predicate<JsonObject> filters(Req r) {
        int type = r.qi("objectType", 0);
        return w -> (type == 0 || num(w, "DynamicType") == type)
                && (r.q("gradeId").isEmpty() || r.q("gradeId").equals("0") || r.q("gradeId").equals(str(w, "GradeId")))
                && (r.q("subjectId").isEmpty() || r.q("subjectId").equals("0") || r.q("subjectId").equals(str(w, "SubjectId")));
    }

    private int hot(JsonObject w) {
        String id = str(w, "Id");
        return goods(id) + collects(id) + comments(id) + count("Works", a -> id.equals(str(a, "QuestionId")));
    }

    private final Comparator<JsonObject> newest = Comparator.comparing((JsonObject w) -> str(w, "PublishDate")).reversed();
    private final Comparator<JsonObject> hottest = Comparator.comparing((JsonObject w) -> -hot(w)).thenComparing(newest);

    /** Sorted, then the page after the row whose Id is lastId, onePageNum long. */
    private static List<JsonObject> page(List<JsonObject> list, Req r, Comparator<JsonObject> order) {
        list.sort(order);
        int from = 0;
        for (int i = 0; i < list.size(); i++) if (str(list.get(i), "Id").equals(r.q("lastId"))) from = i + 1;
        return list.subList(Math.min(from, list.size()), Math.min(from + r.qi("onePageNum", 20), list.size()));
    }

    /** EduDynamicModel rows; orderType 1 = hottest, otherwise newest. */
    private JsonArray dynamics(List<JsonObject> list, Req r) {
        return arr(page(list, r, r.q("orderType").equals("1") ? hottest : newest).stream()
                .map(w -> dynamic(w, r.viewer())).collect(Collectors.toList()));
    }

    /** startNum..endNum, 1-based inclusive rows. */
    private static <T> List<T> range(List<T> list, Req r) {
        int from = Math.max(1, r.qi("startNum", 1)) - 1, to = Math.min(list.size(), r.qi("endNum", 20));
        return from >= to ? new ArrayList<>() : list.subList(from, to);
    }

    private JsonObject dynamic(JsonObject w, String viewer) {
        String id = str(w, "Id");
        int type = num(w, "DynamicType");
        JsonObject author = user(str(w, "AdderId"));
        JsonObject studio = num(w, "PublishType") == 1 ? get("Studios", str(w, "PublisherId")) : null;
        JsonObject topic = type == 10 ? get("Works", str(w, "TopicId")) : type == 9 ? w : null;
        JsonArray fileList = w.has("FileList") ? w.getAsJsonArray("FileList").deepCopy() : new JsonArray();
        if (!str(w, "CoverImg").isEmpty()) fileList.add(obj("Id", id, "FileName", str(w, "Title"), "CoverImg",
                media(str(w, "CoverImg")), "FilePath", media(str(w, "CoverImg")), "Tag", "", "FileType", 0));
        return obj("Id", id, "DynamicType", type, "ActionDescription", ACTIONS[type], "Title", str(w, "Title"),
                "PublishDate", str(w, "PublishDate"), "Summary", str(w, "Summary"),
                "IsGood", did("Goods", id, viewer) ? 1 : 0, "GoodNum", goods(id), "CommentNum", comments(id),
                "IsCollection", did("Collections", id, viewer) ? 1 : 0, "IsTop", num(w, "IsTop"), "CollectNum", collects(id),
                "AnswerNum", count("Works", a -> id.equals(str(a, "QuestionId"))), "AchievementNum", 0,
                "LimitType", num(w, "LimitType"), "IsPublish", num(w, "IsPublish"),
                "TopicInfo", topic == null ? null : obj("Id", str(topic, "Id"), "DicName", str(topic, "Title")),
                "StudioId", studio == null ? "" : str(studio, "Id"), "StudioName", studio == null ? "" : str(studio, "StudioName"),
                "UserId", str(author, "Id"), "UserType", 0, "UserPhoto", media(str(author, "UserPhoto")),
                "UserName", str(author, "UserName"), "UserIntro", str(author, "Intro"), "IsVerify", num(author, "IsVerify"),
                "IsFollow", follows(viewer, str(author, "Id")) ? 1 : 0, "IsAnonymous", num(w, "IsAnonymous"), "FileList", fileList);
    }

    /** UserInfoModel of a person or (UserType 1) a studio. */
    private JsonObject userInfo(String id, String viewer) {
        JsonObject studio = get("Studios", id);
        if (studio != null) {
            return obj("UserId", id, "UserType", 1, "Intro", str(studio, "Intro"), "UserPhoto", media(str(studio, "Logo")),
                    "UserName", str(studio, "StudioName"), "IsVerify", num(studio, "IsVerify"),
                    "IsFollow", follows(viewer, id) ? 1 : 0, "FansNum", fans(id));
        }
        JsonObject u = user(id);
        return obj("UserId", id, "UserType", 0, "Intro", str(u, "Intro"), "UserPhoto", media(str(u, "UserPhoto")),
                "UserName", str(u, "UserName"), "IsVerify", num(u, "IsVerify"),
                "IsFollow", follows(viewer, id) ? 1 : 0, "FansNum", fans(id));
    }

    private JsonObject studioItem(JsonObject s, String viewer) {
        String id = str(s, "Id");
        return obj("Id", id, "Logo", media(str(s, "Logo")), "IsVerify", num(s, "IsVerify"), "StudioName", str(s, "StudioName"),
                "FollowNum", fans(id), "NewAlertNum", 0, "ManageLevel", Math.max(0, studioLevel(s, viewer) - 1), "FansNum", fans(id));
    }

    private JsonObject member(String userId, int level) {
        JsonObject u = user(userId);
        return obj("Id", userId, "UserName", str(u, "UserName"), "UserPhoto", media(str(u, "UserPhoto")),
                "Intro", str(u, "Intro"), "ManageLevel", level);
    }

    private List<JsonObject> studioMembers(JsonObject studio) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement m : studio.getAsJsonArray("Members")) {
            list.add(member(str(m.getAsJsonObject(), "UserId"), num(m.getAsJsonObject(), "ManageLevel")));
        }
        return list;
    }

    private JsonObject themeItem(JsonObject t) {
        String id = str(t, "Id");
        return obj("Id", id, "Logo", media(str(t, "Logo")), "ThemeName", str(t, "ThemeName"), "Intro", str(t, "Intro"),
                "ArticleNum", published(w -> strings(w, "ThemeIds").contains(id) && num(w, "DynamicType") == 1).size(),
                "QuestionNum", published(w -> strings(w, "ThemeIds").contains(id) && num(w, "DynamicType") == 2).size(),
                "CoursewareNum", published(w -> strings(w, "ThemeIds").contains(id) && num(w, "DynamicType") == 5).size(),
                "LessonNum", published(w -> strings(w, "ThemeIds").contains(id) && num(w, "DynamicType") == 7).size());
    }

    private List<JsonObject> studiosOf(String viewer) {
        return rows("Studios", s -> studioLevel(s, viewer) > 0 || follows(viewer, str(s, "Id")));
    }

    private JsonObject session(String userId, String deviceId) {
        remove("Sessions", s -> userId.equals(str(s, "UserId")) && deviceId.equals(str(s, "DeviceId")));
        return add("Sessions", obj("UserId", userId, "DeviceId", deviceId, "LoginToken", token(), "AccessToken", token()));
    }

    private JsonObject loginResult(int status, JsonObject session) {
        return obj("LoginStatus", status, "UserId", session == null ? "" : str(session, "UserId"),
                "LoginToken", session == null ? "" : str(session, "LoginToken"),
                "AccessToken", session == null ? "" : str(session, "AccessToken"));
    }

    private JsonObject findUser(String nameOrPhone) {
        return first(rows("Users", u -> !nameOrPhone.isEmpty()
                && (nameOrPhone.equals(str(u, "Phone")) || nameOrPhone.equalsIgnoreCase(str(u, "LoginName")))));
    }

    private JsonObject sendCode(String phone, String how) {
        JsonObject code = add("Codes", obj("Phone", phone, "Code", String.format("%06d", random.nextInt(1000000)), "Used", false));
        log(how + " verification code for " + phone + ": " + str(code, "Code"));
        return code;
    }

    private JsonObject upload(Req r, byte[] bytes) {
        String path = r.q("relativeServerName");
        if (path.isEmpty()) throw new Fail(FAIL, "缺少 relativeServerName");
        files.put(path, bytes);
        return obj("IsSuccess", true, "StartOffset", bytes.length, "Msg", media(path), "ThumbnailPath", "");
    }

    // ------------------------------------------------------------------ endpoints

    StandInServer() {
        // --- start-up
        on("Time/GetServerTime", r -> Arrays.asList(utcNow()));
        on("Soft/GetSoftInfo", r -> {
            if (!str(db.getAsJsonObject("App"), "AppId").equals(r.q("appId"))) throw new Fail(FAIL, "应用不存在");
            JsonObject version = soft().getAsJsonObject("Version");
            return obj("ServerUTCTime", utcNow(), "ApiUrl", str(soft(), "ApiUrl"), "FileUrl", str(soft(), "FileUrl"),
                    "NewVersion", num(version, "VersionNum") > r.qi("versionNum", 0) ? version : null);
        });
        on("Account/GetAccessToken", r -> {
            JsonObject s = first(rows("Sessions", x -> r.me != null && r.me.equals(str(x, "UserId"))));
            if (s == null) throw new Fail(UNAUTHORIZED, "未登录或登录已失效");
            s.addProperty("AccessToken", token());
            return str(s, "AccessToken");
        });

        // --- log-in
        on("Login/IsExistPhone", r -> count("Users", u -> str(u, "Phone").equals(r.q("phone"))) > 0);
        on("Login/SendPhoneCode", r -> !r.q("phone").matches("1\\d{10}") ? obj("CodeId", "", "SendStatus", 3)
                : obj("CodeId", str(sendCode(r.q("phone"), "SMS"), "Id"), "SendStatus", 1));
        on("Login/SendVoicePhoneCode", r -> {
            JsonObject code = get("Codes", r.q("codeId"));
            if (code == null) return 0;
            log("voice verification code for " + str(code, "Phone") + ": " + str(code, "Code"));
            return 1;
        });
        on("Login/ValidCode", r -> {
            JsonObject code = get("Codes", r.q("codeId"));
            return code != null && !code.get("Used").getAsBoolean() && str(code, "Code").equals(r.q("code"));
        });
        on("Login/LoginByPwd", r -> {
            JsonObject u = findUser(r.b("Phone"));
            if (u == null) return loginResult(2, null);
            if (!md5(str(u, "Password")).equalsIgnoreCase(r.b("Password"))) return loginResult(3, null);
            return loginResult(1, session(str(u, "Id"), r.b("DeviceId")));
        });
        on("Login/LoginByPhone", r -> {
            JsonObject u = first(rows("Users", x -> str(x, "Phone").equals(r.b("Phone"))));
            if (u == null) return loginResult(2, null);
            JsonObject code = last(rows("Codes", c -> str(c, "Phone").equals(r.b("Phone"))));
            if (code == null || code.get("Used").getAsBoolean() || !str(code, "Code").equals(r.b("Code"))) return loginResult(4, null);
            code.addProperty("Used", true);
            return loginResult(1, session(str(u, "Id"), r.b("DeviceId")));
        });
        on("Login/LoginByToken", r -> {
            JsonObject s = first(rows("Sessions", x -> !r.b("LoginToken").isEmpty()
                    && str(x, "LoginToken").equals(r.b("LoginToken")) && str(x, "UserId").equals(r.b("UserId"))));
            if (s == null) return loginResult(7, null);
            s.addProperty("AccessToken", token());
            return loginResult(1, s);
        });
        on("Login/LoginOut", r -> {
            int before = table("Sessions").size();
            remove("Sessions", s -> str(s, "UserId").equals(r.b("UserId"))
                    && (r.b("DeviceId").isEmpty() || str(s, "DeviceId").equals(r.b("DeviceId"))));
            return table("Sessions").size() < before;
        });
        on("Community/GetFirstStatus", r -> user(r.q("teacherId")).get("FirstLogin").getAsBoolean() ? 1 : 0);

        // --- the user's own data
        on("UserCenter/UpdateUserInfo", r -> {
            JsonObject u = user(r.me);
            for (String key : new String[]{"UserName", "UserPhoto", "Intro", "ProvinceName", "CityName", "SchoolId"}) {
                if (r.body.has(key) && !r.body.get(key).isJsonNull()) u.addProperty(key, r.b(key));
            }
            for (String key : new String[]{"ProvinceId", "CityId"}) {
                if (num(r.body, key) != 0) u.addProperty(key, num(r.body, key));
            }
            if (!str(u, "UserName").isEmpty()) u.addProperty("FirstLogin", false);
            return true;
        });
        on("UserCenter/GetUserInfoForUpdate", r -> {
            JsonObject u = user(r.viewer());
            return obj("Id", str(u, "Id"), "UserName", str(u, "UserName"), "UserPhoto", media(str(u, "UserPhoto")),
                    "Intro", str(u, "Intro"), "ProvinceId", num(u, "ProvinceId"), "ProvinceName", str(u, "ProvinceName"),
                    "CityId", num(u, "CityId"), "CityName", str(u, "CityName"), "SchoolId", str(u, "SchoolId"),
                    "BaseEditorUrl", str(soft(), "BaseEditorUrl"));
        });
        on("UserCenter/GetUserCenterInfo", r -> {
            JsonObject u = user(r.viewer());
            String id = str(u, "Id");
            return obj("UserId", id, "UserName", str(u, "UserName"), "UserPhoto", media(str(u, "UserPhoto")),
                    "UserPhone", str(u, "Phone"), "Background", media(str(u, "Background")), "Intro", str(u, "Intro"),
                    "IsVerify", num(u, "IsVerify"), "FollowNum", count("Follows", f -> id.equals(str(f, "AdderId"))),
                    "FansNum", fans(id), "NewAlertNum", count("Alerts", a -> id.equals(str(a, "ToUserId")) && num(a, "IsRead") == 0));
        });
        on("UserCenter/UpdateUserPhoto", r -> {
            user(r.me).addProperty("UserPhoto", r.b("PhotoPath"));
            return true;
        });
        on("UserCenter/UpdateUserBg", r -> {
            user(r.me).addProperty("Background", r.b("PhotoPath"));
            return true;
        });
        on("UserCenter/UpdatePassword", r -> {
            JsonObject u = user(r.me);
            if (!md5(str(u, "Password")).equalsIgnoreCase(r.b("OldPassword"))) return 0;
            if (r.b("NewPassword").isEmpty()) return 2;
            u.addProperty("Password", r.b("NewPassword"));
            return 1;
        });
        on("UserCenter/GetMyStudioList", r -> arr(studiosOf(r.viewer()).stream()
                .map(s -> studioItem(s, r.viewer())).collect(Collectors.toList())));
        on("Push/RegistPush", r -> {
            remove("Pushes", p -> str(p, "UserId").equals(r.me));
            add("Pushes", obj("UserId", r.me, "TokenId", r.b("TokenId"), "DeviceType", num(r.body, "DeviceType")));
            return true;
        });
        on("Push/UnRegistPush", r -> {
            remove("Pushes", p -> str(p, "UserId").equals(r.me));
            return true;
        });
        on("MiChat/GetMiToken", r -> {
            if (r.q("userId").isEmpty()) throw new Fail(FAIL, "缺少 userId");
            return "mimc-" + r.q("userId") + "-" + token();
        });

        // --- community home
        on("Community/GetCommunityInfo", r -> {
            String me = r.viewer();
            List<JsonObject> hot = rows("Studios", s -> true);
            hot.sort(Comparator.comparing((JsonObject s) -> -fans(str(s, "Id"))));
            Function<Integer, JsonArray> top = type -> {
                List<JsonObject> list = published(w -> num(w, "DynamicType") == type);
                list.sort(hottest);
                return arr(list.stream().limit(4).map(w -> dynamic(w, me)).collect(Collectors.toList()));
            };
            return obj("AlertNum", count("Alerts", a -> me.equals(str(a, "ToUserId")) && num(a, "IsRead") == 0),
                    "BannerList", arr(rows("Banners", b -> str(b, "StudioId").isEmpty()).stream().map(this::banner).collect(Collectors.toList())),
                    "StudioList", arr(studiosOf(me).stream().map(s -> studioItem(s, me)).collect(Collectors.toList())),
                    "HotStudioList", arr(hot.stream().map(s -> studioItem(s, me)).collect(Collectors.toList())),
                    "TypeList", arr(rows("Types", t -> true).stream().map(t -> obj("Id", str(t, "Id"), "TypeType", num(t, "TypeType"),
                            "Logo", media(str(t, "Logo")), "TypeName", str(t, "TypeName"))).collect(Collectors.toList())),
                    "ThemeList", arr(rows("Themes", t -> str(t, "StudioId").isEmpty()).stream().map(this::themeItem).collect(Collectors.toList())),
                    "QuestionList", top.apply(2), "CoursewareList", top.apply(5), "LessonList", top.apply(7),
                    "HotSeachContent", str(soft(), "HotSearch"));
        });
        on("Community/GetAlertList", r -> {
            String me = r.viewer();
            int read = r.qi("readNew", 0);
            List<JsonObject> list = rows("Alerts", a -> me.equals(str(a, "ToUserId")) && num(a, "IsRead") == read
                    && (r.q("firstDate").isEmpty() || str(a, "AddDate").compareTo(r.q("firstDate")) < 0));
            list.sort(Comparator.comparing((JsonObject a) -> str(a, "AddDate")).reversed());
            list = list.subList(0, Math.min(list.size(), r.qi("onePageNum", 20)));
            JsonArray out = new JsonArray();
            for (JsonObject a : list) {
                JsonObject from = userInfo(str(a, "UserId"), me);
                out.add(obj("AlertId", str(a, "Id"), "AlertType", num(a, "AlertType"), "AlertTitle", str(a, "AlertTitle"),
                        "AlertContent", str(a, "AlertContent"), "AddDate", str(a, "AddDate"), "UserId", str(a, "UserId"),
                        "UserType", 0, "Intro", str(from, "Intro"), "UserPhoto", str(from, "UserPhoto"), "UserName", str(from, "UserName"),
                        "IsVerify", num(from, "IsVerify"), "IsFollow", num(from, "IsFollow"), "FansNum", num(from, "FansNum")));
                if (read == 0) a.addProperty("IsRead", 1);
            }
            return out;
        });
        on("Article/GetAllArticleList", r -> dynamics(published(w -> num(w, "DynamicType") == 1), r));
        on("Common/GetGradeListForFilter", r -> dictionary("Grades", r));
        on("Common/GetSubjectListForFilter", r -> dictionary("Subjects", r));

        // --- likes, collections, follows
        on("Good/AddGood", r -> {
            if (!did("Goods", r.b("ObjectId"), r.me)) {
                add("Goods", obj("Id", r.b("Id"), "ObjectId", r.b("ObjectId"), "ObjectType", num(r.body, "ObjectType"),
                        "TeacherId", r.me, "AddDate", now()));
            }
            return true;
        });
        on("Common/AddCollection", r -> {
            if (!did("Collections", r.b("ObjectId"), r.me)) {
                add("Collections", obj("Id", r.b("Id"), "ObjectId", r.b("ObjectId"), "ObjectType", num(r.body, "ObjectType"),
                        "TeacherId", r.me, "AddDate", now()));
            }
            return true;
        });
        on("Common/DelCollection", r -> {
            remove("Collections", c -> str(c, "ObjectId").equals(r.b("ObjectId")) && str(c, "TeacherId").equals(r.me));
            return true;
        });
        on("Follow/AddFollow", r -> {
            String target = r.b("FollowId");
            if (target.equals(r.me) || (get("Users", target) == null && get("Studios", target) == null)) return false;
            if (!follows(r.me, target)) {
                add("Follows", obj("Id", r.b("Id"), "FollowId", target, "AdderId", r.me, "AddDate", now()));
                if (get("Users", target) != null) {
                    add("Alerts", obj("ToUserId", target, "UserId", r.me, "AlertType", 1, "AlertTitle",
                            str(user(r.me), "UserName") + " 关注了你", "AlertContent", "", "AddDate", now(), "IsRead", 0));
                }
            }
            return true;
        });
        on("Follow/DelFollow", r -> {
            remove("Follows", f -> str(f, "FollowId").equals(r.b("FollowId")) && str(f, "AdderId").equals(r.me));
            return true;
        });
        on("Follow/GetRecommendUserList", r -> {
            String me = r.viewer();
            List<String> ids = new ArrayList<>();
            for (JsonObject s : rows("Studios", s -> true)) ids.add(str(s, "Id"));
            for (JsonObject u : rows("Users", u -> !str(u, "Id").equals(me))) ids.add(str(u, "Id"));
            ids.sort(Comparator.comparing(id -> -fans(id)));
            return arr(range(ids, r).stream().map(id -> userInfo(id, me)).collect(Collectors.toList()));
        });
        on("Follow/GetFollowList", r -> arr(range(rows("Follows", f -> str(f, "AdderId").equals(r.q("userId"))), r).stream()
                .map(f -> userInfo(str(f, "FollowId"), r.q("userId"))).collect(Collectors.toList())));
        on("Follow/GetFansList", r -> arr(range(rows("Follows", f -> str(f, "FollowId").equals(r.q("userId"))), r).stream()
                .map(f -> userInfo(str(f, "AdderId"), r.q("userId"))).collect(Collectors.toList())));
        on("Follow/GetFollowAchievementList", r -> {
            Set<String> followed = rows("Follows", f -> str(f, "AdderId").equals(r.viewer())).stream()
                    .map(f -> str(f, "FollowId")).collect(Collectors.toSet());
            return dynamics(published(filters(r).and(w -> followed.contains(str(w, "AdderId"))
                    || (num(w, "PublishType") == 1 && followed.contains(str(w, "PublisherId"))))), r);
        });

        // --- school
        on("SchoolEdu/GetSchoolInfo", r -> {
            String me = r.viewer();
            JsonObject school = get("Schools", str(user(me), "SchoolId"));
            if (school == null) return null;
            String id = str(school, "Id");
            Function<Integer, Integer> n = type -> published(w -> num(w, "PublishType") == 2 && id.equals(str(w, "PublisherId"))
                    && num(w, "DynamicType") == type).size();
            return obj("ArticleNum", n.apply(1), "QuestionNum", n.apply(2), "AnswerNum", n.apply(3), "CoursewareNum", n.apply(5),
                    "LessonNum", n.apply(7), "ManageLevel", strings(school, "Managers").contains(me) ? 1 : 0,
                    "MemberList", arr(schoolMembers(school)), "IssueList", new JsonArray(), "FolderList", new JsonArray(),
                    "GradeList", arr(rows("Grades", g -> true).stream().map(g -> obj("Id", str(g, "Id"), "TypeType", 1, "Logo", "",
                            "TypeName", str(g, "DicName"))).collect(Collectors.toList())),
                    "SchoolId", id, "SchoolName", str(school, "SchoolName"), "Background", media(str(school, "Background")),
                    "Intro", str(school, "Intro"));
        });
        on("SchoolEdu/GetSchoolMemberList", r -> arr(range(schoolMembers(need("Schools", r.q("schoolId"))), r)));
        on("SchoolEdu/GetSchoolStudioList", r -> arr(range(rows("Studios", s -> str(s, "SchoolId").equals(r.q("schoolId"))), r)
                .stream().map(s -> studioItem(s, r.viewer())).collect(Collectors.toList())));
        on("SchoolEdu/GetSchoolAchievementList", r -> dynamics(published(filters(r).and(w -> num(w, "PublishType") == 2
                && str(w, "PublisherId").equals(r.q("schoolId")))), r));

        // --- studio home and its tabs
        on("Studio/GetStudioInfo", r -> {
            String me = r.viewer();
            JsonObject s = need("Studios", r.q("studioId"));
            String id = str(s, "Id");
            boolean firstView = count("StudioViews", v -> id.equals(str(v, "StudioId")) && me.equals(str(v, "UserId"))) == 0;
            if (firstView) add("StudioViews", obj("StudioId", id, "UserId", me));
            int level = studioLevel(s, me);
            return obj("Id", id, "MiId", id, "PageName", str(s, "StudioName"), "Intro", str(s, "Intro"),
                    "HeadPhoto", media(str(s, "Logo")), "Background", media(str(s, "Background")), "IsVerify", num(s, "IsVerify"),
                    "FansNum", fans(id), "IsFollow", follows(me, id) ? 1 : 0, "IsFirstView", firstView ? 1 : 0,
                    "AdUrl", str(s, "AdUrl"), "LimitType", num(s, "LimitType"), "IsAccess", 1, "IsTeachingAccess", level > 0 ? 1 : 0,
                    "IsMemeber", level > 0 ? 1 : 0, "ManageLevel", Math.max(0, level - 1),
                    "ThemeList", arr(rows("Themes", t -> id.equals(str(t, "StudioId"))).stream()
                            .map(t -> obj("Id", str(t, "Id"), "DicName", str(t, "ThemeName"))).collect(Collectors.toList())),
                    "BannerList", arr(rows("Banners", b -> id.equals(str(b, "StudioId"))).stream().map(this::banner).collect(Collectors.toList())),
                    "MemberList", arr(studioMembers(s)));
        });
        on("Studio/GetStudioAchievementTypeList", r -> {
            String id = need("Studios", r.q("studioId")).get("Id").getAsString();
            JsonArray out = new JsonArray();
            int[] types = {1, 2, 3, 5, 7};
            String[] names = {"文章", "提问", "回答", "课件", "微课"};
            for (int i = 0; i < types.length; i++) {
                int type = types[i];
                int n = published(w -> studioWork(w, id) && num(w, "DynamicType") == type).size();
                out.add(obj("Id", String.valueOf(type), "DicName", names[i] + "(" + n + ")", "Tag", String.valueOf(n)));
            }
            return out;
        });
        on("Studio/GetStudioAchievementListNew", r -> dynamics(published(filters(r).and(w -> studioWork(w, r.q("studioId"))
                && (r.q("themeId").isEmpty() || strings(w, "ThemeIds").contains(r.q("themeId"))))), r));
        on("Studio/GetStudioMemeberList", r -> arr(range(studioMembers(need("Studios", r.q("studioId"))), r)));
        on("Studio/GetHotStudioList", r -> {
            List<JsonObject> list = rows("Studios", s -> true);
            list.sort(Comparator.comparing((JsonObject s) -> -fans(str(s, "Id"))));
            return arr(range(list, r).stream().map(s -> studioItem(s, r.viewer())).collect(Collectors.toList()));
        });
        on("Studio/UpdateStudioBackground", r -> {
            JsonObject s = need("Studios", r.b("Id"));
            if (studioLevel(s, r.me) < 2) return false;
            s.addProperty("Background", r.b("PhotoPath"));
            return true;
        });
        on("Studio/GetConsultList", r -> {
            List<JsonObject> list = rows("Consults", c -> str(c, "StudioId").equals(r.q("studioId"))
                    && str(c, "Content").contains(r.q("searchContent")));
            list = page(list, r, Comparator.comparing((JsonObject c) -> str(c, "AddDate")).reversed());
            return arr(list.stream().map(c -> obj("Id", str(c, "Id"), "Summary", str(c, "Content"),
                    "IsAnswer", str(c, "Answer").isEmpty() ? 0 : 1, "GoodNum", goods(str(c, "Id")),
                    "CollectNum", collects(str(c, "Id")), "CommentNum", comments(str(c, "Id")))).collect(Collectors.toList()));
        });
        on("Discuss/GetAllQuestionList", r -> {
            List<JsonObject> list = published(w -> num(w, "DynamicType") == 9 && studioWork(w, r.q("studioId")));
            // orderType 0: 按回复时间, 最近有回复 (或刚发起) 的在前; 1: 按发布时间
            Function<JsonObject, String> replied = w -> rows("Works", x -> str(w, "Id").equals(str(x, "TopicId"))).stream()
                    .map(x -> str(x, "PublishDate")).max(String::compareTo).orElse(str(w, "PublishDate"));
            return arr(page(list, r, r.q("orderType").equals("0") ? Comparator.comparing(replied).reversed() : newest)
                    .stream().map(w -> dynamic(w, r.viewer())).collect(Collectors.toList()));
        });
        on("StudioTeaching/GetTeachArchivesList", r -> arr(rows("TeachArchives", a -> str(a, "StudioId").equals(r.q("studioId")))
                .stream().map(a -> obj("Id", str(a, "Id"), "ArchiveName", str(a, "ArchiveName"), "CoverImg", media(str(a, "CoverImg")),
                        "ResearchNum", count("Teachings", t -> str(a, "Id").equals(str(t, "ArchiveId"))))).collect(Collectors.toList())));
        on("StudioTeaching/GetTeachingList", r -> {
            String me = r.viewer();
            JsonObject s = need("Studios", r.q("studioId"));
            List<JsonObject> list = rows("Teachings", t -> str(t, "StudioId").equals(str(s, "Id"))
                    && (studioLevel(s, me) > 1 || strings(t, "Teachers").contains(me)));
            list.sort(Comparator.comparing((JsonObject t) -> str(t, "AddDate")).reversed());
            return arr(range(list, r).stream().map(t -> {
                JsonObject compere = user(str(t, "CompereId"));
                return obj("Id", str(t, "Id"), "TeachingName", str(t, "TeachingName"), "HeadPhoto", media(str(compere, "UserPhoto")),
                        "NickName", str(compere, "UserName"), "TeacherNum", strings(t, "Teachers").size());
            }).collect(Collectors.toList()));
        });
        on("StudioTeaching/AddTeachArchives", r -> {
            JsonObject s = need("Studios", r.b("StudioId"));
            if (studioLevel(s, r.me) < 2 || r.b("ArchiveName").isEmpty()) return false;
            add("TeachArchives", obj("StudioId", str(s, "Id"), "ArchiveName", r.b("ArchiveName"), "CoverImg", r.b("CoverImg")));
            return true;
        });

        // --- files
        on("FileUpload/UploadFile", r -> upload(r, r.filePart()));
        on("FileUpload/UploadCarveFile", r -> {
            // 把这一片写在 offset 处 (重发同一片无害); offset 超出已收到的长度时告诉客户端从哪里续传
            String path = r.q("relativeServerName");
            int offset = r.qi("offset", 0);
            byte[] have = files.getOrDefault(path, new byte[0]);
            if (offset > have.length) {
                return obj("IsSuccess", true, "StartOffset", have.length, "Msg", media(path), "ThumbnailPath", "");
            }
            byte[] piece = r.filePart();
            byte[] all = Arrays.copyOf(have, offset + piece.length);
            System.arraycopy(piece, 0, all, offset, piece.length);
            return upload(r, all);
        });
        // 替身不转码: 登记过的视频即视为已转换
        on("VideoConvert/AddVideoConvertTask", r -> {
            add("VideoConverts", obj("Id", r.b("VideoId"), "VideoName", r.b("VideoName"), "VideoPath", r.b("VideoPath")));
            return true;
        });
        on("VideoConvert/GetVideoConvertStatus", r -> get("VideoConverts", r.q("videoId")) != null ? 1 : 0);
    }

    private boolean studioWork(JsonObject w, String studioId) {
        return num(w, "PublishType") == 1 && str(w, "PublisherId").equals(studioId);
    }

    private JsonObject banner(JsonObject b) {
        return obj("Id", str(b, "Id"), "Banner", media(str(b, "Banner")), "LinkUrl", str(b, "LinkUrl"),
                "ObjectId", str(b, "ObjectId"), "ObjectType", num(b, "ObjectType"));
    }

    private List<JsonObject> schoolMembers(JsonObject school) {
        return rows("Users", u -> str(u, "SchoolId").equals(str(school, "Id"))).stream()
                .map(u -> member(str(u, "Id"), strings(school, "Managers").contains(str(u, "Id")) ? 1 : 0)).collect(Collectors.toList());
    }

    /** Grade / subject filters; isContainAll=1 puts a "全部" entry (empty id = no filter) first. */
    private JsonArray dictionary(String table, Req r) {
        JsonArray out = new JsonArray();
        if (r.q("isContainAll").equals("1")) out.add(obj("Id", "", "DicName", "全部"));
        for (JsonElement e : table(table)) out.add(e);
        return out;
    }
}
