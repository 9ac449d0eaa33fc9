/*
 * Serves a room's scenes from Data.SCENES and creates the two default scenes the first time a room
 * is listed; activating a scene makes it the only active one in its room and sets the armed flag
 * of each device it lists.
 */
package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the cloud stand-in for Scenes: the scenes of a room, the active one, their door
 * sensors. As the app shows them, the inactive list arms (布防) and the deactive list disarms (撤防).
 */
class Scenes {
    static void register() {
        CloudServer.ROUTES.put("getMySence", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Scene s : of(r.user, r.num("roomId"))) list.add(render(s));
            return list;
        });
        CloudServer.ROUTES.put("activeSence", r -> {
            Data.Scene active = scene(r.user, (int) r.num("id"));
            for (Data.Scene s : of(r.user, active.roomId)) s.status = s == active ? 1 : 0;
            for (String id : active.inactiveDeviceIds) arm(id, true);
            for (String id : active.deactiveDeviceIds) arm(id, false);
            return "“" + active.name + "”已执行";
        });
        CloudServer.ROUTES.put("getSenceInfo", r -> {
            Data.Scene s = scene(r.user, (int) r.num("id"));
            // A door sensor put in the room later starts disarmed in each of its scenes.
            for (Data.Device d : Data.devicesIn(s.roomId)) {
                String id = String.valueOf(d.id);
                if (d.type == 3 && !s.inactiveDeviceIds.contains(id) && !s.deactiveDeviceIds.contains(id)) {
                    s.deactiveDeviceIds.add(id);
                }
            }
            Map<String, Object> m = render(s);
            m.put("deactiveDeviceIds", s.deactiveDeviceIds);
            m.put("inactiveDeviceIds", s.inactiveDeviceIds);
            return m;
        });
        CloudServer.ROUTES.put("setScene", r -> {
            Data.Scene s = scene(r.user, (int) r.num("id"));
            if (r.str("name") != null && !r.str("name").isEmpty()) s.name = r.str("name");
            s.deactiveDeviceIds = ids(r, "devices");
            s.inactiveDeviceIds = ids(r, "devicesActions");
            return null;
        });
    }

    /** The scenes of one of the user's rooms; a room with none gets the two usual ones. */
    static List<Data.Scene> of(CloudServer.User u, long roomId) {
        List<Data.Scene> list = new ArrayList<>();
        Data.Room room = Data.room(roomId);
        if (room == null || room.userId != u.id) return list;
        for (Data.Scene s : Data.SCENES) if (s.roomId == roomId) list.add(s);
        if (list.isEmpty()) {
            list.add(Data.addScene(u.id, roomId, "回家", 0, 1));
            list.add(Data.addScene(u.id, roomId, "离家", 1, 2));
        }
        return list;
    }

    private static Data.Scene scene(CloudServer.User u, int id) {
        for (Data.Scene s : Data.SCENES) if (s.id == id && s.userId == u.id) return s;
        throw new CloudServer.Fail("500", "场景不存在");
    }

    private static void arm(String id, boolean armed) {
        Data.Device d = Data.device(Integer.parseInt(id));
        if (d != null) d.armed = armed;
    }

    private static List<String> ids(CloudServer.Request r, String key) {
        List<String> list = new ArrayList<>();
        if (r.body.has(key) && r.body.get(key).isJsonArray()) {
            r.body.getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
        }
        return list;
    }

    static Map<String, Object> render(Data.Scene s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("name", s.name);
        m.put("status", s.status);
        m.put("userId", s.userId);
        m.put("roomId", s.roomId);
        m.put("type", s.type);
        m.put("imageNum", s.imageNum);
        return m;
    }
}
