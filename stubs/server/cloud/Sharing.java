/*
 * Keeps Data.SHARES records that link an owner to a friend by phone username, together with the
 * owner's shared device ids; the friend need not be registered, so friends are matched by username
 * rather than by user object.
 */
package cloud;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the cloud stand-in for Sharing: the devices an owner shares with a friend (by phone),
 * seen by the owner as "my shares" and by the friend as "shared with me".
 */
class Sharing {
    static void register() {
        CloudServer.ROUTES.put("getMyShare", r -> {
            List<Object> list = new ArrayList<>();
            for (Data.Share s : Data.SHARES) if (s.owner == r.user) list.add(person(s.friend, s.remark, s));
            return list;
        });
        CloudServer.ROUTES.put("getOhterShare", r -> {
            List<Object> list = new ArrayList<>();
            for (Data.Share s : Data.SHARES) if (isFriend(s, r.user)) list.add(person(s.owner, s.friendRemark, s));
            return list;
        });
        CloudServer.ROUTES.put("getMyShareOhterDevice", r -> devices(mine(r)));
        CloudServer.ROUTES.put("getOherShareMyDevice", r -> devices(others(r)));
        CloudServer.ROUTES.put("shareDevices", r -> {
            Data.Share s = mine(r);
            if (s == null) {
                s = new Data.Share();
                s.owner = r.user;
                s.friend = CloudServer.USERS.get(r.str("friendName"));
                if (s.friend == null) {
                    s.friend = new CloudServer.User();
                    s.friend.username = r.str("friendName");
                    s.friend.nickName = "";
                }
                Data.SHARES.add(s);
            }
            if (r.str("remark") != null) s.remark = r.str("remark");
            for (JsonElement e : r.body.getAsJsonArray("devices")) {
                Data.Device d = Data.device(e.getAsJsonObject().get("deviceId").getAsInt());
                if (d != null && d.userId == r.user.id && !s.deviceIds.contains(d.id)) s.deviceIds.add(d.id);
            }
            return null;
        });
        CloudServer.ROUTES.put("deleteMyShareOhter", r -> {
            Data.SHARES.remove(mine(r));
            return null;
        });
        CloudServer.ROUTES.put("deleteOhterShare", r -> {
            Data.SHARES.remove(others(r));
            return null;
        });
        CloudServer.ROUTES.put("deleteMyShareOhterDevices", r -> removeDevices(mine(r), r));
        CloudServer.ROUTES.put("deleteOhterShareMyDevice", r -> removeDevices(others(r), r));
        CloudServer.ROUTES.put("putFriend", r -> {
            Data.Share mine = mine(r), others = others(r);
            if (mine == null && others == null) throw new CloudServer.Fail("500", "没有该分享");
            if (mine != null) mine.remark = r.str("remark");
            if (others != null) others.friendRemark = r.str("remark");
            return null;
        });
        CloudServer.ROUTES.put("getRemark", r -> {
            CloudServer.User u = CloudServer.USERS.get(String.valueOf(r.str("userCode")));
            if (u == null) throw new CloudServer.Fail("500", "该用户未注册");
            return u.nickName;
        });
    }

    private static boolean isFriend(Data.Share s, CloudServer.User u) {
        return s.friend.username.equals(u.username);
    }

    /** The caller's share with the friend named in the call. */
    private static Data.Share mine(CloudServer.Request r) {
        for (Data.Share s : Data.SHARES) if (s.owner == r.user && s.friend.username.equals(r.str("friendName"))) return s;
        return null;
    }

    /** The share of the owner named in the call with the caller. */
    private static Data.Share others(CloudServer.Request r) {
        for (Data.Share s : Data.SHARES) if (isFriend(s, r.user) && s.owner.username.equals(r.str("friendName"))) return s;
        return null;
    }

    /** A person's row; status 2 a registered user (also one registered since the share), 1 not. */
    private static Map<String, Object> person(CloudServer.User u, String remark, Data.Share s) {
        CloudServer.User known = CloudServer.USERS.getOrDefault(u.username, u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickName", known.nickName);
        m.put("friendName", u.username);
        m.put("remark", remark);
        m.put("status", CloudServer.USERS.containsKey(u.username) ? 2 : 1);
        m.put("userAvatar", known.userAvatar);
        m.put("deviceCount", s.deviceIds.size());
        return m;
    }

    private static List<Object> devices(Data.Share s) {
        List<Object> list = new ArrayList<>();
        for (int id : s == null ? new ArrayList<Integer>() : s.deviceIds) {
            Data.Device d = Data.device(id);
            if (d == null) continue;
            Data.Room room = Data.room(d.roomId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("deviceName", d.name);
            m.put("deviceType", d.type);
            m.put("roomId", d.roomId);
            m.put("roomName", room == null ? "" : room.name);
            m.put("deviceId", d.id);
            m.put("deviceCode", d.code);
            m.put("picUrl", d.picUrl);
            list.add(m);
        }
        return list;
    }

    private static Object removeDevices(Data.Share s, CloudServer.Request r) {
        if (s == null) throw new CloudServer.Fail("500", "没有该分享");
        for (JsonElement e : r.body.getAsJsonArray("deviceIds")) s.deviceIds.remove((Integer) e.getAsInt());
        return null;
    }
}
