/*
 * Draws three plain coloured banner images at registration and serves the caller's messages from
 * Data.MESSAGES, newest first, ten to a zero-based page.
 */
package cloud;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/** Routes of the cloud stand-in for Service: the service tab's banners and the message list. */
class Service {
    static final int PAGE_SIZE = 10;
    static final List<Map<String, Object>> BANNERS = new ArrayList<>();

    static void register() {
        banner(1, "智能门磁套装", "https://store.example/door", new Color(0x1E9A76));
        banner(2, "空气检测仪", "https://store.example/air", new Color(0x3F7FBF));
        banner(2, "延保服务", "https://store.example/service", new Color(0xE08A2E));
        CloudServer.OPEN.put("getMallInfo", r -> BANNERS);
        CloudServer.ROUTES.put("getMsg", r -> {
            List<Data.Message> mine = new ArrayList<>();
            for (Data.Message m : Data.MESSAGES) if (m.userId == r.user.id) mine.add(0, m);
            mine.sort((a, b) -> Long.compare(b.time, a.time)); // newest first, the later posted first on a tie
            int page = Integer.parseInt(r.str("page"));
            List<Map<String, Object>> content = new ArrayList<>();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (Data.Message m : mine.subList(Math.min(mine.size(), page * PAGE_SIZE), Math.min(mine.size(), (page + 1) * PAGE_SIZE))) {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("deviceName", m.deviceName);
                n.put("roomName", m.roomName);
                n.put("message", m.message);
                n.put("time", f.format(new Date(m.time)));
                n.put("type", m.type);
                n.put("friendRemark", m.friendRemark);
                n.put("friendNickName", m.friendNickName);
                n.put("friendName", m.friendName);
                content.add(n);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content", content);
            return data;
        });
    }

    /** A banner whose picture, a plain coloured PNG, comes with it as a data URL. */
    static void banner(int imageType, String name, String targetUrl, Color color) {
        BufferedImage img = new BufferedImage(imageType == 1 ? 690 : 330, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", BANNERS.size() + 1);
        b.put("imageUrl", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
        b.put("imageType", imageType);
        b.put("name", name);
        b.put("num", BANNERS.size() + 1);
        b.put("targetUrl", targetUrl);
        b.put("remark", "");
        BANNERS.add(b);
    }
}
