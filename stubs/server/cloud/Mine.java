package cloud;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Routes of the cloud stand-in for Mine: the profile, the avatar files it keeps, the ad, account deletion. */
class Mine {
    /** Uploaded files by name: content type and bytes, served at <server>/files/<name>. */
    static final Map<String, Object[]> FILES = new ConcurrentHashMap<>();

    static void register() {
        CloudServer.ROUTES.put("getMyAd", r -> Ad.adUrl);
        CloudServer.ROUTES.put("getPhone", r -> r.user.username);
        CloudServer.ROUTES.put("putUser", r -> {
            if (r.str("nickName") != null) r.user.nickName = r.str("nickName");
            return Account.profile(r.user);
        });
        CloudServer.ROUTES.put("uploadIconFile", r -> {
            // One part: its headers end at the first blank line, its bytes at the boundary after them.
            String text = new String(r.raw, StandardCharsets.ISO_8859_1);
            String boundary = "\r\n--" + r.contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            int start = text.indexOf("\r\n\r\n") + 4;
            String type = text.substring(0, start).replaceAll("(?s).*Content-Type: *([^\r\n]+).*", "$1");
            String name = UUID.randomUUID() + ".jpg";
            FILES.put(name, new Object[]{type, text.substring(start, text.indexOf(boundary, start)).getBytes(StandardCharsets.ISO_8859_1)});
            r.user.userAvatar = System.getProperty("smarthome.server") + "files/" + name;
            return r.user.userAvatar;
        });
        CloudServer.ROUTES.put("deleteAccount", r -> {
            Account.checkCode(r.user.username, r.str("smsCode"));
            CloudServer.USERS.remove(r.user.username);
            CloudServer.logOut(r.user);
            return null;
        });
    }

    /** GET /files/<name>: an uploaded file as it was sent. */
    static void file(HttpExchange ex) throws IOException {
        Object[] f = FILES.get(ex.getRequestURI().getPath().substring("/files/".length()));
        byte[] out = f == null ? new byte[0] : (byte[]) f[1];
        if (f != null) ex.getResponseHeaders().set("Content-Type", (String) f[0]);
        ex.sendResponseHeaders(f == null ? 404 : 200, f == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
