// Stand-in for the vendor's backend server, which cannot be had here: a small working replacement
// that answers the requests of the app (okhttp/Api.java and its callers) on 127.0.0.1 from
// in-memory data seeded from stubs/backend/seed.json. Start it with stubs/backend/run.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP plumbing, envelope, sessions and shared helpers. The endpoints live in {@link Accounts},
 * {@link Boards} and {@link Messages}. Paths are served with and without the "sbiApp/" segment,
 * and push calls under "/smpp/" as well.
 */
public final class StubServer {

    /** Status "200" is success; the app acts on the other codes (common/Constants StatusCode). */
    static final String OK = "200", ERROR = "500", RELOGIN = "201000001", TOKEN_EXPIRED = "10000006",
            WRONG_PASSWORD = "220000011", LOCKED = "220000012", INVALID_BOARD = "10000005";

    /** A reply whose status is not "200", thrown by a handler and sent in the envelope. */
    static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        JsonElement handle(Call call);
    }

    private static StubServer shared;

    final String base;
    final Map<String, Handler> routes = new HashMap<>();
    JsonObject db;
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(String base) throws IOException {
        this.base = base.replaceAll("/+$", "");
        URI uri = URI.create(this.base);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort() < 0 ? 80 : uri.getPort()), 0);
        http.createContext("/", this::serve);
        Accounts.register(this);
        Boards.register(this);
        Messages.register(this);
        reset();
    }

    /** Starts the server once per JVM on the port of sdpHost, e.g. "http://127.0.0.1:18089". */
    public static synchronized void startShared(String sdpHost) {
        if (shared != null) {
            return;
        }
        try {
            shared = new StubServer(sdpHost);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on " + sdpHost, e);
        }
        shared.http.start();
    }

    /** Reloads the seed, so that each test starts from fresh data. */
    public static synchronized void resetShared() {
        if (shared != null) {
            shared.reset();
        }
    }

    /**
     * The operators' switch of a server upgrade, which /update.json reports: the version being
     * installed, or "" when the upgrade is over.
     */
    public static synchronized void upgradeShared(String info) {
        synchronized (shared) {
            JsonObject server = shared.db.getAsJsonObject("server");
            server.addProperty("update", !info.isEmpty());
            server.addProperty("update_info", info);
        }
    }

    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : System.getProperty("sdp.host", "http://127.0.0.1:18089");
        startShared(host);
        System.out.println("Stub server on " + shared.base + " (seed " + seedPath() + ")");
    }

    private static String seedPath() {
        return System.getProperty("stub.seed", "stubs/backend/seed.json");
    }

    private synchronized void reset() {
        try {
            db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath())), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedPath(), e);
        }
        long ttl = db.get("tokenTtlSeconds").getAsLong() * 1000;
        for (JsonElement e : arr("sessions")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("expiresAt", s.has("expired") && s.get("expired").getAsBoolean() ? 0 : System.currentTimeMillis() + ttl);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replace("/sbiApp/", "/");
        if (path.startsWith("/smpp/")) {
            path = path.substring(5);
        }
        if (path.startsWith("/static/")) {
            // Files the seed names by URL (the tenants' logos), kept beside the seed.
            Path file = Paths.get(seedPath()).resolveSibling(path.substring(1));
            byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes == null ? new byte[0] : bytes);
            }
            return;
        }
        String reply;
        synchronized (this) {
            if (path.equals("/update.json")) {
                reply = db.get("server").toString();
            } else {
                reply = envelope(path, exchange);
            }
        }
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String envelope(String path, HttpExchange exchange) throws IOException {
        Handler handler = routes.get(path);
        String tail = "";
        if (handler == null) {
            String prefix = null;
            for (String key : routes.keySet()) {
                if (key.endsWith("/") && path.startsWith(key) && (prefix == null || key.length() > prefix.length())) {
                    prefix = key;
                }
            }
            if (prefix != null) {
                handler = routes.get(prefix);
                tail = path.substring(prefix.length());
            }
        }
        if (handler == null) {
            return null;
        }
        Call call = new Call(exchange, tail, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject reply = new JsonObject();
        try {
            JsonElement data = handler.handle(call);
            reply.addProperty("status", OK);
            reply.addProperty("message", call.text("Success", "成功"));
            reply.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Fail fail) {
            reply.addProperty("status", fail.status);
            reply.addProperty("message", fail.getMessage());
        } catch (RuntimeException badRequest) {
            badRequest.printStackTrace();
            reply.addProperty("status", ERROR);
            reply.addProperty("message", "Bad request: " + badRequest);
        }
        return gson.toJson(reply);
    }

    /** One request: its path tail, query, body, language and session. */
    final class Call {
        final HttpExchange exchange;
        final String tail;
        final String raw;
        final Map<String, String> query = new HashMap<>();

        Call(HttpExchange exchange, String tail, String raw) {
            this.exchange = exchange;
            this.tail = tail;
            this.raw = raw;
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        /** The JSON object of the body; empty when the body is empty or not an object. */
        JsonObject body() {
            try {
                JsonElement e = JsonParser.parseString(raw);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException notJson) {
                return new JsonObject();
            }
        }

        /** The items of a list body, a JSON array ("[\"a\",\"b\"]"); anything else is a bad request. */
        List<String> items() {
            List<String> items = new ArrayList<>();
            try (JsonReader in = new JsonReader(new StringReader(raw))) {
                in.beginArray();
                while (in.hasNext()) {
                    items.add(in.nextString());
                }
                in.endArray();
            } catch (IOException notJson) {
                throw new IllegalArgumentException("not a JSON array: " + raw, notJson);
            }
            return items;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String text(String en, String zh) {
            String lang = header("Accept-Language");
            return lang != null && lang.startsWith("zh") ? zh : en;
        }

        /** The session of the Authorization token, expired or not; null when there is none. */
        JsonObject session() {
            String token = header("Authorization");
            return token == null || token.isEmpty() ? null : find(arr("sessions"), "token", token);
        }

        /** The signed-in user; a missing or unknown token asks for a new login, an old one for a refresh. */
        JsonObject user() {
            JsonObject session = session();
            if (session == null) {
                throw new Fail(RELOGIN, text("Please sign in again.", "请重新登录"));
            }
            if (session.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
                throw new Fail(TOKEN_EXPIRED, text("The token has expired.", "token已过期"));
            }
            return find(arr("users"), "id", str(session, "userId"));
        }

        JsonObject tenant() {
            return find(arr("tenants"), "id", str(user(), "tenantId"));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- data helpers ----

    JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    String newId(String prefix) {
        int next = db.get("nextId").getAsInt();
        db.addProperty("nextId", next + 1);
        return prefix + next;
    }

    /** Issues a session token for the user. */
    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        arr("sessions").add(obj("token", token, "userId", str(user, "id"),
                "expiresAt", System.currentTimeMillis() + db.get("tokenTtlSeconds").getAsLong() * 1000));
        return token;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's item of a list by id; another user's or a missing one fails. */
    static JsonObject own(StubServer s, Call c, JsonObject user, String list, String id) {
        JsonObject o = find(s.arr(list), "id", id);
        if (o == null || !str(user, "id").equals(str(o, "userId"))) {
            throw new Fail(ERROR, c.text("The item does not exist or was deleted.", "数据不存在或已被删除"));
        }
        return o;
    }

    static List<JsonObject> where(JsonArray list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    static void remove(JsonArray list, JsonObject item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                list.remove(i);
                return;
            }
        }
    }

    /** A member as text; null when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** An object from key/value pairs; values are text, numbers, booleans, JSON or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], json(pairs[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                : new JsonPrimitive(v.toString());
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** The 1-based page of rows of the given size. */
    static JsonArray page(List<JsonObject> rows, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return array(rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size())));
    }

    /** Decrypts a password as the app encrypts it (util/AesUtil: AES/CBC/PKCS5, key = IV, Base64). */
    static String decryptPassword(String encrypted) {
        try {
            byte[] key = "1234567890123456".getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception notDecryptable) {
            return null;
        }
    }
}
