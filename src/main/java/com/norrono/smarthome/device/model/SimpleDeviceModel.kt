/*
 * Serializable device record of an icon, a name and a tip list.
 */
package com.norrono.smarthome.device.model

import java.io.Serializable

data class SimpleDeviceModel(
    var deviceIcon: Int,
    var deviceName: String
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var mTipList: MutableList<String> = mutableListOf()
}
