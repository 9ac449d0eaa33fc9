package cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Routes of the cloud stand-in for Home. */
class Home {
    static void register() {
        CloudServer.ROUTES.put("getMyDeviceByRoom", r -> {
            Data.Room room = Data.room(r.num("roomId"));
            List<Map<String, Object>> list = new ArrayList<>();
            if (room != null && room.userId == r.user.id) {
                for (Data.Device d : Data.devicesIn(room.id)) list.add(Rooms.deviceInfo(d));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", list);
            return m;
        });
    }
}
