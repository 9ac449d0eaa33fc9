/*
 * Reads Wi-Fi state for SelectWifiFragment through the system WifiManager, reached via the
 * fragment's activity. It provides a list of scanned networks with duplicates removed and the SSID
 * of the current connection. Both calls require the fragment to be attached, or the !! throws.
 */
package com.norrono.smarthome.device.adddevice.selectwifi

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

class SelectWifiPresenter(var mView: SelectWifiFragment) : SelectWifiContract.Presenter {

    private val TAG = this.javaClass.simpleName

    // 获取wifi列表
    override fun getWifiList(): MutableList<ScanResult> {
        val wifiManager =
            mView.activity?.applicationContext!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Returns the results of the last scan; no new scan is started here.
        val list = wifiManager.scanResults
        val tempConnectList: MutableList<ScanResult> = java.util.ArrayList()
        // A null or empty scan gives an empty list.
        if (list != null && list.size > 0) {
            val map = java.util.HashMap<String, Int>()
            for (i in list.indices) {
                val result = list.get(i)
                // Entries with a blank SSID are skipped.
                if (result.SSID.isEmpty()) {
                    continue
                }
                // Two access points named Home with the same capabilities string collapse to the
                // first in scan order. The same name with different capabilities is kept twice.
                // The stored index is never read back.
                val key = result.SSID + " " + result.capabilities
                if (!map.containsKey(key)) {
                    map[key] = i
                    tempConnectList.add(result)
                }
            }

        }
        return tempConnectList
    }

    // 获取当前连接的wifi
    override fun getConnectedWifi(): String {
        val wifiManager =
            mView.activity!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var wifiInfo : WifiInfo? = wifiManager.connectionInfo
        // Stays empty when there is no connection info.
        var ssid :String = ""
        // Without a connection (or location permission) the platform answers "<unknown ssid>".
        if (wifiInfo != null && wifiInfo.ssid != "<unknown ssid>") {
            // The platform wraps a UTF-8 SSID in double quotes, so "Home" with quotes becomes
            // Home. Every quote character is removed, including any inside the name.
            ssid = wifiInfo.ssid.replace("\"", "")
        }

        return ssid
    }
}
