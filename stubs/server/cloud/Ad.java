package cloud;

import java.util.LinkedHashMap;
import java.util.Map;

/** The splash advert of the cloud stand-in. */
class Ad {
    static String adStr = "欢迎使用智能家居";
    static String adUrl = "";

    static void register() {
        CloudServer.OPEN.put("geAd", r -> {
            Map<String, String> ad = new LinkedHashMap<>();
            ad.put("adStr", adStr);
            ad.put("adUrl", adUrl);
            return ad;
        });
    }
}
