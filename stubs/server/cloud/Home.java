/*
 * Registers handlers in CloudServer's ROUTES and OPEN maps for the home tab's rooms, devices and
 * alarms, the notice, city lookup, weather and version check; what a user sees of a room comes
 * from visible, which joins device ownership with the device ids in Data.SHARES.
 */
package cloud;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the cloud stand-in for Home: the rooms of the home tab (own and shared) with their
 * devices' readings and alarms, the notice, the map geocoder's city lookup, the weather, and the
 * version check with its apk download.
 */
public class Home {
    /** The latest version and the lowest one still allowed (older ones must update). */
    public static String latestVersion = "1.1.0", minVersion = "1.0.0";
    public static String updateDesc = "1.修复已知问题\n2.优化首页显示";
    public static String notice = "欢迎使用智能家居，设备报警请及时处理";

    /** Cities: name, province, adcode, citycode, lat, lng, weather, temperature, humidity, aqi, wind direction, wind power. */
    static final String[][] CITIES = {
            {"北京市", "北京市", "110000", "010", "39.9042", "116.4074", "晴", "26", "35", "62", "北", "3级"},
            {"上海市", "上海市", "310000", "021", "31.2304", "121.4737", "多云", "28", "70", "48", "东南", "2级"},
            {"广州市", "广东省", "440100", "020", "23.1291", "113.2644", "雷阵雨", "31", "85", "35", "南", "4级"},
            {"深圳市", "广东省", "440300", "0755", "22.5431", "114.0579", "阵雨", "30", "82", "30", "西南", "3级"},
            {"杭州市", "浙江省", "330100", "0571", "30.2741", "120.1551", "阴", "25", "68", "75", "东", "2级"},
            {"成都市", "四川省", "510100", "028", "30.5728", "104.0668", "雾", "22", "78", "110", "无持续", "1级"},
            {"西安市", "陕西省", "610100", "029", "34.3416", "108.9398", "霾", "20", "40", "160", "西北", "2级"},
            {"南京市", "江苏省", "320100", "025", "32.0603", "118.7969", "晴", "27", "55", "58", "东北", "3级"},
    };

