/*
 * Registers five routes on CloudServer.ROUTES: one describes a device type from its code prefix,
 * others add a caller's device, rename or move it, or delete it along with its ids in scenes and
 * shares, and one returns an air monitor's readings to its owner or a friend it is shared with.
 * Through record, that route also returns an hourly history of the last 24 hours, filled with
 * random values within 20% of the current reading.
 */
package cloud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Routes of the cloud stand-in for Devices: the catalogue of codes, adding, editing, deleting, air readings. */
class Devices {
    /** The device catalogue: a code is a type's prefix and digits (AIR00001 is an air monitor); type, name. */
    static final String[][] CATALOGUE = {{"AIR", "1", "空气检测仪"}, {"SMOKE", "2", "烟雾报警器"},
            {"DOOR", "3", "门磁"}, {"GAS", "4", "燃气报警器"}, {"WATER", "5", "水浸报警器"}};
    /** An air monitor's readings (Device fields) and their usual level. */
    static final String[][] READINGS = {{"temperature", "24"}, {"humidity", "45"}, {"hcho", "0.03"},
            {"tvoc", "0.20"}, {"pm10", "35"}, {"pm25", "18"}, {"pm100", "12"}};

    static void register() {
        CloudServer.ROUTES.put("getDevice", r -> {
            String[] kind = kind(r.str("code"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", kind[2]);
            m.put("code", r.str("code"));
            m.put("type", Integer.parseInt(kind[1]));
            return m;
        });
        CloudServer.ROUTES.put("addDevice", r -> {
            int type = Integer.parseInt(kind(r.str("code"))[1]);
            Data.Device d = Data.addDevice(r.user.id, room(r), r.str("code"), name(r), type);
            if (type == 1) {
                for (String[] reading : READINGS) set(d, reading[0], vary(Float.parseFloat(reading[1])));
                d.aqi = Math.round(Float.parseFloat(d.pm25) * 1.5f);
                d.aqiLevel = d.aqi <= 50 ? 1 : 2;
                d.primaryPollutant = "PM2.5";
                record(d);
            }
            return null;
        });
        CloudServer.ROUTES.put("editDevice", r -> {
            Data.Device d = own(r, "500");
            d.name = name(r);
            d.roomId = room(r);
            return null;
        });
        CloudServer.ROUTES.put("deleteDevice", r -> {
            Data.Device d = own(r, "401");
            Data.DEVICES.remove(d);
            for (Data.Scene s : Data.SCENES) {
                s.deactiveDeviceIds.remove(String.valueOf(d.id));
                s.inactiveDeviceIds.remove(String.valueOf(d.id));
            }
            for (Data.Share s : Data.SHARES) s.deviceIds.remove((Integer) d.id);
            return null;
        });
        CloudServer.ROUTES.put("getWenduShow", r -> {
            Data.Device d = Data.device((int) r.num("id"));
            boolean shared = false;
            for (Data.Share s : Data.SHARES) shared |= s.friend == r.user && d != null && s.deviceIds.contains(d.id);
            if (d == null || d.userId != r.user.id && !shared) throw new CloudServer.Fail("500", "设备不存在");
            record(d);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("type", d.type);
            m.put("code", d.code);
            m.put("name", d.name);
            m.put("co2", d.co2);
            m.put("co", d.co);
            m.put("aqi", String.valueOf(d.aqi));
            m.put("primaryPollutant", d.primaryPollutant);
            for (String[] reading : READINGS) {
                m.put(reading[0], get(d, reading[0]));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, Float> e : d.history.get(reading[0]).entrySet()) {
                    Map<String, Object> kv = new LinkedHashMap<>();
                    kv.put("key", e.getKey());
                    kv.put("value", e.getValue());
                    list.add(kv);
                }
                m.put(reading[0] + "List", list);
            }
            return m;
        });
    }

    static String[] kind(String code) {
        for (String[] c : CATALOGUE) if (code != null && code.matches(c[0] + "\\d{3,}")) return c;
        throw new CloudServer.Fail("500", "设备编号不存在");
    }

    static String name(CloudServer.Request r) {
        String name = r.str("name");
        if (name == null || name.trim().isEmpty()) throw new CloudServer.Fail("500", "请输入设备名称");
        return name.trim();
    }

    /** The caller's room the request names. */
    static long room(CloudServer.Request r) {
        Data.Room room = Data.room(r.num("roomId"));
        if (room == null || room.userId != r.user.id) throw new CloudServer.Fail("500", "请选择房间");
        return room.id;
    }

    /** The caller's device the request names; else an error with this code. */
    static Data.Device own(CloudServer.Request r, String failCode) {
        Data.Device d = Data.device((int) r.num("id"));
        if (d == null || d.userId != r.user.id) throw new CloudServer.Fail(failCode, "设备不存在");
        return d;
    }

    /** A reading within 20% of value, two decimals. */
    static String vary(float value) {
        return String.valueOf(Math.round(value * (80 + CloudServer.RANDOM.nextInt(41))) / 100f);
    }

    /**
     * Brings the hourly history up to this hour: hours not yet recorded get a reading near the
     * current one, this hour the current reading; hours older than a day are dropped.
     */
    static void record(Data.Device d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
        long hour = 3600_000L, now = System.currentTimeMillis() / hour * hour;
        for (String[] reading : READINGS) {
            String current = get(d, reading[0]);
            float value = Float.parseFloat(current.isEmpty() ? reading[1] : current);
            TreeMap<String, Float> h = d.history.computeIfAbsent(reading[0], k -> new TreeMap<>());
            for (long t = now - 23 * hour; t < now; t += hour) h.putIfAbsent(f.format(new Date(t)), Float.parseFloat(vary(value)));
            h.put(f.format(new Date(now)), value);
            h.headMap(f.format(new Date(now - 23 * hour))).clear();
        }
    }

    static String get(Data.Device d, String field) {
        try {
            return (String) Data.Device.class.getDeclaredField(field).get(d);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Data.Device d, String field, String value) {
        try {
            Data.Device.class.getDeclaredField(field).set(d, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
