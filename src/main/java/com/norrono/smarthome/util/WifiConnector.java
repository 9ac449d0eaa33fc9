/*
 * connect starts a new thread per call running a ConnectRunnable. It validates input, enables
 * Wi-Fi and waits for it, and replaces any saved configuration for the SSID with one built by
 * createWifiInfo. It then enables and reconnects that network. Every step reports through sendMsg,
 * which drops messages while no handler is set, so setHandler belongs before connect.
 */
package com.norrono.smarthome.util;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

/**
 * Joins the phone to a Wi-Fi network through WifiManager (turns Wi-Fi on if needed, adds or
 * replaces the network's configuration, enables it). Progress and the outcome are posted to the
 * handler as Messages with what == {@link #WIFI_MSG} and a text in obj.
 */
public class WifiConnector {

    /** Message.what of every report; ConnectingFragment.WIFI_MSG listens for this value. */
    public static final int WIFI_MSG = 100;

    /** How long to wait for Wi-Fi to come on, in ms. */
    private static final long ENABLE_TIMEOUT = 10_000L;

    /**
     * A null type becomes WPA in ConnectRunnable, and WIFICIPHER_INVALID stops a run before Wi-Fi
     * is touched.
     */
    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private final WifiManager wifiManager;
    /**
     * Read from the worker thread; messages are posted, so the handler's own looper thread
     * receives them.
     */
    private Handler mHandler;

    public WifiConnector(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Starts joining ssid in the background; the result arrives at the handler.
     */
    public void connect(String ssid, String password, WifiCipherType type) {
        new Thread(new ConnectRunnable(ssid, password, type), "WifiConnector").start();
    }

    /**
     * Message.obtain takes a pooled Message instead of allocating one.
     */
    private void sendMsg(String info) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = WIFI_MSG;
            msg.obj = info;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * WifiConfiguration stores SSIDs and text keys in double quotes: ssid home becomes "home",
     * which is also the form getSavedConfig matches against.
     */
    private static String quote(String s) {
        return "\"" + s + "\"";
    }

    /** The saved configuration for ssid, or null. */
    private WifiConfiguration getSavedConfig(String ssid) {
        // A null list is treated as no saved network.
        List<WifiConfiguration> existing = wifiManager.getConfiguredNetworks();
        if (existing == null) {
            return null;
        }
        for (WifiConfiguration config : existing) {
            if (quote(ssid).equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    private WifiConfiguration createWifiInfo(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quote(ssid);
        // type is never null here, since ConnectRunnable defaults it.
        switch (type) {
            case WIFICIPHER_NOPASS:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WIFICIPHER_WEP:
                if (!TextUtils.isEmpty(password)) {
                    // A 10/26/58-digit hex key is used as is, any other key as text.
                    if (isHexWepKey(password)) {
                        config.wepKeys[0] = password;
                    } else {
                        config.wepKeys[0] = quote(password);
                    }
                }
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
                break;
            case WIFICIPHER_WPA:
            default:
                // A null password becomes an empty quoted key; TKIP and CCMP with both WPA and RSN
                // let the same configuration fit WPA or WPA2 access points.
                config.preSharedKey = quote(password == null ? "" : password);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                break;
        }
        config.status = WifiConfiguration.Status.ENABLED;
        return config;
    }

    /**
     * Example: "12345abcde" has 10 hex digits and passes; "12345abcdg" fails on g and is stored
     * quoted as text; any other length fails at once.
     */
    private static boolean isHexWepKey(String key) {
        int len = key.length();
        if (len != 10 && len != 26 && len != 58) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (Character.digit(key.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    private boolean openWifi() {
        if (wifiManager.isWifiEnabled()) {
            return true;
        }
        // run still polls the state after this, because enabling takes time.
        return wifiManager.setWifiEnabled(true);
    }

    private class ConnectRunnable implements Runnable {
        private final String ssid;
        private final String password;
        private final WifiCipherType type;

        ConnectRunnable(String ssid, String password, WifiCipherType type) {
            this.ssid = ssid;
            this.password = password;
            this.type = type == null ? WifiCipherType.WIFICIPHER_WPA : type;
        }

        @Override
        public void run() {
            if (wifiManager == null) {
                sendMsg("wifi不可用");
                return;
            }
            if (TextUtils.isEmpty(ssid)) {
                sendMsg("wifi名称为空");
                return;
            }
            if (type == WifiCipherType.WIFICIPHER_INVALID) {
                sendMsg("不支持的加密方式");
                return;
            }
            sendMsg("打开wifi");
            if (!openWifi()) {
                sendMsg("打开wifi失败");
                return;
            }
            long start = System.currentTimeMillis();
            // Polls every 100 ms while the state is ENABLING, for at most ENABLE_TIMEOUT; the
            // isWifiEnabled check below decides, so still enabling after the timeout counts as
            // failure.
            while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING
                    && System.currentTimeMillis() - start < ENABLE_TIMEOUT) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set and ends without a report.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            if (!wifiManager.isWifiEnabled()) {
                sendMsg("打开wifi失败");
                return;
            }
            WifiConfiguration old = getSavedConfig(ssid);
            // The saved entry is removed first so the new password and cipher replace it.
            if (old != null) {
                wifiManager.removeNetwork(old.networkId);
            }
            int netId = wifiManager.addNetwork(createWifiInfo(ssid, password, type));
            // addNetwork returns -1 when the system rejects the configuration.
            if (netId == -1) {
                sendMsg("添加网络失败:" + ssid);
                return;
            }
            // Passing true disables other networks so the device joins this one; saveConfiguration
            // persists the change before reconnect.
            boolean enabled = wifiManager.enableNetwork(netId, true);
            wifiManager.saveConfiguration();
            boolean reconnected = wifiManager.reconnect();
            // Success means both calls returned true; it reflects the requests, not a later
            // confirmed link.
            if (enabled && reconnected) {
                sendMsg("连接成功:" + ssid);
            } else {
                sendMsg("连接失败:" + ssid);
            }
        }
    }
}
