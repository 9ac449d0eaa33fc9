package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Routes of the cloud stand-in for Rooms. */
class Rooms {
    static void register() {
        CloudServer.ROUTES.put("getMyDevice", r -> {
            List<Object> list = new ArrayList<>();
            for (Data.Device d : Data.devicesOf(r.user.id)) list.add(Home.info(d));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", list);
            return m;
        });
        CloudServer.ROUTES.put("getMyDeviceState", r -> {
            List<Object> list = new ArrayList<>();
            for (Data.Device d : Data.devicesOf(r.user.id)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", d.id);
                m.put("name", d.name);
                m.put("code", d.code);
                m.put("type", d.type);
                m.put("status", d.status);
                list.add(m);
            }
            return list;
        });
        CloudServer.ROUTES.put("getRoom", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Room room : Data.ROOMS) {
                if (room.userId != r.user.id) continue;
                List<Data.Device> devices = Data.devicesIn(room.id);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", room.id);
                m.put("name", room.name);
                m.put("type", room.type);
                m.put("userId", room.userId);
                m.put("location", room.location);
                m.put("order", room.order);
                m.put("count", devices.size());
                m.put("hasAlarm", devices.stream().anyMatch(d -> !d.alarms.isEmpty()));
                list.add(m);
            }
            return list;
        });
    }
}
