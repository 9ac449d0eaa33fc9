/*
 * Stand-in for the app's cloud service, the server that keeps the accounts, rooms, devices and
 * scenes and commands the devices. The real one can't be had here: this is a small HTTP server on
 * this machine, keeping its data in memory. It answers RemoteService's calls (POST /<call name>,
 * a JSON body) with the envelope {"code","message","data"} that net/callback parses.
 */
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CloudServer {

    /** One call: the body it was sent and the user whose token came with it (null for none). */
    public static class Request {
        public final JsonObject body;
        public final User user;
        public final byte[] raw;
        public final String contentType;

        Request(JsonObject body, User user, byte[] raw, String contentType) {
            this.body = body;
            this.user = user;
            this.raw = raw;
            this.contentType = contentType;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public long num(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        }
    }

    /** An error answer: the envelope with this code and message. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Route {
        Object answer(Request request);
    }

    public static class User {
        public int id;
        public String username;
        public String password;
        public String nickName;
        public String userAvatar = "";
        public boolean unsetPassword;
    }

    static final Gson GSON = new Gson();
    static final Random RANDOM = new Random();
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** Access tokens and the time each stops being valid; refresh tokens give new ones. */
    static final Map<String, User> TOKENS = new ConcurrentHashMap<>();
    static final Map<String, Long> EXPIRES = new ConcurrentHashMap<>();
    static final Map<String, User> REFRESH = new ConcurrentHashMap<>();
    /** Routes that answer without a login. */
    static final Map<String, Route> OPEN = new LinkedHashMap<>();
    static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static HttpServer server;
    private static int nextUserId = 1;

    /** Starts the server once, on smarthome.port (0: any free port), and points the app at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            seed();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.getInteger("smarthome.port", 0)), 0);
            server.createContext("/", CloudServer::handle);
            server.createContext("/files/", Mine::file);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("smarthome.server", url);
        return url;
    }

    static void seed() {
        Account.register();
        Ad.register();
        Home.register();
        Rooms.register();
        Devices.register();
        Scenes.register();
        Service.register();
        Mine.register();
        Sharing.register();
        addUserWithHome("13800000000", "abc12345").nickName = "演示用户";
    }

    public static synchronized User addUser(String phone, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.username = phone;
        u.password = password;
        u.nickName = phone;
        u.unsetPassword = password == null;
        USERS.put(phone, u);
        return u;
    }

    /** A user with the demo home (Data.seed). */
    public static User addUserWithHome(String phone, String password) {
        User u = addUser(phone, password);
        Data.seed(u);
        return u;
    }

    /** New access and refresh tokens for a user, as login and getToken give them. */
    public static Map<String, String> tokens(User u) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        TOKENS.put(access, u);
        EXPIRES.put(access, System.currentTimeMillis() + 1000L * Integer.getInteger("cloud.tokenSeconds", 3600));
        REFRESH.put(refresh, u);
        Map<String, String> t = new LinkedHashMap<>();
        t.put("access_token", access);
        t.put("refresh_token", refresh);
        return t;
    }

    /** Ends every session of a user, as a password change or account deletion does. */
    static void logOut(User u) {
        TOKENS.values().removeIf(v -> v == u);
        REFRESH.values().removeIf(v -> v == u);
    }

    static String sixDigits() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = new JsonObject();
        if (type != null && type.startsWith("application/json") && raw.length > 0) {
            body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            String[] p = kv.split("=", 2);
            body.addProperty(java.net.URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? java.net.URLDecoder.decode(p[1], "UTF-8") : "");
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? "" : auth.replace("Bearer ", "");
        User user = TOKENS.get(token);
        Object answer;
        int status = 200;
        try {
            Route open = OPEN.get(name);
            Route route = ROUTES.get(name);
            if (open != null) {
                answer = ok(open.answer(new Request(body, user, raw, type)));
            } else if (route == null) {
                status = 404;
                answer = envelope("404", "no such call: " + name, null);
            } else if (user == null) {
                status = 401;
                answer = envelope("401", "not logged in", null);
            } else if (EXPIRES.get(token) < System.currentTimeMillis()) {
                answer = envelope("402", "token expired", null);
            } else {
                answer = ok(route.answer(new Request(body, user, raw, type)));
            }
        } catch (Fail f) {
            answer = envelope(f.code, f.getMessage(), null);
        }
        boolean file = answer instanceof byte[];
        byte[] out = file ? (byte[]) answer : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        System.out.println("cloud: " + name + " " + GSON.toJson(body) + " -> " + status + " " + (file ? out.length + " bytes" : new String(out, StandardCharsets.UTF_8)));
        ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A route's answer goes into the envelope as data, unless it is already a whole body. */
    private static Object ok(Object data) {
        if (data instanceof Body) return ((Body) data).json;
        return envelope("200", "成功", data);
    }

    /** A body sent as it is, outside the envelope (the token refresh, the map's geocoder, a file's bytes). */
    public static class Body {
        final Object json;

        public Body(Object json) {
            this.json = json;
        }
    }

    static Map<String, Object> envelope(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
