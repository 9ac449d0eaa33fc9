/*
 * Declares the empty view marker and the presenter calls the Wi-Fi selection screen uses to read
 * nearby networks.
 */
package com.norrono.smarthome.device.adddevice.selectwifi

import android.net.wifi.ScanResult

class SelectWifiContract {

    interface View

    interface Presenter {

        // 获取当前连接的wifi
        fun getConnectedWifi(): String

        // 获取wifi列表
        fun getWifiList(): MutableList<ScanResult>
    }
}
