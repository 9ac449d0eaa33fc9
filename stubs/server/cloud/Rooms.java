package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Routes of the cloud stand-in for Rooms. */
class Rooms {
    static void register() {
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
                m.put("hasAlarm", devices.stream().anyMatch(d -> d.runStatus == 2));
                list.add(m);
            }
            return list;
        });
    }
}
