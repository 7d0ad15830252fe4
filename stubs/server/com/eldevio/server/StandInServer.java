/*
 * handle() sends paths without /api/ to serveFile and the rest to dispatch. dispatch looks up the
 * route that on() registered in the constructor, checks the signature and session, and runs the
 * route under the server's lock; a Fail becomes the envelope's status and message. All state is
 * one JsonObject of tables, read through rows/get, changed through add/remove, and replaced by
 * reseedNow from the seed file. List routes share page, range, byDate and dynamics for ordering,
 * access filtering and paging. Hooks stored as system properties let start, reseed and sentCode
 * reach one instance from any class loader.
 */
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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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

import javax.imageio.ImageIO;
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
 * Uploaded files are served back by their path on any host; {@code /content/{id}} serves stored HTML (articles, answers,
 * teaching plans, consultation answers, discussions); {@code /editor/} serves the rich-text editor page beside this file;
 * images the seed names but nobody uploaded come back as a solid-colour PNG.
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
    private String seedText = "";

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
        try {
            seedText = new String(Files.readAllBytes(new File(DIR + "/seed.json").toPath()), StandardCharsets.UTF_8);
            db = JsonParser.parseString(seedText).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.clear();
    }

    private synchronized String lastCode(String phone) {
        JsonObject code = last(rows("Codes", c -> phone.equals(str(c, "Phone"))));
        return code == null ? null : str(code, "Code");
    }

    /** The server's key and certificate (standin.p12); the host also trusts its certificate. */
    public static KeyStore keyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "/standin.p12")) {
            keyStore.load(in, KEY_PASS);
        }
        return keyStore;
    }

    private void listen() throws Exception {
        KeyStore keyStore = keyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // JDK 的 TLS 在第一次握手时才读椭圆曲线参数; 先读好, 以免进程里后来装上的安全提供者 (Robolectric 的 Conscrypt) 接手时读不了
        ssl.createSSLEngine();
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
        InetSocketAddress address = new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), secure ? 443 : 80);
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
            // "host//ChildPlat/..." (editor inserts) arrives as "//ChildPlat/...", which URI reads as an authority
            String path = uri.getScheme() == null && uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() + uri.getRawPath()
                    : uri.getRawPath();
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
            send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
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
        // 注销推送在退出登录之后调用 (会话已删), 以查询参数 userId 指明用户
        if (r.me == null && r.post && !name.matches("(login|fileupload|videoconvert)/.*|push/unregistpush")) {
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
        path = path.replaceAll("/{2,}", "/");
        byte[] bytes = files.get(path);
        String type = "application/octet-stream";
        if (path.startsWith("/editor/") && !path.contains("..")) {
            File file = new File(DIR + path);
            bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("/content/")) {
            String id = path.substring("/content/".length());
            JsonObject o = get("Works", id);
            String html = o != null ? str(o, "Content") : get("Consults", id) != null ? str(get("Consults", id), "Answer")
                    : get("Studios", id) != null ? str(get("Studios", id), "Intro") : null;
            bytes = html == null ? null : ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.matches("(?i).*\\.(jpe?g|png|gif|bmp)$")) {
            type = "image/" + path.substring(path.lastIndexOf('.') + 1).toLowerCase().replace("jpg", "jpeg");
            if (bytes == null && seedText.contains("\"" + path + "\"")) {
                bytes = solidPng(path);
                type = "image/png";
            }
        }
        if (bytes == null) {
            send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, HttpURLConnection.HTTP_OK, type, bytes);
        }
    }

    /** The seed names media it has no bytes for: a 64x64 PNG of one colour (taken from the path) stands in for each. */
    private static byte[] solidPng(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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

    /** Comments on an object; for a discussion, its replies; for a discussion reply, the comments under it. */
    private int comments(String id) {
        return count("Comments", c -> id.equals(str(c, "ObjectId"))) + count("Works", w -> id.equals(str(w, "TopicId")))
                + count("ReplyComments", c -> id.equals(str(c, "ReplyId")));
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

    /** Filters the achievement lists share: objectType ("" / 0 = all), gradeId, subjectId, seriesId. */
    private Predicate<JsonObject> filters(Req r) {
        int type = r.qi("objectType", 0);
        return w -> (type == 0 || num(w, "DynamicType") == type)
                && (r.q("gradeId").isEmpty() || r.q("gradeId").equals("0") || r.q("gradeId").equals(str(w, "GradeId"))
                    || strings(w, "GradeIdList").contains(r.q("gradeId")))
                && (r.q("subjectId").isEmpty() || r.q("subjectId").equals("0") || r.q("subjectId").equals(str(w, "SubjectId")))
                && (r.q("seriesId").isEmpty() || r.q("seriesId").equals(str(w, "SeriesId")));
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

    /** EduDynamicModel rows the viewer may see; orderType 1 = hottest, otherwise newest. */
    private JsonArray dynamics(List<JsonObject> list, Req r) {
        list.removeIf(w -> !access(w, r.viewer()));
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
        JsonArray fileList = files(w, "FileList");
        if (!str(w, "CoverImg").isEmpty()) fileList.add(obj("Id", id, "FileName", str(w, "Title"), "CoverImg",
                media(str(w, "CoverImg")), "FilePath", media(str(w, "CoverImg")), "Tag", "", "FileType", 0));
        return obj("Id", id, "DynamicType", type, "ActionDescription", ACTIONS[type], "Title", str(w, "Title"),
                "PublishDate", str(w, "PublishDate").isEmpty() ? str(w, "AddDate") : str(w, "PublishDate"), "Summary", str(w, "Summary"),
                "IsGood", did("Goods", id, viewer) ? 1 : 0, "GoodNum", goods(id), "CommentNum", comments(id),
                "IsCollection", did("Collections", id, viewer) ? 1 : 0, "IsTop", num(w, "IsTop"), "CollectNum", collects(id),
                "AnswerNum", count("Works", a -> id.equals(str(a, "QuestionId"))),
                "AchievementNum", count("Works", x -> id.equals(str(x, "SeriesId"))),
                "LimitType", num(w, "LimitType"), "IsPublish", num(w, "IsPublish"),
                "TopicInfo", topic == null ? null : obj("Id", str(topic, "Id"), "DicName", str(topic, "Title")),
                "StudioId", studio == null ? "" : str(studio, "Id"), "StudioName", studio == null ? "" : str(studio, "StudioName"),
                "UserId", str(author, "Id"), "UserType", 0, "UserPhoto", media(str(author, "UserPhoto")),
                "UserName", str(author, "UserName"), "UserIntro", str(author, "Intro"), "IsVerify", num(author, "IsVerify"),
                "IsFollow", follows(viewer, str(author, "Id")) ? 1 : 0, "IsAnonymous", num(w, "IsAnonymous"), "FileList", fileList,
                // the *ListModel rows (article / question / answer / courseware / lesson lists) read these too
                "IsManage", manage(w, viewer) ? 1 : 0, "QuestionId", str(w, "QuestionId"), "QuestionTitle", type == 3 ? str(w, "Title") : "",
                "CoursewareName", str(w, "Title"), "LessonName", str(w, "Title"), "CoverImg", media(str(w, "CoverImg")),
                "GradeName", str(get("Grades", str(w, "GradeId")), "DicName"), "SubjectName", str(get("Subjects", str(w, "SubjectId")), "DicName"),
                "CollectionNum", collects(id), "VideoTime", num(w, "VideoTime"), "ViewNum", num(w, "ViewNum"));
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

    // ------------------------------------------------------------------ content helpers

    /** Whatever a like, collection, comment or view points at: a work, a consultation or a theme. */
    private JsonObject object(String id) {
        for (String table : new String[]{"Works", "Consults", "Themes"}) {
            JsonObject o = get(table, id);
            if (o != null) return o;
        }
        return null;
    }

    private String titleOf(JsonObject o) {
        return o == null ? "" : !str(o, "Title").isEmpty() ? str(o, "Title") : !str(o, "ThemeName").isEmpty() ? str(o, "ThemeName")
                : plain(str(o, "Content"));
    }

    /** The DynamicType of a collected object (a theme is 8, a consultation 11). */
    private int typeOf(String id) {
        return get("Works", id) != null ? num(get("Works", id), "DynamicType") : get("Themes", id) != null ? 8
                : get("Consults", id) != null ? 11 : 0;
    }

    /** LimitType 0 公开, 1 订阅 (follows the author or studio), 2 私密 (author only), 3 本园 (same school). */
    private boolean access(JsonObject w, String viewer) {
        String author = str(w, "AdderId");
        if (author.equals(viewer)) return true;
        switch (num(w, "LimitType")) {
            case 1:
                return follows(viewer, author) || follows(viewer, str(w, "PublisherId"));
            case 2:
                return false;
            case 3:
                return get("Users", viewer) != null && str(user(viewer), "SchoolId").equals(str(user(author), "SchoolId"));
            default:
                return true;
        }
    }

    /** The author, or a manager of the studio / school the work is published to. */
    private boolean manage(JsonObject w, String viewer) {
        if (viewer == null) return false;
        if (str(w, "AdderId").equals(viewer)) return true;
        JsonObject studio = num(w, "PublishType") == 1 ? get("Studios", str(w, "PublisherId")) : null;
        return studio != null && studioLevel(studio, viewer) > 1 || num(w, "PublishType") == 2 && schoolManager(str(w, "PublisherId"), viewer);
    }

    private boolean schoolManager(String schoolId, String viewer) {
        JsonObject school = get("Schools", schoolId);
        return school != null && strings(school, "Managers").contains(viewer);
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    private static String cut(String text, int n) {
        return text.length() > n ? text.substring(0, n) : text;
    }

    private String contentUrl(String id) {
        return media("/content/" + id);
    }

    /** Attachments as stored, with their paths made absolute. */
    private JsonArray files(JsonObject o, String key) {
        JsonArray out = new JsonArray();
        if (o.get(key) == null || !o.get(key).isJsonArray()) return out;
        for (JsonElement e : o.getAsJsonArray(key)) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("FilePath", media(str(f, "FilePath")));
            f.addProperty("CoverImg", media(str(f, "CoverImg")));
            out.add(f);
        }
        return out;
    }

    private JsonObject dic(String id, String name) {
        return obj("Id", id, "DicName", name);
    }

    private JsonArray goodUsers(String id) {
        List<JsonObject> list = rows("Goods", g -> id.equals(str(g, "ObjectId")));
        list.sort(Comparator.comparing((JsonObject g) -> str(g, "AddDate")).reversed());
        return arr(list.stream().map(g -> user(str(g, "TeacherId")))
                .map(u -> obj("Id", str(u, "Id"), "DicName", str(u, "UserName"), "Tag", media(str(u, "UserPhoto")))).collect(Collectors.toList()));
    }

    /** Themes (Tag "1") and school folders (Tag "0") the work is filed in. */
    private JsonArray includes(JsonObject w) {
        JsonArray out = new JsonArray();
        for (String id : strings(w, "ThemeIds")) {
            JsonObject t = get("Themes", id);
            if (t != null) out.add(obj("Id", id, "DicName", str(t, "ThemeName"), "Tag", "1"));
        }
        for (String id : strings(w, "FolderIds")) {
            JsonObject f = get("Folders", id);
            if (f != null && num(f, "Deleted") == 0) out.add(obj("Id", id, "DicName", str(f, "FolderName"), "Tag", "0"));
        }
        return out;
    }

    /** The fields every detail page shares (a superset: Gson leaves out what a model does not declare). */
    private JsonObject info(JsonObject w, String viewer) {
        String id = str(w, "Id");
        JsonObject issue = get("Issues", str(w, "IssueId"));
        boolean manage = manage(w, viewer);
        return obj("Id", id, "Title", str(w, "Title"), "Content", str(w, "Content"), "IsAccess", access(w, viewer) ? 1 : 0,
                "Author", userInfo(str(w, "AdderId"), viewer), "IsAnonymous", num(w, "IsAnonymous"),
                "PublishDate", str(w, "PublishDate"), "AddDate", str(w, "PublishDate").isEmpty() ? str(w, "AddDate") : str(w, "PublishDate"),
                "ContentUrl", contentUrl(id), "PublishIntro", str(w, "Summary"), "ViewNum", num(w, "ViewNum"),
                "CommentNum", comments(id), "CollectNum", collects(id), "CollectionNum", collects(id),
                "IsCollect", did("Collections", id, viewer) ? 1 : 0, "IsCollection", did("Collections", id, viewer) ? 1 : 0,
                "GoodNum", goods(id), "IsGood", did("Goods", id, viewer) ? 1 : 0, "IsPublish", num(w, "IsPublish"),
                "Issue", issue == null ? null : dic(str(issue, "Id"), str(issue, "IssueName")),
                "IsManage", manage ? 1 : 0, "IsSchoolManage", schoolManager(str(user(str(w, "AdderId")), "SchoolId"), viewer) ? 1 : 0,
                "IsGrowingManage", 0, "GoodUserList", goodUsers(id), "TagList", arr(strings(w, "TagList")), "IncludeList", includes(w),
                "LimitType", num(w, "LimitType"), "IsAllowComment", num(w, "IsAllowComment"), "FileList", files(w, "FileList"));
    }

    /** A detail page was opened: counts a view and keeps it in the viewer's history (newest once). */
    private void view(JsonObject w, String viewer) {
        w.addProperty("ViewNum", num(w, "ViewNum") + 1);
        if (get("Users", viewer) == null) return;
        remove("Views", v -> viewer.equals(str(v, "TeacherId")) && str(w, "Id").equals(str(v, "ObjectId")));
        add("Views", obj("TeacherId", viewer, "ObjectId", str(w, "Id"), "ViewDate", now()));
    }

    private JsonObject work(String id) {
        return need("Works", id);
    }

    /** Copies the given body fields onto a row (absent or null fields leave the row as it was). */
    private JsonObject copy(JsonObject row, JsonObject body, String... keys) {
        for (String key : keys) {
            if (body.has(key) && !body.get(key).isJsonNull()) row.add(key, body.get(key).deepCopy());
        }
        return row;
    }

    /** The fields of a row an edit screen gets back (paths made absolute). */
    private JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = copy(new JsonObject(), row, keys);
        if (out.has("FileList")) out.add("FileList", files(row, "FileList"));
        return out;
    }

    /** Add-or-update of the author's own article / question / answer, keyed by the Id the app generated. */
    private JsonObject saveWork(Req r, int type, String... keys) {
        JsonObject w = get("Works", r.b("Id"));
        if (w != null && !manage(w, r.me)) throw new Fail(FAIL, "无权修改");
        if (w == null) w = add("Works", obj("Id", r.b("Id"), "DynamicType", type, "AdderId", r.me, "AddDate", now(), "IsPublish", 0));
        copy(w, r.body, keys);
        placePublisher(w);
        if (num(w, "IsPublish") == 1 && str(w, "PublishDate").isEmpty()) w.addProperty("PublishDate", now());
        return w;
    }

    /** PublishType 0: the author's own space; 2 without a school given: the author's school. */
    private void placePublisher(JsonObject w) {
        int type = num(w, "PublishType");
        if (type == 0) w.addProperty("PublisherId", str(w, "AdderId"));
        if (type == 2 && str(w, "PublisherId").isEmpty()) w.addProperty("PublisherId", str(user(str(w, "AdderId")), "SchoolId"));
    }

    /** Publishes (with the AddPublishModel fields) or withdraws a work. */
    private boolean publish(String id, Req r, boolean on) {
        JsonObject w = get("Works", id);
        if (w == null || !manage(w, r.me)) return false;
        w.addProperty("IsPublish", on ? 1 : 0);
        if (on) {
            copy(w, r.body, "IsAllowComment", "IsAnonymous", "PublishType", "IssueId", "PublisherId");
            placePublisher(w);
            w.addProperty("PublishDate", now());
        }
        return true;
    }

    /** Deletes a work with its answers / replies and everything pointing at them. */
    private boolean delWork(String id, String me) {
        JsonObject w = get("Works", id);
        if (w == null || !manage(w, me)) return false;
        Set<String> ids = rows("Works", x -> id.equals(str(x, "QuestionId")) || id.equals(str(x, "TopicId"))).stream()
                .map(x -> str(x, "Id")).collect(Collectors.toSet());
        ids.add(id);
        remove("Works", x -> ids.contains(str(x, "Id")));
        Set<String> commentIds = rows("Comments", c -> ids.contains(str(c, "ObjectId"))).stream().map(c -> str(c, "Id")).collect(Collectors.toSet());
        remove("Comments", c -> commentIds.contains(str(c, "Id")));
        remove("Replies", x -> commentIds.contains(str(x, "CommentId")));
        remove("CommentGoods", x -> commentIds.contains(str(x, "CommentId")));
        remove("ReplyComments", x -> ids.contains(str(x, "ReplyId")));
        for (String table : new String[]{"Goods", "Collections", "Views"}) remove(table, x -> ids.contains(str(x, "ObjectId")));
        return true;
    }

    /** Files a work into a theme (ThemeIds) or a school folder (FolderIds), or takes it out. */
    private boolean file(String id, String key, String into, boolean on) {
        JsonObject w = get("Works", id);
        if (w == null || into.isEmpty()) return false;
        List<String> list = strings(w, key);
        list.remove(into);
        if (on) list.add(into);
        w.add(key, arr(list));
        return true;
    }

    /** A notification; LinkId is what the tap opens (the comment for 2/3, the answer for 4). */
    private void alert(String to, String from, int type, String linkId, String title, String content) {
        if (to.isEmpty() || to.equals(from) || get("Users", to) == null) return;
        add("Alerts", obj("ToUserId", to, "UserId", from, "AlertType", type, "LinkId", linkId,
                "AlertTitle", str(user(from), "UserName") + title, "AlertContent", cut(plain(content), 100), "AddDate", now(), "IsRead", 0));
    }

    /** ArticleNum...LessonNum of a set of works. */
    private JsonObject counted(JsonObject o, List<JsonObject> works) {
        String[] keys = {"ArticleNum", "QuestionNum", "AnswerNum", "", "CoursewareNum", "", "LessonNum"};
        for (int i = 0; i < keys.length; i++) {
            int type = i + 1;
            if (!keys[i].isEmpty()) o.addProperty(keys[i], works.stream().filter(w -> num(w, "DynamicType") == type).count());
        }
        return o;
    }

    /** Authors of a set of works, most works first (名人堂). */
    private List<JsonObject> fame(List<JsonObject> works, String viewer) {
        Map<String, Integer> by = new LinkedHashMap<>();
        for (JsonObject w : works) by.merge(str(w, "AdderId"), 1, Integer::sum);
        return by.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .map(e -> userInfo(e.getKey(), viewer)).collect(Collectors.toList());
    }

    /** TypeInfoModel of a theme, a category or a folder. */
    private JsonObject typeInfo(String id, String name, int type, String intro, String background, boolean manage,
                                List<JsonObject> works, String viewer) {
        return counted(obj("Id", id, "TypeName", name, "Type", type, "Intro", intro, "Background", media(background),
                "IsManage", manage ? 1 : 0, "IsCollection", did("Collections", id, viewer) ? 1 : 0,
                "UserList", arr(fame(works, viewer).stream().limit(10).collect(Collectors.toList()))), works);
    }

    private JsonArray fameList(List<JsonObject> works, Req r) {
        return arr(range(fame(works, r.viewer()), r));
    }

    /** Rows older than firstDate, newest first, onePageNum of them. */
    private JsonArray byDate(List<JsonObject> list, Req r) {
        String first = r.q("firstDate");
        list.removeIf(w -> !access(w, r.viewer()) || !first.isEmpty() && str(w, "PublishDate").compareTo(first) >= 0);
        list.sort(newest);
        return arr(list.stream().limit(r.qi("onePageNum", 20)).map(w -> dynamic(w, r.viewer())).collect(Collectors.toList()));
    }

    /**
     * One scope's lists: {prefix}DynamicList (by date), {prefix}{Article|Question|Answer|Courseware}List and
     * {prefix}AchievementList (filters, lastId paging).
     */
    private void scope(String prefix, Function<Req, Predicate<JsonObject>> in, String... kinds) {
        List<String> types = Arrays.asList("Article", "Question", "Answer", "", "Courseware");
        for (String kind : kinds) {
            int type = types.indexOf(kind) + 1;
            on(prefix + kind + "List", r -> kind.equals("Dynamic") ? byDate(published(in.apply(r)), r)
                    : dynamics(published(filters(r).and(in.apply(r)).and(w -> type == 0 || num(w, "DynamicType") == type)), r));
        }
    }

    private boolean followed(String viewer, JsonObject w) {
        return follows(viewer, str(w, "AdderId")) || num(w, "PublishType") == 1 && follows(viewer, str(w, "PublisherId"));
    }

    private Predicate<JsonObject> inSchool(String schoolId) {
        return w -> num(w, "PublishType") == 2 && str(w, "PublisherId").equals(schoolId);
    }

    /** Works of a category: TypeType 1 region (city code), 2 type, 5 grade, 3 / 4 tag (those come by name). */
    private Predicate<JsonObject> ofType(String id, int typeType) {
        switch (typeType) {
            case 1:
                return w -> id.equals(str(w, "CityId"));
            case 5:
                return w -> id.equals(str(w, "GradeId")) || strings(w, "GradeIdList").contains(id);
            case 2:
                return w -> id.equals(str(w, "TypeId"));
            default:
                return w -> strings(w, "TagList").contains(id) || str(w, "Title").contains(id);
        }
    }

    private String typeName(String id, int typeType) {
        JsonObject row = typeType == 5 ? get("Grades", id) : typeType == 2 ? get("Types", id) : null;
        return typeType == 1 ? place(id) : row == null ? id : !str(row, "TypeName").isEmpty() ? str(row, "TypeName") : str(row, "DicName");
    }

    /** A province's or city's name by its code, from the city picker's own data (stubs/libs); the code if unknown. */
    private static String place(String code) {
        if (places == null) {
            places = new HashMap<>();
            try {
                for (JsonElement p : JsonParser.parseString(new String(Files.readAllBytes(new File(DIR
                        + "/../libs/test/growing/com/citypickerlibrary/citydata.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                    places.put(str(p.getAsJsonObject(), "id"), str(p.getAsJsonObject(), "name"));
                    for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) places.put(str(c.getAsJsonObject(), "id"), str(c.getAsJsonObject(), "name"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places.getOrDefault(code, code);
    }

    private static Map<String, String> places;

    /** Search hits: Title / Summary / tag containing the text, inside AreaType 0 all, 1 school, 2 studio, 3 my follows. */
    private Predicate<JsonObject> searched(Req r) {
        String text = r.q("searchContent").trim(), area = r.q("AreaId"), viewer = r.viewer();
        int type = r.qi("AreaType", 0);
        return w -> (str(w, "Title").contains(text) || str(w, "Summary").contains(text) || strings(w, "TagList").contains(text))
                && (type == 0 || type == 1 && inSchool(area).test(w) || type == 2 && studioWork(w, area) || type == 3 && followed(viewer, w));
    }

    private List<JsonObject> searchedThemes(Req r) {
        String text = r.q("searchContent").trim();
        String studio = r.qi("AreaType", 0) == 2 ? r.q("AreaId") : "";
        return rows("Themes", t -> str(t, "StudioId").equals(studio) && (str(t, "ThemeName").contains(text) || str(t, "Intro").contains(text)));
    }

    /** A theme as a list row (DynamicType 8). */
    private JsonObject themeDynamic(JsonObject t, String viewer) {
        String id = str(t, "Id");
        JsonArray cover = new JsonArray();
        if (!str(t, "Logo").isEmpty()) cover.add(obj("Id", id, "FileName", str(t, "ThemeName"), "CoverImg", media(str(t, "Logo")),
                "FilePath", media(str(t, "Logo")), "Tag", "", "FileType", 0));
        return obj("Id", id, "DynamicType", 8, "ActionDescription", "", "Title", str(t, "ThemeName"), "Summary", str(t, "Intro"),
                "PublishDate", str(t, "AddDate").isEmpty() ? now() : str(t, "AddDate"), "IsCollection", did("Collections", id, viewer) ? 1 : 0,
                "CollectNum", collects(id), "UserName", "", "UserPhoto", "", "FileList", cover);
    }

    /** Rows of the user's own: DicModel {Id = type, DicName = Tag = count} for the tabs. */
    private JsonArray statistics(List<String> ids, int... types) {
        JsonArray out = new JsonArray();
        for (int type : types) {
            String count = String.valueOf(ids.stream().filter(id -> typeOf(id) == type).count());
            JsonObject dic = dic(String.valueOf(type), count);
            dic.addProperty("Tag", count);
            out.add(dic);
        }
        return out;
    }

    private JsonObject comment(JsonObject c, String viewer) {
        String id = str(c, "Id");
        JsonObject u = user(str(c, "AdderId"));
        JsonObject target = object(str(c, "ObjectId"));
        List<JsonObject> replies = rows("Replies", x -> id.equals(str(x, "CommentId")));
        replies.sort(Comparator.comparing((JsonObject x) -> str(x, "AddDate")));
        return obj("CommentId", id, "SenderId", str(u, "Id"), "SenderName", str(u, "UserName"), "SenderPhoto", media(str(u, "UserPhoto")),
                "IsVerify", num(u, "IsVerify"), "Content", str(c, "Content"), "ObjectId", str(c, "ObjectId"), "ObjectTitle", titleOf(target),
                "ObjectType", num(c, "ObjectType"), "AddDate", str(c, "AddDate"),
                "IsManage", str(u, "Id").equals(viewer) || target != null && str(target, "AdderId").equals(viewer) ? 1 : 0,
                "IsGood", count("CommentGoods", g -> id.equals(str(g, "CommentId")) && str(g, "AdderId").equals(viewer)) > 0 ? 1 : 0,
                "GoodNum", count("CommentGoods", g -> id.equals(str(g, "CommentId"))), "ReplyNum", replies.size(),
                "ReplyList", arr(replies.stream().map(x -> reply(x, viewer)).collect(Collectors.toList())));
    }

    private JsonObject reply(JsonObject x, String viewer) {
        JsonObject u = user(str(x, "AdderId"));
        JsonObject to = get("Users", str(x, "ToUserId"));
        return obj("Id", str(x, "Id"), "Content", str(x, "Content"), "SenderId", str(u, "Id"), "SenderName", str(u, "UserName"),
                "SenderPhoto", media(str(u, "UserPhoto")), "ToUserId", to == null ? "" : str(to, "Id"),
                "ToUserName", to == null ? "" : str(to, "UserName"), "IsManage", str(u, "Id").equals(viewer) ? 1 : 0);
    }

    /** ReplyCommentModel: a comment under a discussion reply. */
    private JsonObject replyComment(JsonObject c, String viewer) {
        JsonObject u = user(str(c, "AdderId"));
        JsonObject to = get("Users", str(c, "ToUserId").trim());
        return obj("Id", str(c, "Id"), "AuthorId", str(u, "Id"), "AuthorName", str(u, "UserName"), "HeadPhoto", media(str(u, "UserPhoto")),
                "AddDate", str(c, "AddDate"), "IsManage", str(u, "Id").equals(viewer) ? 1 : 0, "ToUserId", to == null ? "" : str(to, "Id"),
                "ToUserName", to == null ? "" : str(to, "UserName"), "Content", str(c, "Content"));
    }

    private List<JsonObject> folders(String schoolId) {
        return rows("Folders", f -> schoolId.equals(str(f, "SchoolId")) && num(f, "Deleted") == 0);
    }

    private JsonObject folderItem(JsonObject f) {
        String id = str(f, "Id");
        return counted(obj("Id", id, "FolderName", str(f, "FolderName"), "Intro", str(f, "Intro"), "CoverImg", media(str(f, "CoverImg"))),
                published(w -> strings(w, "FolderIds").contains(id)));
    }

    /** 年级: 种子存年级 id, 应用新建课题时发的是年级名 (GradeListModel.getTypeName) */
    private String gradeNames(JsonObject o) {
        return strings(o, "GradeIdList").stream().map(g -> get("Grades", g) == null ? g : str(get("Grades", g), "DicName"))
                .collect(Collectors.joining(","));
    }

    private JsonObject issueItem(JsonObject i) {
        String id = str(i, "Id");
        return obj("Id", id, "IssueName", str(i, "IssueName"), "Author", str(user(str(i, "AdderId")), "UserName"),
                "GradeNames", gradeNames(i), "AttendNum", published(w -> id.equals(str(w, "IssueId"))).stream()
                        .map(w -> str(w, "AdderId")).distinct().count());
    }

    private JsonObject teacher(String userId, int level, List<String> groups) {
        JsonObject u = user(userId);
        return obj("Id", userId, "HeadPhoto", media(str(u, "UserPhoto")), "TeacherName", str(u, "UserName"),
                "ManageLevel", level, "GroupIds", groups);
    }

    private List<JsonObject> studioTeachers(JsonObject studio) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement m : studio.getAsJsonArray("Members")) {
            String id = str(m.getAsJsonObject(), "UserId");
            out.add(teacher(id, num(m.getAsJsonObject(), "ManageLevel"), rows("StudioGroups", g -> strings(g, "TeacherIds").contains(id))
                    .stream().map(g -> str(g, "Id")).collect(Collectors.toList())));
        }
        return out;
    }

    /** ViewPointListModel / TeachRemarkListModel: a viewpoint or remark of a teaching session. */
    private JsonObject teachingPost(JsonObject p, String viewer) {
        JsonObject u = user(str(p, "AdderId"));
        JsonObject t = get("Teachings", str(p, "TeachingId"));
        boolean mine = str(u, "Id").equals(viewer);
        boolean lead = t != null && (str(t, "CompereId").equals(viewer) || studioLevel(need("Studios", str(t, "StudioId")), viewer) > 1);
        return obj("Id", str(p, "Id"), "AdderId", str(u, "Id"), "AdderName", str(u, "UserName"), "HeadPhoto", media(str(u, "UserPhoto")),
                "Content", str(p, "Content"), "AddDate", str(p, "AddDate"), "IsDelete", mine || lead ? 1 : 0, "IsUpdate", mine ? 1 : 0,
                "IsManage", mine || lead ? 1 : 0, "files", files(p, "files"));
    }

    /** A chat group: a studio or a school (ChatId = its numeric MIMC topic id, MiId). */
    private JsonObject chatGroup(JsonObject owner, String viewer) {
        boolean studio = owner.has("Members");
        List<String[]> members = new ArrayList<>();
        if (studio) {
            for (JsonElement m : owner.getAsJsonArray("Members")) {
                members.add(new String[]{str(m.getAsJsonObject(), "UserId"), num(m.getAsJsonObject(), "ManageLevel") > 0 ? "1" : "0"});
            }
        } else {
            for (JsonObject u : rows("Users", u -> str(u, "SchoolId").equals(str(owner, "Id")))) {
                members.add(new String[]{str(u, "Id"), strings(owner, "Managers").contains(str(u, "Id")) ? "1" : "0"});
            }
        }
        String chatId = str(owner, "MiId");
        JsonObject last = last(messages(chatId, viewer, true));
        return obj("ChatId", chatId, "ChatName", str(owner, studio ? "StudioName" : "SchoolName"),
                "ChatLogo", media(str(owner, studio ? "Logo" : "Background")), "IsGroup", 1, "IsFixed", 1, "IsQuiet", quiet(chatId, viewer),
                "IsAdmin", members.stream().anyMatch(m -> m[0].equals(viewer) && m[1].equals("1")) ? 1 : 0, "MsgNum", 0,
                "NewsMsg", last == null ? null : message(last, viewer),
                "UserList", arr(members.stream().map(m -> {
                    JsonObject u = user(m[0]);
                    return obj("UserId", m[0], "UserName", str(u, "UserName"), "UserPhoto", media(str(u, "UserPhoto")), "IsOwner", Integer.parseInt(m[1]));
                }).collect(Collectors.toList())));
    }

    private int quiet(String chatId, String viewer) {
        JsonObject q = first(rows("ChatQuiet", x -> chatId.equals(str(x, "ChatId")) && str(x, "UserId").equals(viewer)));
        return q == null ? 0 : num(q, "IsQuiet");
    }

    /** Stored messages of a group (GroupId) or between two accounts, oldest first. */
    private List<JsonObject> messages(String chatId, String viewer, boolean group) {
        List<JsonObject> list = rows("Messages", m -> group ? chatId.equals(str(m, "GroupId")) : str(m, "GroupId").isEmpty()
                && (str(m, "FromId").equals(viewer) && str(m, "ToUserId").equals(chatId)
                || str(m, "FromId").equals(chatId) && str(m, "ToUserId").equals(viewer)));
        list.sort(Comparator.comparing((JsonObject m) -> str(m, "MsgDate")));
        return list;
    }

    /** MessageModel and MsgModel in one (FromId / FromUserId); MsgType 0 sent by the viewer, 2 received. */
    private JsonObject message(JsonObject m, String viewer) {
        JsonObject from = userInfo(str(m, "FromId"), viewer);
        long time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(m, "MsgDate")).getTime();
        } catch (java.text.ParseException e) {
            time = 0;
        }
        return obj("MsgId", str(m, "MsgId"), "MsgType", str(m, "FromId").equals(viewer) ? 0 : 2, "FromId", str(m, "FromId"),
                "FromUserId", str(m, "FromId"), "FromUserHeader", str(from, "UserPhoto"), "FromUserName", str(from, "UserName"),
                "ToUserId", str(m, "ToUserId"), "GroupId", str(m, "GroupId"), "ContentType", num(m, "ContentType"),
                "MsgContent", str(m, "MsgContent"), "FileUrl", media(str(m, "FileUrl")), "Thumbnail", media(str(m, "Thumbnail")),
                "FileSecond", num(m, "FileSecond"), "FileSize", num(m, "FileSize"), "SendStatus", 0,
                "IsGroupMsg", str(m, "GroupId").isEmpty() ? 0 : 1, "IsRead", 1, "MsgDate", str(m, "MsgDate"), "Timestamp", time);
    }

    /** The studio or school a group chat id (MiId, or the studio's own id) names. */
    private JsonObject groupOwner(String chatId) {
        JsonObject owner = first(rows("Studios", s -> chatId.equals(str(s, "MiId")) || chatId.equals(str(s, "Id"))));
        return owner != null ? owner : first(rows("Schools", s -> chatId.equals(str(s, "MiId"))));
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
                if (num(r.body, key) != 0) {
                    u.addProperty(key, num(r.body, key));
                    u.addProperty(key.replace("Id", "Name"), place(r.b(key)));
                }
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
            remove("Pushes", p -> str(p, "UserId").equals(r.q("userId")));
            return true;
        });
        // Data: MIMC 令牌服务返回的 JSON 原文, 应用原样交给 MIMC SDK 的 MIMCTokenFetcher
        on("MiChat/GetMiToken", r -> {
            String account = r.q("userId");
            if (get("Users", account) == null && get("Studios", account) == null) throw new Fail(FAIL, "账号不存在");
            String key = token();
            return gson.toJson(obj("code", 200, "message", "success", "data", obj("appId", r.q("appId"),
                    "appPackage", "com.eldevio.edu", "appAccount", account, "miChid", 9, "miUserId", String.valueOf(account.hashCode() & 0x7fffffff),
                    "miUserSecurityKey", key, "token", key, "regionBucket", 0, "feDomainName", "mi.chat-api.example",
                    "relayDomainName", "mi.chat-api.example")));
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
            // readNew 1 = 新消息 (社区/我的页的未读提示打开), 0 = 历史消息
            List<JsonObject> list = rows("Alerts", a -> me.equals(str(a, "ToUserId")) && num(a, "IsRead") != read
                    && (r.q("firstDate").isEmpty() || str(a, "AddDate").compareTo(r.q("firstDate")) < 0));
            list.sort(Comparator.comparing((JsonObject a) -> str(a, "AddDate")).reversed());
            list = list.subList(0, Math.min(list.size(), r.qi("onePageNum", 20)));
            JsonArray out = new JsonArray();
            for (JsonObject a : list) {
                // AlertId 是提醒所指的对象: 评论/点赞为评论 Id, 回答为回答 Id (应用按它打开回答页)
                JsonObject from = userInfo(str(a, "UserId"), me);
                int type = num(a, "AlertType");
                out.add(obj("AlertId", str(a, "LinkId").isEmpty() ? str(a, "Id") : str(a, "LinkId"), "AlertType", type,
                        "AlertTitle", str(a, "AlertTitle"), "AlertContent", str(a, "AlertContent"), "AddDate", str(a, "AddDate"),
                        "UserId", str(a, "UserId"),
                        "UserType", 0, "Intro", str(from, "Intro"), "UserPhoto", str(from, "UserPhoto"), "UserName", str(from, "UserName"),
                        "IsVerify", num(from, "IsVerify"), "IsFollow", num(from, "IsFollow"), "FansNum", num(from, "FansNum")));
                if (read == 1) a.addProperty("IsRead", 1);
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
                    "MemberList", arr(schoolMembers(school)), "IssueList", arr(rows("Issues", i -> id.equals(str(i, "SchoolId"))).stream()
                            .map(i -> issueItem(i)).collect(Collectors.toList())),
                    "FolderList", arr(folders(id).stream().map(this::folderItem).collect(Collectors.toList())),
                    "GradeList", arr(rows("Grades", g -> true).stream().map(g -> obj("Id", str(g, "Id"), "TypeType", 1, "Logo", "",
                            "TypeName", str(g, "DicName"))).collect(Collectors.toList())),
                    "SchoolId", id, "SchoolName", str(school, "SchoolName"), "Background", media(str(school, "Background")),
                    "Intro", str(school, "Intro"));
        });
        on("SchoolEdu/GetSchoolMemberList", r -> arr(range(schoolMembers(need("Schools", r.q("schoolId"))), r)));
        on("SchoolEdu/GetSchoolStudioList", r -> arr(range(rows("Studios", s -> str(s, "SchoolId").equals(r.q("schoolId"))), r)
                .stream().map(s -> studioItem(s, r.viewer())).collect(Collectors.toList())));

        // --- studio home and its tabs
        on("Studio/GetStudioInfo", r -> {
            String me = r.viewer();
            JsonObject s = need("Studios", r.q("studioId"));
            String id = str(s, "Id");
            boolean firstView = count("StudioViews", v -> id.equals(str(v, "StudioId")) && me.equals(str(v, "UserId"))) == 0;
            if (firstView) add("StudioViews", obj("StudioId", id, "UserId", me));
            int level = studioLevel(s, me);
            return obj("Id", id, "MiId", str(s, "MiId"), "PageName", str(s, "StudioName"), "Intro", str(s, "Intro"),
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

        contentRoutes();
        placeRoutes();
        studioRoutes();
        chatRoutes();
    }

    // ------------------------------------------------------------------ articles, questions, answers, comments

    private void contentRoutes() {
        // --- articles
        on("Article/GetArticleInfo", r -> {
            JsonObject w = work(r.q("articleId"));
            view(w, r.viewer());
            return info(w, r.viewer());
        });
        on("Article/GetArticleTypeList", r -> arr(rows("Types", t -> true).stream().map(t -> dic(str(t, "Id"), str(t, "TypeName")))
                .collect(Collectors.toList())));
        on("Article/GetArticleTagList", r -> arr(tags(w -> num(w, "DynamicType") == 1, r.viewer())));
        on("Article/AddArticle", r -> {
            JsonObject w = saveWork(r, 1, "Title", "Content", "Summary", "TypeId", "IsAllowComment", "IsAnonymous", "PublishType",
                    "IssueId", "IsPublish", "PublisherId", "GradeIdList", "TagList");
            if (str(w, "Summary").isEmpty()) w.addProperty("Summary", cut(plain(str(w, "Content")), 100));
            return true;
        });
        on("Article/UpdateArticle", routes.get("article/addarticle"));
        on("Article/GetArticleForUpdate", r -> pick(work(r.q("articleId")), "Id", "Title", "Content", "Summary", "TypeId", "IsAllowComment",
                "IsAnonymous", "PublishType", "IssueId", "IsPublish", "PublisherId", "PublishDate", "AdderId", "GradeIdList", "TagList"));
        on("Article/DelArticle", r -> delWork(r.q("articleId"), r.me));
        on("Article/AddPublishArticle", r -> publish(r.b("ObjectId"), r, true));
        on("Article/DelPublishArticle", r -> publish(r.q("articleId"), r, false));
        on("Article/GetAllArticleList", r -> dynamics(published(w -> num(w, "DynamicType") == 1), r));

        // --- questions
        on("Question/GetQuestionInfo", r -> {
            JsonObject w = work(r.q("questionId"));
            view(w, r.viewer());
            JsonObject o = myAnswer(info(w, r.viewer()), str(w, "Id"), r.viewer());
            o.addProperty("AnswerNum", published(a -> str(w, "Id").equals(str(a, "QuestionId"))).size());
            return o;
        });
        on("Question/GetQuestionAnswerList", r -> {
            // orderType 0 最热, 1 时间正序, 2 时间倒序
            Comparator<JsonObject> asc = Comparator.comparing((JsonObject w) -> str(w, "PublishDate"));
            int order = r.qi("orderType", 0);
            return dynamicsBy(published(w -> r.q("questionId").equals(str(w, "QuestionId"))), r,
                    order == 0 ? hottest : order == 1 ? asc : asc.reversed());
        });
        on("Question/GetSimilarQuestionList", r -> {
            String title = r.q("title").trim();
            return arr(title.isEmpty() ? new ArrayList<>() : published(w -> num(w, "DynamicType") == 2 && str(w, "Title").contains(title))
                    .stream().limit(10).map(w -> dic(str(w, "Id"), str(w, "Title"))).collect(Collectors.toList()));
        });
        on("Question/GetQuestionTagList", r -> arr(tags(w -> num(w, "DynamicType") == 2, r.viewer()).stream().map(t -> dic(t, t))
                .collect(Collectors.toList())));
        on("Question/AddQuestion", r -> {
            JsonObject w = saveWork(r, 2, "Title", "Intro", "IsAnonymous", "IsPublish", "PublishType", "IssueId", "PublisherId",
                    "FileList", "GradeIdList", "TagList");
            w.addProperty("Content", str(w, "Intro"));
            w.addProperty("Summary", cut(str(w, "Intro"), 100));
            return true;
        });
        on("Question/UpdateQuestion", routes.get("question/addquestion"));
        on("Question/GetQuestionForUpdate", r -> pick(work(r.q("questionId")), "Id", "Title", "Intro", "IsAnonymous", "IsPublish",
                "PublishType", "IssueId", "PublisherId", "PublishDate", "AdderId", "AddDate", "FileList", "GradeIdList", "TagList"));
        on("Question/DelQuestion", r -> delWork(r.q("questionId"), r.me));
        on("Question/AddPublishQuestion", r -> publish(r.b("ObjectId"), r, true));
        on("Question/DelPublishQuestion", r -> publish(r.q("questionId"), r, false));
        on("Question/GetAllQuestionList", r -> dynamics(published(w -> num(w, "DynamicType") == 2), r));

        // --- answers
        on("Answer/GetAnswerInfo", r -> {
            JsonObject w = work(r.q("answerId"));
            view(w, r.viewer());
            JsonObject o = info(w, r.viewer());
            o.addProperty("QuestionId", str(w, "QuestionId"));
            o.addProperty("QuestionTitle", str(w, "Title"));
            o.addProperty("AnswerNum", count("Works", a -> str(w, "QuestionId").equals(str(a, "QuestionId"))));
            return myAnswer(o, str(w, "QuestionId"), r.viewer());
        });
        on("Answer/AddAnswer", r -> {
            JsonObject question = work(r.b("QuestionId").isEmpty() ? str(get("Works", r.b("Id")), "QuestionId") : r.b("QuestionId"));
            boolean wasPublished = num(get("Works", r.b("Id")), "IsPublish") == 1;
            JsonObject w = saveWork(r, 3, "QuestionId", "Content", "Summary", "IsAllowComment", "IsAnonymous", "IsPublish");
            w.addProperty("Title", str(question, "Title"));
            if (str(w, "Summary").isEmpty()) w.addProperty("Summary", cut(plain(str(w, "Content")), 100));
            if (num(w, "IsPublish") == 1 && !wasPublished) {
                alert(str(question, "AdderId"), r.me, 4, str(w, "Id"), " 回答了你的问题", str(w, "Summary"));
            }
            return true;
        });
        on("Answer/UpdateAnswer", routes.get("answer/addanswer"));
        on("Answer/GetAnswerForUpdate", r -> pick(work(r.q("answerId")), "Id", "QuestionId", "Content", "Summary", "IsAllowComment",
                "IsAnonymous", "IsPublish", "AdderId"));
        on("Answer/DelAnswer", r -> delWork(r.q("answerId"), r.me));
        on("Answer/AddPublishAnswer", r -> publish(r.b("Id"), r, true));
        on("Answer/DelPublishAnswer", r -> publish(r.q("answerId"), r, false));

        // --- filing into themes and school folders (the Article/Question/Answer variants are the same call)
        on("Common/AddToTheme", r -> file(r.b("ObjectId"), "ThemeIds", r.b("ThemeId"), true));
        on("Common/DelFromTheme", r -> file(r.q("objectId"), "ThemeIds", r.q("themeId"), false));
        on("Common/AddToSchoolFolder", r -> file(r.b("ObjectId"), "FolderIds", r.b("FolderId"), true));
        on("Common/DelFromSchoolFolder", r -> file(r.q("objectId"), "FolderIds", r.q("folderId"), false));
        for (String kind : new String[]{"Article", "Question", "Answer"}) {
            on(kind + "/Add" + kind + "ToTheme", routes.get("common/addtotheme"));
            on(kind + "/Add" + kind + "ToSchoolFolder", routes.get("common/addtoschoolfolder"));
        }

        // --- comments and their replies (articles, answers, coursewares, lessons, consultations)
        on("Comment/GetCommentList", r -> {
            // orderType 0 最热, 1 时间正序, 2 时间倒序, 3 只看作者, 4 只看我的
            String viewer = r.viewer(), objectId = r.q("objectId");
            String author = str(object(objectId), "AdderId");
            int order = r.qi("orderType", 2);
            List<JsonObject> list = rows("Comments", c -> objectId.equals(str(c, "ObjectId"))
                    && (order != 3 || author.equals(str(c, "AdderId"))) && (order != 4 || str(c, "AdderId").equals(viewer)));
            Comparator<JsonObject> asc = Comparator.comparing((JsonObject c) -> str(c, "AddDate"));
            Comparator<JsonObject> order0 = Comparator.comparing((JsonObject c) -> -count("CommentGoods", g -> str(c, "Id").equals(str(g, "CommentId"))));
            return arr(page(list, r, order == 0 ? order0.thenComparing(asc.reversed()) : order == 1 ? asc : asc.reversed())
                    .stream().map(c -> comment(c, viewer)).collect(Collectors.toList()));
        });
        on("Comment/GetCommentInfo", r -> comment(need("Comments", r.q("commentId")), r.viewer()));
        on("Comment/GetReplyList", r -> {
            List<JsonObject> list = rows("Replies", x -> r.q("commentId").equals(str(x, "CommentId")));
            list.sort(Comparator.comparing((JsonObject x) -> str(x, "AddDate")));
            return arr(range(list, r).stream().map(x -> reply(x, r.viewer())).collect(Collectors.toList()));
        });
        on("Comment/AddComment", r -> {
            JsonObject target = object(r.b("ObjectId"));
            if (target == null || r.b("Content").trim().isEmpty()) throw new Fail(FAIL, "评论失败");
            JsonObject c = add("Comments", obj("Id", r.b("CommentId"), "ObjectId", r.b("ObjectId"), "ObjectType", num(r.body, "ObjectType"),
                    "AdderId", r.me, "Content", r.b("Content"), "AddDate", now()));
            alert(str(target, "AdderId"), r.me, 2, str(c, "Id"), " 评论了你", r.b("Content"));
            return comment(c, r.me);
        });
        on("Comment/AddReply", r -> {
            JsonObject c = need("Comments", r.b("CommentId"));
            if (r.b("Content").trim().isEmpty()) throw new Fail(FAIL, "回复失败");
            String to = r.b("ReplyUserId").trim().isEmpty() ? str(c, "AdderId") : r.b("ReplyUserId").trim();
            JsonObject x = add("Replies", obj("Id", r.b("Id"), "CommentId", str(c, "Id"), "ReplyId", r.b("ReplyId"), "Content", r.b("Content"),
                    "AdderId", r.me, "ToUserId", to, "AddDate", now()));
            alert(to, r.me, 2, str(c, "Id"), " 回复了你", r.b("Content"));
            return reply(x, r.me);
        });
        on("Comment/AddCommentGood", r -> {
            JsonObject c = need("Comments", r.b("CommentId"));
            if (count("CommentGoods", g -> str(c, "Id").equals(str(g, "CommentId")) && str(g, "AdderId").equals(r.me)) == 0) {
                add("CommentGoods", obj("Id", r.b("Id"), "CommentId", str(c, "Id"), "AdderId", r.me));
                alert(str(c, "AdderId"), r.me, 3, str(c, "Id"), " 赞了你的评论", str(c, "Content"));
            }
            return true;
        });
        on("Comment/DelComment", r -> {
            JsonObject c = get("Comments", r.q("commentId"));
            if (c == null || num(comment(c, r.me), "IsManage") == 0) return false;
            remove("Comments", x -> x == c);
            remove("Replies", x -> str(c, "Id").equals(str(x, "CommentId")));
            remove("CommentGoods", x -> str(c, "Id").equals(str(x, "CommentId")));
            return true;
        });
        on("Comment/DelReply", r -> {
            JsonObject x = get("Replies", r.q("replyId"));
            JsonObject c = x == null ? null : get("Comments", str(x, "CommentId"));
            if (x == null || !str(x, "AdderId").equals(r.me) && (c == null || num(comment(c, r.me), "IsManage") == 0)) return false;
            remove("Replies", y -> y == x);
            return true;
        });
        on("Good/GetGoodList", r -> {
            List<JsonObject> list = rows("Goods", g -> r.q("objectId").equals(str(g, "ObjectId"))
                    && (r.q("firstDate").isEmpty() || str(g, "AddDate").compareTo(r.q("firstDate")) < 0));
            list.sort(Comparator.comparing((JsonObject g) -> str(g, "AddDate")).reversed());
            return arr(list.stream().limit(r.qi("onePageNum", 20)).map(g -> {
                JsonObject u = user(str(g, "TeacherId"));
                return obj("Id", str(g, "Id"), "SenderId", str(u, "Id"), "SenderName", str(u, "UserName"),
                        "SenderPhoto", media(str(u, "UserPhoto")), "AddDate", str(g, "AddDate"));
            }).collect(Collectors.toList()));
        });
        on("Common/GetSimilarTagList", r -> arr(tags(w -> true, null).stream().filter(t -> t.contains(r.q("tag").trim()))
                .collect(Collectors.toList())));
    }

    /** Tags used on the works that match, the viewer's own first. */
    private List<String> tags(Predicate<JsonObject> p, String viewer) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject w : rows("Works", p.and(w -> str(w, "AdderId").equals(viewer)))) out.addAll(strings(w, "TagList"));
        for (JsonObject w : rows("Works", p)) out.addAll(strings(w, "TagList"));
        return new ArrayList<>(out);
    }

    /** MyAnswerStatus 0 none, 1 published, 2 draft, with MyAnswerId. */
    private JsonObject myAnswer(JsonObject o, String questionId, String viewer) {
        JsonObject mine = first(rows("Works", a -> questionId.equals(str(a, "QuestionId")) && str(a, "AdderId").equals(viewer)));
        o.addProperty("MyAnswerStatus", mine == null ? 0 : num(mine, "IsPublish") == 1 ? 1 : 2);
        o.addProperty("MyAnswerId", mine == null ? "" : str(mine, "Id"));
        return o;
    }

    /** dynamics() with the order given. */
    private JsonArray dynamicsBy(List<JsonObject> list, Req r, Comparator<JsonObject> order) {
        list.removeIf(w -> !access(w, r.viewer()));
        return arr(page(list, r, order).stream().map(w -> dynamic(w, r.viewer())).collect(Collectors.toList()));
    }

    // ------------------------------------------------------------------ people, search, categories, themes, school, courses

    private void placeRoutes() {
        // --- my pages
        on("Account/GetUserInfo", r -> {
            JsonObject u = user(r.q("userId"));
            return obj("UserId", str(u, "Id"), "UserName", str(u, "UserName"), "UserPhoto", media(str(u, "UserPhoto")), "SchoolId", str(u, "SchoolId"));
        });
        on("UserCenter/GetCollectStatistics", r -> statistics(rows("Collections", c -> str(c, "TeacherId").equals(r.viewer())).stream()
                .map(c -> str(c, "ObjectId")).collect(Collectors.toList()), 1, 2, 3, 5, 7, 8));
        on("UserCenter/GetCollectList", r -> {
            String viewer = r.viewer();
            int type = r.qi("objectType", 0);
            List<JsonObject> list = rows("Collections", c -> str(c, "TeacherId").equals(viewer));
            list.sort(Comparator.comparing((JsonObject c) -> str(c, "AddDate")).reversed());
            Predicate<JsonObject> p = filters(r);
            return arr(range(list.stream().map(c -> str(c, "ObjectId")).filter(id -> type == 0 || typeOf(id) == type)
                    .map(id -> get("Themes", id) != null ? themeDynamic(get("Themes", id), viewer)
                            : get("Works", id) != null && p.test(get("Works", id)) && access(get("Works", id), viewer) ? dynamic(get("Works", id), viewer) : null)
                    .filter(o -> o != null).collect(Collectors.toList()), r));
        });
        on("UserCenter/GetPublishStatistics", r -> statistics(rows("Works", w -> str(w, "AdderId").equals(r.viewer()) && num(w, "IsPublish") == 1)
                .stream().map(w -> str(w, "Id")).collect(Collectors.toList()), 1, 2, 3, 5, 7));
        on("UserCenter/GetTeacherAchievementStatistics", r -> statistics(rows("Works", w -> str(w, "AdderId").equals(r.viewer())
                && num(w, "DynamicType") != 10).stream().map(w -> str(w, "Id")).collect(Collectors.toList()), 1, 2, 3, 5, 7));
        // 我的作品 (含草稿, IsPublish 0 为未发布) / 已发布 / 未发布
        on("UserCenter/GetTeacherAchievementList", r -> mine(r, filters(r).and(w -> num(w, "DynamicType") != 10)));
        on("UserCenter/GetPublishList", r -> mine(r, filters(r).and(w -> num(w, "IsPublish") == 1)));
        on("UserCenter/GetUnPublishList", r -> mine(r, w -> num(w, "IsPublish") == 0));
        on("UserCenter/GetViewList", r -> {
            List<JsonObject> list = rows("Views", v -> str(v, "TeacherId").equals(r.viewer()));
            Collections.reverse(list);
            list.sort(Comparator.comparing((JsonObject v) -> str(v, "ViewDate")).reversed());
            return arr(range(list.stream().map(v -> get("Works", str(v, "ObjectId"))).filter(w -> w != null)
                    .map(w -> dynamic(w, r.viewer())).collect(Collectors.toList()), r));
        });

        // --- someone's page
        on("PersonalPage/GetPersonalPageInfo", r -> {
            String id = r.q("personId"), viewer = r.viewer();
            JsonObject u = user(id);
            return counted(obj("Id", id, "PageName", str(u, "UserName"), "Intro", str(u, "Intro"), "HeadPhoto", media(str(u, "UserPhoto")),
                    "Background", media(str(u, "Background")), "IsVerify", num(u, "IsVerify"), "FansNum", fans(id),
                    "FollowNum", count("Follows", f -> id.equals(str(f, "AdderId"))), "IsFollow", follows(viewer, id) ? 1 : 0,
                    "LimitType", 0, "IsAccess", 1, "IsManage", id.equals(viewer) ? 1 : 0), personal(id, viewer));
        });
        scope("PersonalPage/GetPersonal", r -> {
            Set<String> ids = personal(r.q("personId"), r.viewer()).stream().map(w -> str(w, "Id")).collect(Collectors.toSet());
            return w -> ids.contains(str(w, "Id"));
        }, "Achievement");

        // --- search
        on("Search/GetHotSearchList", r -> {
            Map<String, Integer> by = new LinkedHashMap<>();
            for (JsonObject s : rows("Searches", s -> true)) by.merge(str(s, "Text"), 1, Integer::sum);
            List<String> out = by.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).map(Map.Entry::getKey)
                    .limit(10).collect(Collectors.toList());
            if (!out.contains(str(soft(), "HotSearch"))) out.add(str(soft(), "HotSearch"));
            return out;
        });
        on("Search/GetSimilarSearchList", r -> {
            String text = r.q("searchContent").trim();
            Set<String> out = new LinkedHashSet<>();
            if (!text.isEmpty()) {
                published(w -> str(w, "Title").contains(text)).forEach(w -> out.add(str(w, "Title")));
                rows("Users", u -> str(u, "UserName").contains(text)).forEach(u -> out.add(str(u, "UserName")));
                rows("Studios", s -> str(s, "StudioName").contains(text)).forEach(s -> out.add(str(s, "StudioName")));
                rows("Themes", t -> str(t, "ThemeName").contains(text)).forEach(t -> out.add(str(t, "ThemeName")));
            }
            return out.stream().limit(10).collect(Collectors.toList());
        });
        on("Search/GetSearchUserList", r -> {
            String text = r.q("searchContent").trim();
            List<String> ids = new ArrayList<>();
            rows("Users", u -> str(u, "UserName").contains(text)).forEach(u -> ids.add(str(u, "Id")));
            rows("Studios", s -> str(s, "StudioName").contains(text)).forEach(s -> ids.add(str(s, "Id")));
            return arr(range(ids, r).stream().map(id -> userInfo(id, r.viewer())).collect(Collectors.toList()));
        });
        on("Search/GetSearchThemeList", r -> arr(range(searchedThemes(r), r).stream().map(this::themeItem).collect(Collectors.toList())));
        on("Search/GetSearchAchievementNum", r -> {
            if (!r.q("searchContent").trim().isEmpty() && get("Users", r.viewer()) != null) {
                add("Searches", obj("TeacherId", r.viewer(), "Text", r.q("searchContent").trim(), "AddDate", now()));
            }
            List<JsonObject> hits = published(searched(r));
            hits.removeIf(w -> !access(w, r.viewer()));
            JsonArray out = new JsonArray();
            for (int type : new int[]{1, 2, 3, 5, 7}) {
                long n = hits.stream().filter(w -> num(w, "DynamicType") == type).count();
                if (n > 0) out.add(dic(String.valueOf(type), String.valueOf(n)));
            }
            if (!searchedThemes(r).isEmpty()) out.add(dic("8", String.valueOf(searchedThemes(r).size())));
            return out;
        });
        on("Search/GetSearchAchievementList", r -> r.qi("objectType", 0) == 8
                ? arr(page(searchedThemes(r), r, Comparator.comparing(t -> str(t, "ThemeName"))).stream()
                .map(t -> themeDynamic(t, r.viewer())).collect(Collectors.toList()))
                : dynamics(published(filters(r).and(searched(r))), r));

        // --- categories (TypeType 1 地区, 2 分类, 4 标签, 5 年级) and themes
        on("Type/GetAllType", r -> {
            Function<List<JsonObject>, JsonArray> items = list -> arr(list.stream().map(t -> obj("Id", str(t, "Id"), "TypeType", num(t, "TypeType"),
                    "Logo", media(str(t, "Logo")), "TypeName", str(t, "TypeName"))).collect(Collectors.toList()));
            List<JsonObject> hotTags = tags(w -> num(w, "IsPublish") == 1, null).stream()
                    .map(t -> obj("Id", t, "TypeType", 4, "Logo", "", "TypeName", t)).collect(Collectors.toList());
            List<JsonObject> grades = rows("Grades", g -> true).stream()
                    .map(g -> obj("Id", str(g, "Id"), "TypeType", 5, "Logo", "", "TypeName", str(g, "DicName"))).collect(Collectors.toList());
            List<JsonObject> areas = published(w -> !str(w, "CityId").isEmpty()).stream().map(w -> str(w, "CityId")).distinct()
                    .map(c -> obj("Id", c, "TypeType", 1, "Logo", "", "TypeName", place(c))).collect(Collectors.toList());
            return obj("HotTagList", items.apply(hotTags), "AreaTypeList", items.apply(areas), "GradeTypeList", items.apply(grades),
                    "TypeList", items.apply(rows("Types", t -> true)));
        });
        on("Type/GetTypeInfo", r -> {
            int typeType = r.qi("typeType", 2);
            String id = r.q("typeId");
            return typeInfo(id, typeName(id, typeType), typeType, "", "", false, published(ofType(id, typeType)), r.viewer());
        });
        on("Type/GetTypeFameList", r -> fameList(published(ofType(r.q("typeId"), r.qi("typeType", 2))), r));
        scope("Type/GetType", r -> ofType(r.q("typeId"), r.qi("typeType", 2)), "Achievement");
        on("Theme/GetThemeList", r -> arr(range(rows("Themes", t -> str(t, "StudioId").isEmpty()), r).stream().map(this::themeItem)
                .collect(Collectors.toList())));
        on("Theme/GetThemeInfo", r -> {
            JsonObject t = need("Themes", r.q("themeId"));
            String id = str(t, "Id");
            return typeInfo(id, str(t, "ThemeName"), 8, str(t, "Intro"), str(t, "Background"), false,
                    published(w -> strings(w, "ThemeIds").contains(id)), r.viewer());
        });
        on("Theme/GetThemeFameList", r -> fameList(published(w -> strings(w, "ThemeIds").contains(r.q("themeId"))), r));
        scope("Theme/GetTheme", r -> w -> strings(w, "ThemeIds").contains(r.q("themeId")), "Achievement");
        on("Studio/GetStudioThemeList", r -> arr(range(rows("Themes", t -> str(t, "StudioId").equals(r.q("studioId"))), r).stream()
                .map(this::themeItem).collect(Collectors.toList())));

        // --- follows, school, issues, folders: the list families of each scope
        scope("Follow/GetFollow", r -> w -> followed(r.viewer(), w), "Dynamic", "Question", "Article", "Answer", "Courseware", "Achievement");
        scope("SchoolEdu/GetSchool", r -> inSchool(r.q("schoolId")), "Dynamic", "Question", "Article", "Answer", "Courseware", "Achievement");
        scope("Issue/GetIssue", r -> r.q("issueId").isEmpty() ? inSchool(r.q("schoolId")) : w -> r.q("issueId").equals(str(w, "IssueId")),
                "Dynamic", "Question", "Answer", "Courseware", "Achievement");
        scope("SchoolFolder/GetFolder", r -> r.q("folderId").isEmpty() ? inSchool(r.q("schoolId"))
                : w -> strings(w, "FolderIds").contains(r.q("folderId")), "Dynamic", "Article", "Question", "Answer", "Courseware", "Achievement");
        scope("Studio/GetStudio", r -> w -> studioWork(w, r.q("studioId"))
                && (r.q("themeId").isEmpty() || strings(w, "ThemeIds").contains(r.q("themeId"))), "Achievement");
        // 有课件的学科 / 年级 / 课件专题 (幼儿园课件页的筛选)
        on("Follow/GetSchoolCoursewareSubjectList", r -> coursewareFilter(r, "SubjectId", "Subjects"));
        on("SchoolEdu/GetSchoolCoursewareGradeList", r -> coursewareFilter(r, "GradeId", "Grades"));
        on("SchoolEdu/GetSchoolCoursewareSeriesList", r -> arr(published(inSchool(r.q("schoolId")).and(w -> num(w, "DynamicType") == 5))
                .stream().map(w -> get("Works", str(w, "SeriesId"))).filter(s -> s != null).distinct()
                .map(s -> dic(str(s, "Id"), str(s, "Title"))).collect(Collectors.toList())));

        // --- issues (课题)
        on("Issue/GetIssueList", r -> arr(range(rows("Issues", i -> str(i, "SchoolId").equals(r.q("schoolId"))), r).stream()
                .map(this::issueItem).collect(Collectors.toList())));
        on("Issue/GetIssueListForSelect", r -> arr(range(rows("Issues", i -> str(i, "SchoolId").equals(r.q("schoolId"))), r).stream()
                .map(i -> dic(str(i, "Id"), str(i, "IssueName"))).collect(Collectors.toList())));
        on("Issue/GetIssueInfo", r -> {
            JsonObject i = need("Issues", r.q("issueId"));
            JsonObject o = issueItem(i);
            o.addProperty("Intro", str(i, "Description"));
            o.addProperty("StartDate", str(i, "StartDate"));
            o.addProperty("IsManage", str(i, "AdderId").equals(r.viewer()) || schoolManager(str(i, "SchoolId"), r.viewer()) ? 1 : 0);
            return counted(o, published(w -> str(i, "Id").equals(str(w, "IssueId"))));
        });
        on("Issue/AddIssue", r -> {
            if (r.b("IssueName").trim().isEmpty()) return false;
            JsonObject i = get("Issues", r.b("Id"));
            if (i != null && !str(i, "AdderId").equals(r.me) && !schoolManager(str(i, "SchoolId"), r.me)) return false;
            if (i == null) i = add("Issues", obj("Id", r.b("Id"), "AdderId", r.me, "StartDate", now(), "SchoolId", str(user(r.me), "SchoolId")));
            copy(i, r.body, "IssueName", "Description", "IssueDepartment", "SchoolId", "GradeIdList");
            return true;
        });
        on("Issue/UpdateIssue", routes.get("issue/addissue"));
        on("Issue/GetIssueForUpdate", r -> pick(need("Issues", r.q("issueId")), "Id", "IssueName", "Description", "IssueDepartment",
                "SchoolId", "AdderId", "GradeIdList"));
        on("Issue/DelIssue", r -> {
            JsonObject i = get("Issues", r.q("issueId"));
            if (i == null || !str(i, "AdderId").equals(r.me) && !schoolManager(str(i, "SchoolId"), r.me)) return false;
            remove("Issues", x -> x == i);
            rows("Works", w -> str(i, "Id").equals(str(w, "IssueId"))).forEach(w -> w.addProperty("IssueId", ""));
            return true;
        });

        // --- school folders (教研档案)
        on("SchoolFolder/GetSchoolFolderList", r -> arr(range(folders(r.q("schoolId")), r).stream().map(this::folderItem)
                .collect(Collectors.toList())));
        on("SchoolFolder/GetSchoolFolderListForSelect", r -> arr(range(folders(r.q("schoolId")), r).stream()
                .map(f -> dic(str(f, "Id"), str(f, "FolderName"))).collect(Collectors.toList())));
        on("SchoolFolder/GetSchoolFolderInfo", r -> {
            JsonObject f = need("Folders", r.q("folderId"));
            String id = str(f, "Id");
            return typeInfo(id, str(f, "FolderName"), 0, str(f, "Intro"), str(f, "CoverImg"),
                    str(f, "AdderId").equals(r.viewer()) || schoolManager(str(f, "SchoolId"), r.viewer()),
                    published(w -> strings(w, "FolderIds").contains(id)), r.viewer());
        });
        on("SchoolFolder/GetFolderFameList", r -> fameList(published(w -> strings(w, "FolderIds").contains(r.q("folderId"))), r));
        on("SchoolFolder/AddSchoolFolder", r -> {
            if (r.b("FolderName").trim().isEmpty()) return false;
            JsonObject f = get("Folders", r.b("Id"));
            if (f != null && !str(f, "AdderId").equals(r.me) && !schoolManager(str(f, "SchoolId"), r.me)) return false;
            if (f == null) f = add("Folders", obj("Id", r.b("Id"), "AdderId", r.me, "SchoolId", str(user(r.me), "SchoolId"), "Deleted", 0));
            copy(f, r.body, "SchoolId", "FolderName", "Intro", "CoverImg");
            return true;
        });
        on("SchoolFolder/UpdateSchoolFolder", routes.get("schoolfolder/addschoolfolder"));
        on("SchoolFolder/GetSchoolFolderForUpdate", r -> {
            JsonObject o = pick(need("Folders", r.q("folderId")), "Id", "SchoolId", "FolderName", "Intro", "CoverImg", "AdderId");
            o.addProperty("CoverImg", media(str(o, "CoverImg")));
            return o;
        });
        // 删除为软删除, RestoreSchoolFolder 可恢复
        for (String[] action : new String[][]{{"DelSchoolFolder", "1"}, {"RestoreSchoolFolder", "0"}}) {
            on("SchoolFolder/" + action[0], r -> {
                JsonObject f = get("Folders", r.q("folderId"));
                if (f == null || !str(f, "AdderId").equals(r.me) && !schoolManager(str(f, "SchoolId"), r.me)) return false;
                f.addProperty("Deleted", Integer.parseInt(action[1]));
                return true;
            });
        }

        // --- common pickers
        on("Common/GetProvinceListForFilter", r -> dictionary("Provinces", r));
        on("Common/GetCityListForFilter", r -> {
            JsonArray out = dictionary("Cities", r);
            JsonArray kept = new JsonArray();
            for (JsonElement e : out) {
                String province = str(e.getAsJsonObject(), "ProvinceId");
                if (province.isEmpty() && str(e.getAsJsonObject(), "Id").isEmpty() || province.equals(r.q("provinceId"))) kept.add(e);
            }
            return kept;
        });
        on("Common/GetPublishType", r -> {
            String me = r.viewer();
            JsonObject school = get("Schools", str(user(me), "SchoolId"));
            List<JsonObject> studios = rows("Studios", s -> studioLevel(s, me) > 0);
            return obj("IsShowCommunity", 1, "IsShowSchool", school == null ? 0 : 1, "SchoolId", school == null ? "" : str(school, "Id"),
                    "SchoolName", school == null ? "" : str(school, "SchoolName"), "IsShowStudio", studios.isEmpty() ? 0 : 1,
                    "StudioList", arr(studios.stream().map(s -> studioItem(s, me)).collect(Collectors.toList())));
        });

        // --- coursewares (课件) and lessons (微课): seed data, publish / withdraw / delete only
        on("Course/GetMyCourseList", r -> {
            JsonObject w = work(r.q("courseId"));
            view(w, r.viewer());
            JsonObject series = get("Works", str(w, "SeriesId"));
            JsonObject o = info(w, r.viewer());
            copy(o, obj("CoursewareName", str(w, "Title"), "CoverImg", media(str(w, "CoverImg")), "Intro", str(w, "Summary"),
                    "GradeName", str(get("Grades", str(w, "GradeId")), "DicName"), "SubjectName", str(get("Subjects", str(w, "SubjectId")), "DicName"),
                    "TeachPlanUrl", contentUrl(str(w, "Id")), "UseNum", num(w, "ViewNum"), "SeriesId", str(w, "SeriesId"),
                    "SeriesName", str(series, "Title"), "IsOriginal", 1, "OriginalId", "", "VideoList", files(w, "VideoList")),
                    "CoursewareName", "CoverImg", "Intro", "GradeName", "SubjectName", "TeachPlanUrl", "UseNum", "SeriesId", "SeriesName",
                    "IsOriginal", "OriginalId", "VideoList");
            return o;
        });
        on("Course/GetCoursePageList", r -> files(work(r.q("courseId")), "Pages"));
        on("Course/GetCourseSeriesInfo", r -> {
            JsonObject s = work(r.q("seriesId"));
            List<JsonObject> items = published(w -> str(s, "Id").equals(str(w, "SeriesId")));
            JsonObject o = series(s, items, r.viewer());
            o.addProperty("CourseNum", items.size());
            o.add("GradeList", arr(items.stream().map(w -> get("Grades", str(w, "GradeId"))).filter(g -> g != null).distinct()
                    .collect(Collectors.toList())));
            o.add("SubjectList", arr(items.stream().map(w -> get("Subjects", str(w, "SubjectId"))).filter(g -> g != null).distinct()
                    .collect(Collectors.toList())));
            return o;
        });
        on("Course/GetSeriesCourseList", r -> dynamics(published(filters(r).and(w -> num(w, "DynamicType") == 5)), r));
        on("Course/GetAllCourseSeriesList", r -> dynamics(published(w -> num(w, "DynamicType") == 4), r));
        on("Course/GetAllCourseList", r -> dynamics(published(filters(r).and(w -> num(w, "DynamicType") == 5)), r));
        on("Course/DelCourse", r -> delWork(r.q("courseId"), r.me));
        on("Course/AddCoursePublish", r -> publish(r.b("ObjectId"), r, true));
        on("Course/DelCoursePublish", r -> publish(r.q("courseId"), r, false));
        on("Lesson/GetAllLessonList", r -> dynamics(published(w -> num(w, "DynamicType") == 7), r));
        on("Lesson/GetAllLessonSeriesList", r -> dynamics(published(w -> num(w, "DynamicType") == 6), r));
        on("Lesson/GetLessonInfo", r -> {
            JsonObject w = work(r.q("courseId"));
            view(w, r.viewer());
            JsonObject series = get("Works", str(w, "SeriesId"));
            JsonObject o = info(w, r.viewer());
            copy(o, obj("LessonName", str(w, "Title"), "CoverImg", media(str(w, "CoverImg")), "VideoPath", media(str(w, "VideoPath")),
                    "VideoTime", num(w, "VideoTime"), "Intro", str(w, "Summary"), "SeriesId", str(w, "SeriesId"), "SeriesName", str(series, "Title"),
                    "SeriesCourseNum", series == null ? 0 : published(x -> str(series, "Id").equals(str(x, "SeriesId"))).size()),
                    "LessonName", "CoverImg", "VideoPath", "VideoTime", "Intro", "SeriesId", "SeriesName", "SeriesCourseNum");
            return o;
        });
        on("Lesson/GetLessonSeriesInfo", r -> {
            JsonObject s = work(r.q("seriesId"));
            List<JsonObject> items = published(w -> str(s, "Id").equals(str(w, "SeriesId")));
            JsonObject o = series(s, items, r.viewer());
            o.addProperty("LessonNum", items.size());
            o.addProperty("IntroUrl", contentUrl(str(s, "Id")));
            return o;
        });
        on("Lesson/GetSeriesLessonList", r -> dynamics(published(filters(r).and(w -> num(w, "DynamicType") == 7)), r));
    }

    /** The viewer's own works (drafts too), newest first, startNum..endNum. */
    private JsonArray mine(Req r, Predicate<JsonObject> p) {
        List<JsonObject> list = rows("Works", p.and(w -> str(w, "AdderId").equals(r.viewer())));
        list.sort(Comparator.comparing((JsonObject w) -> str(w, "PublishDate").isEmpty() ? str(w, "AddDate") : str(w, "PublishDate")).reversed());
        return arr(range(list, r).stream().map(w -> dynamic(w, r.viewer())).collect(Collectors.toList()));
    }

    /** A person's published works others may see (not the anonymous ones, unless it is the person). */
    private List<JsonObject> personal(String id, String viewer) {
        return published(w -> id.equals(str(w, "AdderId")) && num(w, "DynamicType") != 10 && (num(w, "IsAnonymous") == 0 || id.equals(viewer)));
    }

    /** Subjects / grades that have coursewares in the school, as DicModel. */
    private JsonArray coursewareFilter(Req r, String key, String table) {
        return arr(published(inSchool(r.q("schoolId")).and(w -> num(w, "DynamicType") == 5)).stream()
                .map(w -> get(table, str(w, key))).filter(d -> d != null).distinct().collect(Collectors.toList()));
    }

    /** CourseSeriesInfoModel / LessonSeriesInfoModel common part. */
    private JsonObject series(JsonObject s, List<JsonObject> items, String viewer) {
        String id = str(s, "Id");
        return obj("SeriesId", id, "SeriesName", str(s, "Title"), "CoverImg", media(str(s, "CoverImg")), "Intro", str(s, "Summary"),
                "Author", userInfo(str(s, "AdderId"), viewer), "GoodNum", goods(id), "IsGood", did("Goods", id, viewer) ? 1 : 0,
                "CollectNum", collects(id), "IsCollect", did("Collections", id, viewer) ? 1 : 0,
                "CommentNum", comments(id), "IsAccess", access(s, viewer) ? 1 : 0, "LimitType", num(s, "LimitType"),
                "GoodUserList", goodUsers(id));
    }

    // ------------------------------------------------------------------ studios: profile, consultations, discussions, teaching

    private void studioRoutes() {
        on("Studio/GetStudioInfoForUpdate", r -> {
            JsonObject s = need("Studios", r.q("studioId"));
            return obj("StudioId", str(s, "Id"), "StudioName", str(s, "StudioName"), "StudioPhoto", media(str(s, "Logo")), "Intro", str(s, "Intro"));
        });
        on("Studio/UpdateStudioInfo", r -> {
            JsonObject s = need("Studios", r.b("StudioId"));
            if (studioLevel(s, r.me) < 2 || r.b("StudioName").trim().isEmpty()) return false;
            s.addProperty("StudioName", r.b("StudioName"));
            s.addProperty("Intro", r.b("Intro"));
            if (!r.b("StudioPhoto").isEmpty() && !r.b("StudioPhoto").startsWith("http")) s.addProperty("Logo", r.b("StudioPhoto"));
            return true;
        });
        on("Studio/UpdateStudioPhoto", r -> {
            JsonObject s = need("Studios", r.b("Id"));
            if (studioLevel(s, r.me) < 2) return false;
            s.addProperty("Logo", r.b("PhotoPath"));
            return true;
        });

        // --- consultations (咨询): one answer each, by a studio manager
        on("Studio/GetConsultInfo", r -> {
            JsonObject c = need("Consults", r.q("consultId"));
            String id = str(c, "Id"), viewer = r.viewer();
            boolean answered = !str(c, "Answer").isEmpty();
            return obj("Id", id, "Content", str(c, "Content"), "Author", userInfo(str(c, "AdderId"), viewer), "IsAnonymous", num(c, "IsAnonymous"),
                    "AddDate", str(c, "AddDate"), "IsAnswer", answered ? 1 : 0, "Studio", userInfo(str(c, "StudioId"), viewer),
                    "AnswerDate", str(c, answered ? "AnswerDate" : "AddDate"), "AnswerUrl", answered ? contentUrl(id) : "", "CommentNum", comments(id),
                    "CollectNum", collects(id), "IsCollect", did("Collections", id, viewer) ? 1 : 0, "GoodNum", goods(id),
                    "IsGood", did("Goods", id, viewer) ? 1 : 0, "IsAccess", 1, "IsConsultManage", str(c, "AdderId").equals(viewer) ? 1 : 0,
                    "IsAnswerManage", studioLevel(need("Studios", str(c, "StudioId")), viewer) > 1 ? 1 : 0,
                    "IsAllowComment", answered ? num(c, "IsAllowComment") : 1, "FileList", files(c, "FileList"));
        });
        on("Studio/AddConsult", r -> {
            if (r.b("Content").trim().isEmpty() || get("Studios", r.b("StudioId")) == null && get("Consults", r.b("Id")) == null) return false;
            JsonObject c = get("Consults", r.b("Id"));
            if (c != null && !str(c, "AdderId").equals(r.me)) return false;
            if (c == null) c = add("Consults", obj("Id", r.b("Id"), "AdderId", r.me, "AddDate", now()));
            copy(c, r.body, "Content", "StudioId", "IsAnonymous", "FileList");
            return true;
        });
        on("Studio/UpdateConsult", routes.get("studio/addconsult"));
        on("Studio/GetConsultForUpdate", r -> pick(need("Consults", r.q("consultId")), "Id", "Content", "StudioId", "IsAnonymous", "AdderId", "FileList"));
        on("Studio/DelConsult", r -> {
            JsonObject c = get("Consults", r.b("Id"));
            if (c == null || !str(c, "AdderId").equals(r.me) && studioLevel(need("Studios", str(c, "StudioId")), r.me) < 2) return false;
            remove("Consults", x -> x == c);
            remove("Comments", x -> str(c, "Id").equals(str(x, "ObjectId")));
            for (String table : new String[]{"Goods", "Collections"}) remove(table, x -> str(c, "Id").equals(str(x, "ObjectId")));
            return true;
        });
        on("Studio/AddConsultAnswer", r -> {
            JsonObject c = need("Consults", r.b("ConsultId"));
            if (studioLevel(need("Studios", str(c, "StudioId")), r.me) < 2 || r.b("AnswerContent").trim().isEmpty()) return false;
            c.addProperty("Answer", r.b("AnswerContent"));
            c.addProperty("AnswerDate", now());
            c.addProperty("AnswerAdderId", r.me);
            c.addProperty("IsAllowComment", num(r.body, "IsAllowComment"));
            return true;
        });
        on("Studio/GetConsultAnswerForUpdate", r -> {
            JsonObject c = need("Consults", r.q("consultId"));
            return obj("ConsultId", str(c, "Id"), "AnswerContent", str(c, "Answer"), "IsAllowComment", num(c, "IsAllowComment"),
                    "AdderId", str(c, "AnswerAdderId"));
        });

        // --- discussions: topic (DynamicType 9) → replies (10) → comments under a reply
        on("Discuss/GetDiscussInfo", r -> {
            JsonObject w = work(r.q("discussId"));
            view(w, r.viewer());
            JsonObject o = info(w, r.viewer());
            boolean lead = studioLevel(need("Studios", str(w, "PublisherId")), r.viewer()) > 1;
            copy(o, obj("BaseUrl", contentUrl(str(w, "Id")), "IsTop", num(w, "IsTop"), "IsTopManage", lead ? 1 : 0,
                    "ReplyNum", count("Works", x -> str(w, "Id").equals(str(x, "TopicId"))), "IsDelete", num(o, "IsManage"),
                    "IsUpdate", str(w, "AdderId").equals(r.viewer()) ? 1 : 0), "BaseUrl", "IsTop", "IsTopManage", "ReplyNum", "IsDelete", "IsUpdate");
            return o;
        });
        on("Discuss/GetDiscussInfoForUpdate", r -> {
            JsonObject w = work(r.q("discussId"));
            return obj("Id", str(w, "Id"), "AuthorId", str(w, "PublisherId"), "GradelLevel", num(w, "GradelLevel"),
                    "IsPublish", num(w, "IsPublish"), "IsTop", num(w, "IsTop"), "TopTime", str(w, "TopDate"), "Content", str(w, "Content"));
        });
        on("Discuss/AddDiscuss", r -> {
            String studioId = r.b("PublishId").isEmpty() ? r.b("AuthorId") : r.b("PublishId");
            JsonObject w = get("Works", r.b("Id"));
            if (w != null && !manage(w, r.me)) return "";
            if (w == null) {
                if (studioLevel(need("Studios", studioId), r.me) == 0) return "";
                w = add("Works", obj("Id", r.b("Id"), "DynamicType", 9, "AdderId", r.me, "PublishType", 1, "PublisherId", studioId,
                        "PublishDate", now(), "IsPublish", 1));
            }
            copy(w, r.body, "GradelLevel", "LimitType", "IsTop", "TopDate", "IsPublish");
            String text = plain(r.b("TopicContent"));
            if (text.isEmpty()) return "";
            w.addProperty("Content", r.b("TopicContent"));
            w.addProperty("Title", cut(text, 30));
            w.addProperty("Summary", cut(text, 100));
            return str(w, "Id");
        });
        on("Discuss/UpdateDiscuss", r -> !((String) routes.get("discuss/adddiscuss").apply(r)).isEmpty());
        on("Discuss/DelDiscuss", r -> delWork(r.q("discussId"), r.me));
        on("Discuss/GetDiscussReplyList", r -> {
            // orderType 0 时间正序, 1 时间倒序, 2/3 评论数 (多/少); onlyAuthor 1 只看楼主
            JsonObject topic = work(r.q("discussId"));
            String viewer = r.viewer();
            List<JsonObject> list = rows("Works", x -> str(topic, "Id").equals(str(x, "TopicId"))
                    && (r.qi("onlyAuthor", 0) == 0 || str(x, "AdderId").equals(str(topic, "AdderId"))));
            Comparator<JsonObject> asc = Comparator.comparing((JsonObject x) -> str(x, "PublishDate"));
            Comparator<JsonObject> byComments = Comparator.comparing((JsonObject x) -> comments(str(x, "Id")));
            int order = r.qi("orderType", 0);
            return arr(page(list, r, order == 1 ? asc.reversed() : order == 2 ? byComments.reversed() : order == 3 ? byComments : asc)
                    .stream().map(x -> {
                        JsonObject u = user(str(x, "AdderId"));
                        String id = str(x, "Id");
                        List<JsonObject> cs = rows("ReplyComments", c -> id.equals(str(c, "ReplyId")));
                        cs.sort(Comparator.comparing((JsonObject c) -> str(c, "AddDate")));
                        return obj("Id", id, "AuthorId", str(u, "Id"), "AuthorName", str(u, "UserName"), "HeadPhoto", media(str(u, "UserPhoto")),
                                "Summary", str(x, "Content"), "IsManage", manage(x, viewer) ? 1 : 0, "IsGood", did("Goods", id, viewer) ? 1 : 0,
                                "GoodNum", goods(id), "IsAuthor", str(u, "Id").equals(str(topic, "AdderId")) ? 1 : 0, "CommentNum", cs.size(),
                                "PublishDate", str(x, "PublishDate"), "FileList", files(x, "FileList"),
                                "CommentList", arr(cs.stream().limit(3).map(c -> replyComment(c, viewer)).collect(Collectors.toList())));
                    }).collect(Collectors.toList()));
        });
        on("Discuss/AddDiscussReply", r -> {
            JsonObject topic = work(r.b("TopicId"));
            if (r.b("ReplyContent").trim().isEmpty() && (r.body.get("FileList") == null || !r.body.get("FileList").isJsonArray()
                    || r.body.getAsJsonArray("FileList").size() == 0)) {
                return "";
            }
            JsonObject x = add("Works", obj("Id", r.b("InsertId"), "DynamicType", 10, "TopicId", str(topic, "Id"), "Title", str(topic, "Title"),
                    "Summary", cut(r.b("ReplyContent"), 100), "Content", r.b("ReplyContent"), "AdderId", r.me, "PublishType", 1,
                    "PublisherId", str(topic, "PublisherId"), "PublishDate", now(), "IsPublish", 1, "LimitType", num(topic, "LimitType")));
            copy(x, r.body, "FileList");
            return str(x, "Id");
        });
        on("Discuss/AddReplyComment", r -> {
            JsonObject x = work(r.b("ReplyId"));
            if (r.b("CommentContent").trim().isEmpty()) return false;
            add("ReplyComments", obj("Id", r.b("Id"), "ReplyId", str(x, "Id"), "AdderId", r.me, "ToUserId", r.b("ToUserId").trim(),
                    "ToCommentId", r.b("ToCommentId").trim(), "Content", r.b("CommentContent"), "AddDate", now()));
            return true;
        });
        on("Discuss/GetCommentList", r -> {
            List<JsonObject> list = rows("ReplyComments", c -> r.q("replyId").equals(str(c, "ReplyId")));
            return arr(page(list, r, Comparator.comparing((JsonObject c) -> str(c, "AddDate"))).stream()
                    .map(c -> replyComment(c, r.viewer())).collect(Collectors.toList()));
        });
        on("Discuss/GetTopicReplyInfo", r -> {
            JsonObject x = work(r.q("replyId"));
            JsonObject u = user(str(x, "AdderId"));
            String id = str(x, "Id"), viewer = r.viewer();
            List<String> images = new ArrayList<>();
            for (JsonElement f : files(x, "FileList")) if (num(f.getAsJsonObject(), "FileType") == 0) images.add(str(f.getAsJsonObject(), "FilePath"));
            return obj("Id", id, "AuthorId", str(u, "Id"), "AuthorName", str(u, "UserName"), "HeadPhoto", media(str(u, "UserPhoto")),
                    "IsAuthor", str(u, "Id").equals(str(get("Works", str(x, "TopicId")), "AdderId")) ? 1 : 0, "AddDate", str(x, "PublishDate"),
                    "GoodNum", goods(id), "IsGood", did("Goods", id, viewer) ? 1 : 0, "IsManage", manage(x, viewer) ? 1 : 0,
                    "CommentNum", comments(id), "Content", str(x, "Content"), "CoverImg", images);
        });
        on("Discuss/DelReply", r -> delWork(r.q("replyId"), r.me));
        on("Discuss/DelComment", r -> {
            JsonObject c = get("ReplyComments", r.q("commentId"));
            JsonObject x = c == null ? null : get("Works", str(c, "ReplyId"));
            if (c == null || !str(c, "AdderId").equals(r.me) && (x == null || !manage(x, r.me))) return false;
            remove("ReplyComments", y -> y == c);
            return true;
        });

        // --- teaching sessions (教研): sessions, viewpoints, remarks, summary, archives
        on("StudioTeaching/AddTeaching", r -> {
            JsonObject s = need("Studios", r.b("StudioId"));
            List<String> teachers = new ArrayList<>();
            if (r.body.get("TeacherList") != null && r.body.get("TeacherList").isJsonArray()) {
                for (JsonElement e : r.body.getAsJsonArray("TeacherList")) {
                    String id = str(e.getAsJsonObject(), "Id");
                    if (get("Users", id) != null) {
                        teachers.remove(id);
                        teachers.add(id);
                    }
                }
            }
            if (studioLevel(s, r.me) == 0 || r.b("TeachingName").trim().isEmpty() || teachers.isEmpty()) return false;
            // 名单最后一位是主持人
            add("Teachings", obj("Id", r.b("Id"), "StudioId", str(s, "Id"), "TeachingName", r.b("TeachingName"), "Content", r.b("Content"),
                    "AdderId", r.me, "CompereId", teachers.get(teachers.size() - 1), "Teachers", teachers, "AddDate", now(), "Status", 0));
            return true;
        });
        on("StudioTeaching/getGroupList", r -> {
            JsonObject s = need("Studios", r.q("studioId"));
            List<JsonObject> teachers = studioTeachers(s);
            return obj("GroupList", arr(rows("StudioGroups", g -> str(s, "Id").equals(str(g, "StudioId"))).stream().map(g -> {
                List<JsonObject> in = teachers.stream().filter(t -> strings(g, "TeacherIds").contains(str(t, "Id"))).collect(Collectors.toList());
                return obj("Id", str(g, "Id"), "GroupName", str(g, "GroupName"), "GroupLogo", media(str(g, "GroupLogo")),
                        "TeacherList", in, "TeacherNum", in.size());
            }).collect(Collectors.toList())), "TeacherList", arr(teachers.stream()
                    .filter(t -> str(t, "TeacherName").contains(r.q("teacherName"))).collect(Collectors.toList())));
        });
        on("StudioTeaching/getStudioGroupMember", r -> arr(studioTeachers(need("Studios", r.q("studioId")))));
        on("StudioTeaching/GetTeachingInfo", r -> {
            JsonObject t = need("Teachings", r.q("teachingId"));
            String viewer = r.viewer();
            JsonObject compere = user(str(t, "CompereId"));
            return obj("Id", str(t, "Id"), "TeachingName", str(t, "TeachingName"), "CompereId", str(compere, "Id"),
                    "HeadPhoto", media(str(compere, "UserPhoto")), "NickName", str(compere, "UserName"), "TeacherNum", strings(t, "Teachers").size(),
                    "AddDate", str(t, "AddDate"), "Content", str(t, "Content"), "Status", num(t, "Status"),
                    // IsFinish: 主持人可以结束并存档; IsComment: 已总结后, 工作室管理者可以写评语
                    "IsFinish", str(compere, "Id").equals(viewer) ? 1 : 0,
                    "IsComment", num(t, "Status") == 1 && studioLevel(need("Studios", str(t, "StudioId")), viewer) > 1 ? 1 : 0,
                    "ViewPointNum", count("ViewPoints", p -> str(t, "Id").equals(str(p, "TeachingId"))), "Summary", str(t, "Summary"),
                    "SummaryDate", str(t, "SummaryDate"), "files", files(t, "SummaryFiles"));
        });
        on("StudioTeaching/GetViewPointList", r -> {
            // orderType 0 全部 (最新在前), 1 我的, 2 主持人的 (compereId)
            JsonObject t = need("Teachings", r.q("teachingId"));
            int order = r.qi("orderType", 0);
            String who = order == 1 ? r.viewer() : r.q("compereId").isEmpty() ? str(t, "CompereId") : r.q("compereId");
            List<JsonObject> list = rows("ViewPoints", p -> str(t, "Id").equals(str(p, "TeachingId")) && (order == 0 || who.equals(str(p, "AdderId"))));
            list.sort(Comparator.comparing((JsonObject p) -> str(p, "AddDate")).reversed());
            return arr(list.stream().map(p -> teachingPost(p, r.viewer())).collect(Collectors.toList()));
        });
        on("StudioTeaching/GetViewPointTeacherList", r -> {
            JsonObject t = need("Teachings", r.q("teachingId"));
            return arr(strings(t, "Teachers").stream().map(id -> {
                JsonObject u = user(id);
                return obj("Id", id, "TeacherName", str(u, "UserName"), "HeadPhoto", media(str(u, "UserPhoto")),
                        "ViewPointNum", count("ViewPoints", p -> str(t, "Id").equals(str(p, "TeachingId")) && id.equals(str(p, "AdderId"))));
            }).collect(Collectors.toList()));
        });
        on("StudioTeaching/getTeachRemarkList", r -> {
            List<JsonObject> list = rows("TeachRemarks", p -> r.q("teachingId").equals(str(p, "TeachingId")));
            list.sort(Comparator.comparing((JsonObject p) -> str(p, "AddDate")).reversed());
            return arr(list.stream().map(p -> teachingPost(p, r.viewer())).collect(Collectors.toList()));
        });
        // 观点 / 评语: 新增 (AdderId 为主持人代某位老师添加时的老师), 修改 (附件为完整的新名单), 删除
        for (String[] kind : new String[][]{{"ViewPoints", "AddViewPoint", "UpdateViewPoint", "DelViewPoint", "viewPointId"},
                {"TeachRemarks", "AddTeachingRemark", "UpdateTeachRemark", "DelTeachRemark", "remarkId"}}) {
            on("StudioTeaching/" + kind[1], r -> {
                JsonObject t = need("Teachings", r.b("TeachingId"));
                String adder = r.b("AdderId").isEmpty() || !str(t, "CompereId").equals(r.me) ? r.me : r.b("AdderId");
                if (r.b("Content").trim().isEmpty() && r.body.get("files") == null) return false;
                if (get(kind[0], r.b("Id")) != null) return true;
                copy(add(kind[0], obj("Id", r.b("Id"), "TeachingId", str(t, "Id"), "AdderId", adder, "Content", r.b("Content"), "AddDate", now())),
                        r.body, "files");
                return true;
            });
            on("StudioTeaching/" + kind[2], r -> {
                JsonObject p = get(kind[0], r.b("Id"));
                if (p == null || !str(p, "AdderId").equals(r.me)) return false;
                p.addProperty("Content", r.b("Content"));
                p.add("files", r.body.get("files") == null || r.body.get("files").isJsonNull() ? new JsonArray() : r.body.get("files").deepCopy());
                return true;
            });
            on("StudioTeaching/" + kind[3], r -> {
                JsonObject p = get(kind[0], r.q(kind[4]));
                if (p == null || num(teachingPost(p, r.me), "IsDelete") == 0) return false;
                remove(kind[0], x -> x == p);
                return true;
            });
        }
        // 总结: 首次保存 (UpdateTeachingSave) 归入档案, 之后修改 (UpdateTeachingSummary)
        for (String action : new String[]{"UpdateTeachingSave", "UpdateTeachingSummary"}) {
            on("StudioTeaching/" + action, r -> {
                JsonObject t = need("Teachings", r.b("teachingId"));
                if (!str(t, "CompereId").equals(r.me) && studioLevel(need("Studios", str(t, "StudioId")), r.me) < 2) return false;
                t.addProperty("Status", 1);
                t.addProperty("Summary", r.b("summary"));
                t.addProperty("SummaryDate", now());
                if (!r.b("teachArchivesId").isEmpty()) t.addProperty("ArchiveId", r.b("teachArchivesId"));
                t.add("SummaryFiles", r.body.get("files") == null || r.body.get("files").isJsonNull() ? new JsonArray() : r.body.get("files").deepCopy());
                return true;
            });
        }
        on("StudioTeaching/GetArchivesInfo", r -> {
            JsonObject a = need("TeachArchives", r.q("archivesId"));
            List<JsonObject> list = rows("Teachings", t -> str(a, "Id").equals(str(t, "ArchiveId")));
            list.sort(Comparator.comparing((JsonObject t) -> str(t, "AddDate")).reversed());
            int size = Math.max(1, r.qi("pageSize", 10)), from = (Math.max(1, r.qi("pageNum", 1)) - 1) * size;
            return obj("Id", str(a, "Id"), "ArchivesName", str(a, "ArchiveName"), "CoverImg", media(str(a, "CoverImg")), "TeachingNum", list.size(),
                    "TeachingList", arr(list.stream().skip(from).limit(size).map(t -> obj("Id", str(t, "Id"), "TeachingName", str(t, "TeachingName"),
                            "TeacherName", str(user(str(t, "CompereId")), "UserName"), "AddDate", str(t, "AddDate"))).collect(Collectors.toList())));
        });
        on("StudioTeaching/UpdateArchivesInfo", r -> {
            JsonObject a = get("TeachArchives", r.q("archivesId"));
            if (a == null || studioLevel(need("Studios", str(a, "StudioId")), r.me) < 2) return false;
            if (!r.q("archivesName").trim().isEmpty()) a.addProperty("ArchiveName", r.q("archivesName"));
            if (!r.q("coverImg").isEmpty()) a.addProperty("CoverImg", r.q("coverImg"));
            return true;
        });
        on("StudioTeaching/DelArchives", r -> {
            JsonObject a = get("TeachArchives", r.q("archivesId"));
            if (a == null || studioLevel(need("Studios", str(a, "StudioId")), r.me) < 2) return false;
            remove("TeachArchives", x -> x == a);
            rows("Teachings", t -> str(a, "Id").equals(str(t, "ArchiveId"))).forEach(t -> t.addProperty("ArchiveId", ""));
            return true;
        });
        on("StudioTeaching/DelTeaching", r -> {
            JsonObject t = get("Teachings", r.q("teachingId"));
            if (t == null || !str(t, "AdderId").equals(r.me) && studioLevel(need("Studios", str(t, "StudioId")), r.me) < 2) return false;
            remove("Teachings", x -> x == t);
            for (String table : new String[]{"ViewPoints", "TeachRemarks"}) remove(table, p -> str(t, "Id").equals(str(p, "TeachingId")));
            return true;
        });
    }

    // ------------------------------------------------------------------ chat (messages travel over MIMC; the server knows groups and history)

    private void chatRoutes() {
        on("Chat/GetFixedGroupList", r -> {
            String me = r.viewer();
            List<JsonObject> owners = rows("Studios", s -> studioLevel(s, me) > 0);
            JsonObject school = get("Schools", str(user(me), "SchoolId"));
            if (school != null) owners.add(school);
            return arr(owners.stream().map(o -> chatGroup(o, me)).collect(Collectors.toList()));
        });
        on("Chat/GetChatInfo", r -> {
            String me = r.viewer(), chatId = r.q("chatId");
            if (r.q("isGroup").equals("1")) {
                if (groupOwner(chatId) == null) throw new Fail(FAIL, "群不存在: " + chatId);
                return chatGroup(groupOwner(chatId), me);
            }
            JsonObject other = userInfo(chatId, me);
            JsonObject last = last(messages(chatId, me, false));
            return obj("ChatId", chatId, "ChatName", str(other, "UserName"), "ChatLogo", str(other, "UserPhoto"), "IsGroup", 0, "IsFixed", 0,
                    "IsQuiet", quiet(chatId, me), "IsAdmin", 0, "MsgNum", 0, "NewsMsg", last == null ? null : message(last, me),
                    "UserList", arr(Arrays.asList(userInfo(me, me), other).stream().map(u -> obj("UserId", str(u, "UserId"),
                            "UserName", str(u, "UserName"), "UserPhoto", str(u, "UserPhoto"), "IsOwner", 0)).collect(Collectors.toList())));
        });
        on("Chat/SetChatQuiet", r -> {
            remove("ChatQuiet", x -> r.b("ChatId").equals(str(x, "ChatId")) && r.me.equals(str(x, "UserId")));
            add("ChatQuiet", obj("ChatId", r.b("ChatId"), "UserId", r.me, "IsQuiet", num(r.body, "IsQuiet")));
            return true;
        });
        on("Chat/GetMsgList", r -> {
            // orderType 0: startDate 之前的 (最新在前), 1: 之后的 (最早在前)
            boolean group = r.q("isGroup").equals("1");
            String chatId = group && groupOwner(r.q("chatId")) != null ? str(groupOwner(r.q("chatId")), "MiId") : r.q("chatId");
            String start = r.q("startDate");
            boolean newer = r.q("orderType").equals("1");
            List<JsonObject> list = messages(chatId, r.q("userId"), group);
            list.removeIf(m -> !start.isEmpty() && (newer ? str(m, "MsgDate").compareTo(start) <= 0 : str(m, "MsgDate").compareTo(start) >= 0));
            if (!newer) list.sort(Comparator.comparing((JsonObject m) -> str(m, "MsgDate")).reversed());
            return arr(list.stream().limit(r.qi("onePageNum", 20)).map(m -> message(m, r.q("userId"))).collect(Collectors.toList()));
        });
        on("Chat/GetSearchMsg", r -> {
            boolean group = r.q("isGroup").equals("1");
            String chatId = group && groupOwner(r.q("chatId")) != null ? str(groupOwner(r.q("chatId")), "MiId") : r.q("chatId");
            return arr(messages(chatId, r.q("userId"), group).stream().filter(m -> num(m, "ContentType") == 0
                    && !r.q("searchContent").isEmpty() && str(m, "MsgContent").contains(r.q("searchContent")))
                    .map(m -> message(m, r.q("userId"))).collect(Collectors.toList()));
        });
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
