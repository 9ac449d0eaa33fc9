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
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", room.id);
                m.put("name", room.name);
                m.put("type", room.type);
                m.put("userId", room.userId);
                m.put("location", room.location);
                m.put("order", room.order);
                List<Data.Device> devices = Data.devicesIn(room.id);
                m.put("count", devices.size());
                boolean alarm = false;
                for (Data.Device d : devices) alarm |= !d.alarms.isEmpty();
                m.put("hasAlarm", alarm);
                list.add(m);
            }
            return list;
        });
    }
}
