/*
 * Stand-in for the backend of the zhx air-ticket app (the real server cannot be had).
 * One small HTTP server (JDK com.sun.net.httpserver + Gson) doing the work on its own in-memory state,
 * seeded from stubs/backend/data.json (or the file named by -Dzhx.backend.data).
 * Every endpoint is SERVER_URL + the GlobalConstants name in lower case: the dispatcher routes on the last
 * path segment. A failure is a non-2xx answer with {"code","message"}.
 */
package stubs.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.time.LocalDateTime;
import java.util.*;

import static java.nio.charset.StandardCharsets.*;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static HttpServer server;
    static JsonObject data;
    static final Map<String, JsonObject> devices = new HashMap<>(), codes = new HashMap<>(), idents = new HashMap<>(), searches = new HashMap<>(), h5 = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>(), limitKeys = new HashMap<>(), lastCodes = new HashMap<>();
    static final List<JsonObject> users = new ArrayList<>(), orders = new ArrayList<>(), messages = new ArrayList<>();
    static int seq;

    interface Handler { Object run(Req r) throws Exception; }
    record Html(String body) {}
    record Go(String location) {}

    static final class Api extends RuntimeException {
        final int status; final String code;
        Api(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    static Api err(String code, String message) { return new Api(400, code, message); }

    static {
        Accounts.routes(ROUTES);
        Flights.routes(ROUTES);
        H5.routes(ROUTES);
    }

    /** Port 0 = any free one; fresh state. */
    public static synchronized HttpServer start(int port) throws IOException {
        Path dataFile = Path.of(System.getProperty("zhx.backend.data", "stubs/backend/data.json"));
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        for (Map<?, ?> m : List.of(devices, codes, idents, searches, h5, tokens, limitKeys, lastCodes)) m.clear();
        for (List<?> l : List.of(users, orders, messages)) l.clear();
        seq = 10001;
        Flights.index();
        for (JsonObject u : list(data, "users")) Accounts.addUser(u.deepCopy(), str(u, "password"));
        for (JsonObject n : list(data, "announcements")) if (!n.has("notice")) message("2", str(n, "title"), str(n, "id"), str(n, "time"), null);
        String apk = str(data.getAsJsonObject("appVersion"), "downloadUrl"), file = str(data.getAsJsonObject("appVersion"), "downloadFile");
        ROUTES.put(apk.substring(apk.lastIndexOf('/') + 1), r -> { // the release package for APPUPDATE's downloadUrl
            if (!Files.exists(Path.of(file))) throw new Api(404, "404", "安装包不存在");
            return Files.readAllBytes(Path.of(file)); });
        for (JsonObject p : list(data, "banners")) // the banner images, beside data.json
            ROUTES.put(str(p, "url").substring(str(p, "url").lastIndexOf('/') + 1), r -> Files.readAllBytes(dataFile.resolveSibling(str(p, "url"))));
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", BackendServer::serve);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("http://localhost:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress().getPort() + "/");
    }

    /** The last code sent to a mobile / e-mail (there is no SMS gateway). */
    public static synchronized String lastCode(String target) { return lastCodes.get(target); }

    /** The passing of time (only a test moves it): the account's password was set that many days ago. */
    public static synchronized void agePassword(String login, int days) {
        userByLogin(login).addProperty("pwdTime", System.currentTimeMillis() - days * 86_400_000L);
    }

    /** The billing service's answer: only a test reports an order paid; its tickets are then issued. */
    public static synchronized boolean markPaid(String orderId) {
        for (JsonObject o : orders)
            if (orderId.equals(str(o, "orderNo")) && "S".equals(str(o, "status"))) {
                JsonObject u = userById(str(o, "userId"));
                o.addProperty("status", "T");
                for (JsonObject p : list(o, "passengers")) p.addProperty("ticketNo", "999-" + (2000000000L + ++seq));
                if (u != null) message("1", "订单" + orderId + "已支付，出票成功", orderId, now().substring(0, 10), userName(u));
                return true;
            }
        return false;
    }

    static void serve(HttpExchange x) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] b;
        try {
            synchronized (BackendServer.class) {
                Req r = new Req(x);
                if (!ROUTES.containsKey(r.name)) throw new Api(404, "404", "接口不存在");
                Object res = ROUTES.get(r.name).run(r);
                if (res instanceof Go g) {
                    x.getResponseHeaders().set("Location", g.location());
                    status = 302;
                    b = new byte[0];
                } else if (res instanceof Html p) {
                    type = "text/html; charset=utf-8";
                    b = p.body().getBytes(UTF_8);
                } else if (res instanceof byte[] apk) {
                    type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(r.name), "application/vnd.android.package-archive");
                    b = apk;
                } else b = GSON.toJson(res).getBytes(UTF_8);
            }
        } catch (Api e) {
            status = e.status;
            b = GSON.toJson(obj("code", e.code, "message", e.getMessage())).getBytes(UTF_8);
        } catch (Exception e) {
            status = 500;
            b = GSON.toJson(obj("code", "500", "message", "服务器错误：" + e)).getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        x.close();
    }

    static final class Req {
        final HttpExchange exchange;
        final String name, method, base;
        final Map<String, String> params = new HashMap<>();
        JsonObject json = new JsonObject();

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath(), body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
            base = "http://" + Objects.requireNonNullElse(exchange.getRequestHeaders().getFirst("Host"), "localhost") + path.substring(0, path.lastIndexOf('/') + 1);
            for (String kv : (exchange.getRequestURI().getRawQuery() + "&" + (body.trim().startsWith("{") ? "" : body)).split("&"))
                if (kv.indexOf('=') > 0) params.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), UTF_8), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), UTF_8));
            try {
                if (body.trim().startsWith("{")) json = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) { throw err("400", "请求格式错误"); }
        }

        String header(String n) { return Objects.requireNonNullElse(exchange.getRequestHeaders().getFirst(n), "").replace("null", "").trim(); }

        String str(String... keys) { return BackendServer.str(json, keys); }

        JsonArray arr(String key) { return array(json, key); }

        JsonObject dev() { return devices.get(header("DeviceToken")); }

        JsonObject needDev() {
            JsonObject d = dev();
            if (d == null) throw new Api(401, "2", "设备未注册，请重新启动应用");
            return d;
        }

        /** Null without a token; an unknown one is answered with code "1". */
        JsonObject user() {
            if (header("AccessToken").isEmpty()) return null;
            JsonObject u = userById(tokens.get(header("AccessToken")));
            if (u == null) throw new Api(401, "1", "登录已失效，请重新登录");
            return u;
        }

        JsonObject needUser() {
            JsonObject u = user();
            if (u == null) throw new Api(401, "1", "请先登录");
            return u;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) r.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return r;
    }

    static String str(JsonObject o, String... keys) {
        if (o != null) for (String k : keys) if (o.get(k) != null && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
        return null;
    }

    static int intOf(JsonObject o, String k, int def) { return str(o, k) == null ? def : o.get(k).getAsInt(); }

    static boolean empty(String s) { return s == null || s.isBlank(); }

    static String orEmpty(String s) { return s == null ? "" : s; }

    static JsonArray array(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> list(JsonObject o, String k) {
        return new ArrayList<>(o.get(k) instanceof JsonArray x ? x.asList().stream().map(JsonElement::getAsJsonObject).toList() : List.of());
    }

    static JsonArray jsonArray(List<?> l) { return GSON.toJsonTree(l).getAsJsonArray(); }

    static String hex() { return UUID.randomUUID().toString().replace("-", ""); }

    static String sha(String s) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8))); } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    static String now() { return LocalDateTime.now().toString().replace('T', ' ').substring(0, 19); }

    static JsonObject userById(String id) { return users.stream().filter(u -> str(u, "id").equals(id)).findFirst().orElse(null); }

    static JsonObject userByLogin(String n) {
        return users.stream().filter(u -> !empty(n) && (n.equalsIgnoreCase(orEmpty(str(u, "email"))) || n.equals(str(u, "mobile")))).findFirst().orElse(null);
    }

    /** The app's "username": e-mail, else mobile. */
    static String userName(JsonObject u) { return str(u, "email") != null ? str(u, "email") : str(u, "mobile"); }

    static void message(String type, String title, String businessId, String businessTime, String userName) {
        messages.add(obj("id", ++seq, "type", type, "title", title, "businessId", businessId, "businessTime", businessTime, "userName", userName, "isRead", 0));
    }

    static String issueCode(String target, String purpose, String owner) {
        String id = hex(), code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        codes.put(id, obj("target", target, "code", code, "purpose", purpose + owner, "exp", System.currentTimeMillis() + 600_000));
        lastCodes.put(target, code);
        return id;
    }

    /** Uses up the code; returns where it was sent. */
    static String checkCode(String id, String code, String purpose, String owner) {
        JsonObject c = codes.get(orEmpty(id));
        if (c == null || !(purpose + owner).equals(str(c, "purpose")) || c.get("exp").getAsLong() < System.currentTimeMillis()) throw err("500010", "验证码已失效，请重新获取");
        if (!str(c, "code").equals(code)) throw err("500010", "验证码错误");
        codes.remove(id);
        return str(c, "target");
    }
}
