/*
 * Manages the caller's rooms in Data.ROOMS, moves the listed devices into a room on add or edit,
 * refuses to delete a room that still holds devices, and answers reverse geocoding from a fixed
 * table of ten districts.
 */
package cloud;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the cloud stand-in for Rooms: the user's rooms (add, edit, delete), the user's devices
 * as the room screens list them, and the reverse geocoder behind the map's GeocodeSearch.
 */
class Rooms {
    static void register() {
        CloudServer.ROUTES.put("getRoom", r -> {
            List<Object> list = new ArrayList<>();
            for (Data.Room room : roomsOf(r.user.id)) list.add(room(room));
            return list;
        });
        CloudServer.ROUTES.put("addRoom", r -> {
            if (r.str("name") == null || r.str("name").isEmpty()) throw new CloudServer.Fail("500", "名称不能为空");
            Data.Room room = Data.addRoom(r.user.id, r.str("name"), 0, r.str("location"));
            moveDevices(r, room);
            return room(room);
        });
        CloudServer.ROUTES.put("editRoom", r -> {
            Data.Room room = own(r);
            if (r.str("name") != null && !r.str("name").isEmpty()) room.name = r.str("name");
            if (r.str("location") != null) room.location = r.str("location");
            moveDevices(r, room);
            return room(room);
        });
        CloudServer.ROUTES.put("deleteRoom", r -> {
            Data.Room room = own(r);
            if (!Data.devicesIn(room.id).isEmpty()) throw new CloudServer.Fail("401", "请先删除房间内的设备");
            Data.ROOMS.remove(room);
            Data.SCENES.removeIf(s -> s.roomId == room.id);
            return null;
        });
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
        CloudServer.OPEN.put("geocode/regeo", Rooms::regeo);
    }

    static List<Data.Room> roomsOf(int userId) {
        List<Data.Room> list = new ArrayList<>();
        for (Data.Room room : Data.ROOMS) if (room.userId == userId) list.add(room);
        list.sort((a, b) -> a.order - b.order);
        return list;
    }

    /** The caller's room named by "id"; another's or none is refused. */
    private static Data.Room own(CloudServer.Request r) {
        Data.Room room = Data.room(r.num("id"));
        if (room == null || room.userId != r.user.id) throw new CloudServer.Fail("401", "房间不存在");
        return room;
    }

    /** The caller's devices listed in "deviceIds" move into the room; the others stay where they are. */
    private static void moveDevices(CloudServer.Request r, Data.Room room) {
        JsonElement ids = r.body.get("deviceIds");
        if (ids == null || !ids.isJsonArray()) return;
        for (JsonElement id : ids.getAsJsonArray()) {
            Data.Device d = Data.device(id.getAsInt());
            if (d != null && d.userId == r.user.id) d.roomId = room.id;
        }
    }

    /** A room as RoomInfo reads it. */
    static Map<String, Object> room(Data.Room room) {
        boolean alarm = false;
        for (Data.Device d : Data.devicesIn(room.id)) alarm |= !d.alarms.isEmpty();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", room.id);
        m.put("name", room.name);
        m.put("type", room.type);
        m.put("userId", room.userId);
        m.put("location", room.location);
        m.put("order", room.order);
        m.put("createTime", room.createTime);
        m.put("hasAlarm", alarm);
        return m;
    }

    /** Places the geocoder knows: lat, lng, province, city, district, adcode, its streets. */
    private static final String[][] PLACES = {
            {"39.9087", "116.3975", "北京市", "北京市", "东城区", "110101", "东长安街,王府井大街,南池子大街"},
            {"39.9836", "116.3164", "北京市", "北京市", "海淀区", "110108", "中关村大街,海淀大街,苏州街"},
            {"31.2304", "121.4737", "上海市", "上海市", "黄浦区", "310101", "南京东路,西藏中路,福州路"},
            {"31.2231", "121.5440", "上海市", "上海市", "浦东新区", "310115", "世纪大道,陆家嘴环路,张杨路"},
            {"23.1291", "113.2644", "广东省", "广州市", "越秀区", "440104", "中山五路,北京路,解放中路"},
            {"22.5431", "114.0579", "广东省", "深圳市", "福田区", "440304", "深南大道,福华路,益田路"},
            {"30.2741", "120.1551", "浙江省", "杭州市", "西湖区", "330106", "文三路,天目山路,学院路"},
            {"30.5728", "104.0668", "四川省", "成都市", "锦江区", "510104", "春熙路,红星路,东大街"},
            {"34.3416", "108.9398", "陕西省", "西安市", "碑林区", "610103", "南大街,东大街,和平路"},
            {"32.0603", "118.7969", "江苏省", "南京市", "玄武区", "320102", "中山路,北京东路,珠江路"},
    };

    /** GET geocode/regeo?location=lng,lat: the nearest known place, a street and number from the point. */
    private static Object regeo(CloudServer.Request r) {
        String[] p = String.valueOf(r.str("location")).split(",");
        double lng, lat;
        try {
            lng = Double.parseDouble(p[0]);
            lat = Double.parseDouble(p[1]);
        } catch (RuntimeException e) {
            throw new CloudServer.Fail("400", "location 应为 经度,纬度");
        }
        String[] near = PLACES[0];
        for (String[] place : PLACES) {
            if (dist(place, lat, lng) < dist(near, lat, lng)) near = place;
        }
        String[] streets = near[6].split(",");
        // The street and house number are made up from the rounded coordinate, so the same point
        // always gives the same address, but that address need not exist there.
        long cell = Math.abs(Math.round(lat * 1000) * 31 + Math.round(lng * 1000));
        String street = streets[(int) (cell % streets.length)] + (cell % 300 + 1) + "号";
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("formatAddress", near[2] + (near[3].equals(near[2]) ? "" : near[3]) + near[4] + street);
        d.put("province", near[2]);
        d.put("city", near[3]);
        d.put("district", near[4]);
        d.put("adcode", near[5]);
        return new CloudServer.Body(CloudServer.envelope("200", "成功", d));
    }

    private static double dist(String[] place, double lat, double lng) {
        return Math.hypot(Double.parseDouble(place[0]) - lat, Double.parseDouble(place[1]) - lng);
    }
}
