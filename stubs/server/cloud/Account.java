package cloud;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts of the cloud stand-in: users by phone number, SMS codes, tokens. No SMS gateway can be
 * had: each code it "sends" is kept and printed to the log, where a person running it reads it.
 */
public class Account {
    public static final Map<String, String> SMS = new ConcurrentHashMap<>();
    /** The serial that a checked code gives, and the phone it was checked for. */
    static final Map<String, String> SERIALS = new ConcurrentHashMap<>();

    static void register() {
        CloudServer.OPEN.put("getSms", r -> {
            String code = CloudServer.sixDigits();
            SMS.put(r.str("mobile"), code);
            System.out.println("cloud: SMS code for " + r.str("mobile") + ": " + code);
            return null;
        });
        CloudServer.OPEN.put("checkSms", r -> {
            checkCode(r.str("mobile"), r.str("code"));
            String sn = UUID.randomUUID().toString();
            SERIALS.put(sn, r.str("mobile"));
            return sn;
        });
        CloudServer.OPEN.put("login", r -> {
            CloudServer.User u = CloudServer.USERS.get(String.valueOf(r.str("name")));
            if (u == null || u.password == null || !u.password.equals(r.str("pwd"))) {
                throw new CloudServer.Fail("83012", "手机号码或密码错误");
            }
            return CloudServer.tokens(u);
        });
        CloudServer.OPEN.put("authMobile", r -> {
            checkCode(r.str("mobile"), r.str("code"));
            CloudServer.User u = CloudServer.USERS.get(r.str("mobile"));
            return CloudServer.tokens(u != null ? u : CloudServer.addUser(r.str("mobile"), null));
        });
        CloudServer.OPEN.put("register", r -> {
            String phone = serial(r);
            if (CloudServer.USERS.containsKey(phone)) {
                throw new CloudServer.Fail("83011", "手机号码已被注册");
            }
            return profile(CloudServer.addUser(phone, r.str("pwd")));
        });
        CloudServer.OPEN.put("forgotPwd", r -> {
            CloudServer.User u = CloudServer.USERS.get(serial(r));
            if (u == null) throw new CloudServer.Fail("500", "该手机号未注册");
            setPassword(u, r.str("pwd"));
            return profile(u);
        });
        CloudServer.OPEN.put("getToken", r -> {
            CloudServer.User u = CloudServer.REFRESH.get(String.valueOf(r.str("refresh_token")));
            if (u == null) throw new CloudServer.Fail("401", "请重新登录");
            return new CloudServer.Body(CloudServer.tokens(u));
        });
        CloudServer.ROUTES.put("changePwd", r -> {
            setPassword(r.user, r.str("password"));
            return profile(r.user);
        });
        CloudServer.ROUTES.put("getUser", r -> profile(r.user));
    }

    static void checkCode(String phone, String code) {
        if (code == null || !code.equals(SMS.get(String.valueOf(phone)))) {
            throw new CloudServer.Fail("83013", "请输入正确的验证码");
        }
        SMS.remove(phone);
    }

    private static String serial(CloudServer.Request r) {
        String phone = SERIALS.get(String.valueOf(r.str("userSn")));
        if (phone == null || !phone.equals(r.str("user"))) {
            throw new CloudServer.Fail("83013", "请先验证手机号");
        }
        SERIALS.remove(r.str("userSn"));
        return phone;
    }

    private static void setPassword(CloudServer.User u, String pwd) {
        if (pwd == null || pwd.length() < 8) throw new CloudServer.Fail("500", "密码至少8位");
        u.password = pwd;
        u.unsetPassword = false;
    }

    static Map<String, Object> profile(CloudServer.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("username", u.username);
        m.put("nickName", u.nickName);
        m.put("userAvatar", u.userAvatar);
        m.put("unsetPassword", u.unsetPassword);
        return m;
    }
}
