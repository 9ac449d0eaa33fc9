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
                for (Data.Device d : Data.devicesIn(room.id)) list.add(device(d, room));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", list);
            return m;
        });
    }

    /** A device as MyDeviceInfo reads it. */
    static Map<String, Object> device(Data.Device d, Data.Room room) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("code", d.code);
        m.put("name", d.name);
        m.put("type", d.type);
        m.put("picUrl", d.picUrl);
        m.put("userId", d.userId);
        m.put("roomName", room.name);
        m.put("roomId", d.roomId);
        m.put("runStatus", d.runStatus);
        m.put("gprsStatus", d.gprsStatus);
        m.put("doorStatus", d.doorStatus);
        m.put("batteryStatus", d.batteryStatus);
        m.put("batteryPercent", d.batteryPercent);
        m.put("status", d.status);
        m.put("activeStatus", d.activeStatus);
        m.put("createTime", d.createTime);
        m.put("temperature", d.temperature);
        m.put("humidity", d.humidity);
        m.put("aqi", d.aqi);
        m.put("aqiLevel", d.aqiLevel);
        m.put("suggests", String.join("，", d.suggests));
        m.put("primaryPollutant", d.primaryPollutant);
        return m;
    }
}
