package cloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The homes kept by the cloud stand-in: rooms, devices with their readings and alarms, scenes,
 * shares and messages, in memory. The route classes read and change them.
 */
class Data {
    static class Room {
        long id;
        int userId;
        String name;
        int type;
        String location;
        int order;
        long createTime = System.currentTimeMillis();
    }

    /** A device: type 1 an air monitor (readings), type 3 a door sensor; others plain. */
    static class Device {
        int id;
        int userId;
        long roomId;
        String code;
        String name;
        int type;
        String picUrl;
        int status = 1;
        int activeStatus = 1;
        String temperature = "", humidity = "", primaryPollutant = "";
        int aqi, aqiLevel;
        List<String> suggests = new ArrayList<>();
        String pm10 = "", pm25 = "", pm100 = "", co = "", co2 = "", hcho = "", tvoc = "";
        int runStatus, gprsStatus, doorStatus, batteryStatus, batteryPercent;
        /** A door sensor armed by the last scene run in its room. */
        boolean armed;
        List<Alarm> alarms = new CopyOnWriteArrayList<>();
        long createTime = System.currentTimeMillis();
        /** An air monitor's hourly readings of the last 24 hours: reading -> ("yyyy-MM-dd HH:00:00" -> value). */
        Map<String, TreeMap<String, Float>> history = new ConcurrentHashMap<>();
    }

    static class Alarm {
        String errorCode;
        String solution;
        String message;
        long time = System.currentTimeMillis();
    }

    /** A scene of a room; the devices it arms (inactive, 布防 in the app) and disarms (deactive) by id. */
    static class Scene {
        int id;
        int userId;
        long roomId;
        String name;
        int type;
        int imageNum;
        int status;
        List<String> deactiveDeviceIds = new ArrayList<>();
        List<String> inactiveDeviceIds = new ArrayList<>();
    }

    /** Devices that an owner shares with a friend. */
    static class Share {
        CloudServer.User owner;
        CloudServer.User friend;
        String remark = "";
        /** The friend's own remark for the owner. */
        String friendRemark = "";
        int status;
        List<Integer> deviceIds = new CopyOnWriteArrayList<>();
        long time = System.currentTimeMillis() / 1000;
    }

    static class Message {
        int userId;
        String deviceName = "", roomName = "", message = "", type = "info";
        String friendName, friendNickName, friendRemark;
        long time = System.currentTimeMillis();
    }

    static final List<Room> ROOMS = new CopyOnWriteArrayList<>();
    static final List<Device> DEVICES = new CopyOnWriteArrayList<>();
    static final List<Scene> SCENES = new CopyOnWriteArrayList<>();
    static final List<Share> SHARES = new CopyOnWriteArrayList<>();
    static final List<Message> MESSAGES = new CopyOnWriteArrayList<>();
    static final AtomicInteger IDS = new AtomicInteger(100);

    static Room room(long id) {
        for (Room r : ROOMS) if (r.id == id) return r;
        return null;
    }

    static Device device(int id) {
        for (Device d : DEVICES) if (d.id == id) return d;
        return null;
    }

    static List<Device> devicesOf(int userId) {
        List<Device> list = new ArrayList<>();
        for (Device d : DEVICES) if (d.userId == userId) list.add(d);
        return list;
    }

    static List<Device> devicesIn(long roomId) {
        List<Device> list = new ArrayList<>();
        for (Device d : DEVICES) if (d.roomId == roomId) list.add(d);
        return list;
    }

    static Room addRoom(int userId, String name, int type, String location) {
        Room r = new Room();
        r.id = IDS.incrementAndGet();
        r.userId = userId;
        r.name = name;
        r.type = type;
        r.location = location;
        r.order = ROOMS.size();
        ROOMS.add(r);
        return r;
    }

    static Device addDevice(int userId, long roomId, String code, String name, int type) {
        Device d = new Device();
        d.id = IDS.incrementAndGet();
        d.userId = userId;
        d.roomId = roomId;
        d.code = code;
        d.name = name;
        d.type = type;
        DEVICES.add(d);
        return d;
    }

    static Scene addScene(int userId, long roomId, String name, int type, int imageNum) {
        Scene s = new Scene();
        s.id = IDS.incrementAndGet();
        s.userId = userId;
        s.roomId = roomId;
        s.name = name;
        s.type = type;
        s.imageNum = imageNum;
        SCENES.add(s);
        return s;
    }

    /**
     * The demo user's home: a living room with an air monitor and a door sensor (two alarms, and an
     * opened-door message for each of the last twelve hours), and a bedroom for air monitors with no
     * location yet.
     */
    static void seed(CloudServer.User u) {
        Room living = addRoom(u.id, "客厅", 1, "116.397500,39.908700");
        addRoom(u.id, "卧室", 1, null);
        Device air = addDevice(u.id, living.id, "AIR00001", "空气检测仪", 1);
        air.temperature = "24";
        air.humidity = "45";
        air.aqi = 42;
        air.aqiLevel = 1;
        air.primaryPollutant = "PM2.5";
        air.suggests = Arrays.asList("空气清新，适宜开窗通风");
        air.pm25 = "18";
        air.pm10 = "35";
        air.pm100 = "40";
        air.co2 = "560";
        air.hcho = "0.03";
        air.tvoc = "0.20";
        Device door = addDevice(u.id, living.id, "DOOR0001", "门磁", 3);
        door.batteryPercent = 80;
        door.alarms.add(alarm("E01", "请确认门窗已关好后点击确定解除报警", "门磁报警：门被打开"));
        door.alarms.add(alarm("E02", "请更换门磁电池", "门磁电量低"));
        for (int i = 0; i < 12; i++) message(u.id, door.name, living.name, "门磁报警：门被打开", "error").time -= i * 3600_000L;
        Scene home = addScene(u.id, living.id, "回家", 0, 1);
        home.deactiveDeviceIds.add(String.valueOf(door.id));
        Scene away = addScene(u.id, living.id, "离家", 1, 2);
        away.inactiveDeviceIds.add(String.valueOf(door.id));
    }

    /** Posts a message to a user's list (a device alarm, a share notice); the caller may fill in the friend. */
    static Message message(int userId, String deviceName, String roomName, String message, String type) {
        Message m = new Message();
        m.userId = userId;
        m.deviceName = deviceName;
        m.roomName = roomName;
        m.message = message;
        m.type = type;
        MESSAGES.add(m);
        return m;
    }

    static Alarm alarm(String errorCode, String solution, String message) {
        Alarm a = new Alarm();
        a.errorCode = errorCode;
        a.solution = solution;
        a.message = message;
        return a;
    }
}
