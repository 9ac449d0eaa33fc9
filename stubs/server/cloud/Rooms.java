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
            for (Data.Device d : Data.devicesOf(r.user.id)) list.add(deviceInfo(d));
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

    /** A device with MyDeviceInfo's field names. */
    static Map<String, Object> deviceInfo(Data.Device d) {
        Data.Room room = Data.room(d.roomId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("code", d.code);
        m.put("name", d.name);
        m.put("type", d.type);
        m.put("picUrl", d.picUrl);
        m.put("userId", d.userId);
        m.put("roomName", room == null ? "" : room.name);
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
        m.put("suggests", String.join(",", d.suggests));
        m.put("primaryPollutant", d.primaryPollutant);
        return m;
    }
}