    static void register() {
        CloudServer.ROUTES.put("getRoomAll", r -> {
            List<Object> list = new ArrayList<>();
            for (Data.Room room : Data.ROOMS) {
                List<Data.Device> devices = visible(r.user, room.id);
                if (room.userId != r.user.id && devices.isEmpty()) continue;
                Map<String, Object> m = Rooms.room(room);
                m.put("count", devices.size());
                m.put("hasAlarm", devices.stream().anyMatch(d -> !d.alarms.isEmpty()));
                list.add(m);
            }
            return list;
        });
        CloudServer.ROUTES.put("getDataByRoom", r -> {
            List<Object> air = new ArrayList<>(), nb = new ArrayList<>();
            for (Data.Device d : visible(r.user, r.num("roomId"))) (d.type == 1 ? air : nb).add(device(d));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("airDatas", air);
            m.put("nbDatas", nb);
            return m;
        });
        CloudServer.ROUTES.put("getMyDeviceByRoom", r -> {
            List<Object> list = new ArrayList<>();
            for (Data.Device d : Data.devicesIn(r.num("roomId"))) if (d.userId == r.user.id) list.add(info(d));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", list);
            return m;
        });
        CloudServer.ROUTES.put("getShareDeviceByRoom", r -> {
            List<Object> list = new ArrayList<>();
            for (Data.Device d : visible(r.user, r.num("roomId"))) if (d.userId != r.user.id) list.add(info(d));
            return list;
        });
        CloudServer.ROUTES.put("getDeviceAlarm", r -> {
            Map<String, Map<String, Object>> byCode = new LinkedHashMap<>();
            for (Data.Alarm a : alarmed(r).alarms) {
                Map<String, Object> s = byCode.computeIfAbsent(a.errorCode, c -> new LinkedHashMap<>());
                s.put("errorCode", a.errorCode);
                s.put("solution", a.solution);
                List<Object> alarms = (List<Object>) s.computeIfAbsent("deviceAlarms", k -> new ArrayList<>());
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("message", a.message);
                one.put("time", a.time);
                alarms.add(one);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("canResolve", true);
            m.put("deviceSolutions", new ArrayList<>(byCode.values()));
            return m;
        });
        CloudServer.ROUTES.put("deleteErrAlarm", r -> {
            Data.Device d = alarmed(r);
            if (!d.alarms.removeIf(a -> a.errorCode.equals(r.str("errorCode")))) throw new CloudServer.Fail("500", "报警不存在");
            return "报警已解除";
        });
        CloudServer.ROUTES.put("getGonggao", r -> notice);
        CloudServer.OPEN.put("homeMessage", r -> notice);
        CloudServer.OPEN.put("deviceDisplay", r -> {
            String[] names = {"空气检测仪", "烟雾报警器", "门磁", "燃气报警器", "水浸报警器"};
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", i + 1);
                m.put("type", i + 1);
                m.put("name", names[i]);
                m.put("picUrl", "");
                list.add(m);
            }
            return list;
        });
        // Only the eight cities of CITIES are known: an address naming any other city gets status
        // "0" and no geocodes, while any parsable "lng,lat" gets the nearest of the eight, however
        // far away it is.
        CloudServer.OPEN.put("getCityAdcode", r -> {
            String[] c = city(String.valueOf(r.str("location")));
            List<Object> geocodes = new ArrayList<>();
            if (c != null) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("country", "中国");
                g.put("province", c[1]);
                g.put("city", c[0]);
                g.put("citycode", c[3]);
                g.put("district", "");
                g.put("adcode", c[2]);
                geocodes.add(g);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", c == null ? "0" : "1");
            m.put("info", c == null ? "NO_RESULT" : "OK");
            m.put("count", String.valueOf(geocodes.size()));
            m.put("geocodes", geocodes);
            return new CloudServer.Body(m);
        });
        CloudServer.OPEN.put("getWeather", r -> {
            String[] c = null;
            for (String[] city : CITIES) {
                if (city[2].equals(r.str("code")) || city[0].replace("市", "").equals(r.str("area"))) c = city;
            }
            if (c == null) throw new CloudServer.Fail("500", "暂无该城市天气");
            int aqi = Integer.parseInt(c[9]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("weather", c[6]);
            m.put("temperature", c[7]);
            m.put("humidity", c[8]);
            m.put("aqi", aqi);
            // Any AQI above 150 is reported as 中度污染 here, while China's AQI scale goes on to
            // heavier grades above 200.
            m.put("quality", aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : "中度污染");
            m.put("winddirection", c[10]);
            m.put("windpower", c[11]);
            return m;
        });
        CloudServer.ROUTES.put("geVersion", r -> {
            String sent = r.str("versionName");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("update", older(sent, latestVersion));
            m.put("forceUpdate", older(sent, minVersion));
            m.put("newVersion", latestVersion);
            m.put("minVersion", minVersion);
            m.put("apkUrl", System.getProperty("smarthome.server") + "download/app.apk");
            m.put("updateDesc", updateDesc);
            return m;
        });
        // the new version's package: the app's own resources apk as the build makes it
        CloudServer.OPEN.put("download/app.apk", r -> {
            try {
                return new CloudServer.Body(Files.readAllBytes(Paths.get(System.getProperty("smarthome.apk", "target/resources.ap_"))));
            } catch (java.io.IOException e) {
                throw new CloudServer.Fail("404", "安装包不存在");
            }
        });
    }

    /** The devices of a room the user sees: all of an own room, the shared ones of another's. */
    static List<Data.Device> visible(CloudServer.User u, long roomId) {
        List<Data.Device> list = new ArrayList<>();
        for (Data.Device d : Data.devicesIn(roomId)) {
            boolean shared = Data.SHARES.stream().anyMatch(s -> s.friend == u && s.owner.id == d.userId && s.deviceIds.contains(d.id));
            if (d.userId == u.id || shared) list.add(d);
        }
        return list;
    }

    /** A device with its readings, as AirDevice / NbDevice read it; runStatus 2 while it has alarms. */
    static JsonObject device(Data.Device d) {
        JsonObject o = CloudServer.GSON.toJsonTree(d).getAsJsonObject();
        o.remove("alarms");
        o.remove("history");
        if (!d.alarms.isEmpty()) o.addProperty("runStatus", 2);
        return o;
    }

    /** A device as MyDeviceInfo reads it. */
    static JsonObject info(Data.Device d) {
        JsonObject o = device(d);
        o.addProperty("suggests", String.join("，", d.suggests));
        o.addProperty("roomName", Data.room(d.roomId) == null ? "" : Data.room(d.roomId).name);
        return o;
    }

    private static Data.Device alarmed(CloudServer.Request r) {
        Data.Device d = Data.device((int) r.num("deviceId"));
        if (d == null || !visible(r.user, d.roomId).contains(d)) throw new CloudServer.Fail("500", "设备不存在");
        return d;
    }

    /** The city an address starts with after its province, else the nearest to a "lng,lat" location; null for neither. */
    static String[] city(String location) {
        String own = location.substring(location.indexOf('省') + 1);
        for (String[] c : CITIES) if (own.startsWith(c[0].replace("市", ""))) return c;
        String[] p = location.split(",");
        try {
            double lng = Double.parseDouble(p[0]), lat = Double.parseDouble(p[1]);
            return Arrays.stream(CITIES).min((a, b) -> Double.compare(dist(a, lat, lng), dist(b, lat, lng))).get();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double dist(String[] c, double lat, double lng) {
        return Math.hypot(Double.parseDouble(c[4]) - lat, Double.parseDouble(c[5]) - lng);
    }

    /** Whether version a ("1.0.2") is older than b; no version counts as the oldest. */
    static boolean older(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }
}
