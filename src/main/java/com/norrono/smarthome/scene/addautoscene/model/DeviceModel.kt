/*
 * Serializable holder for a device's name, icon resource id, state tag and list of selectable
 * states.
 */
package com.norrono.smarthome.scene.addautoscene.model

import com.norrono.smarthome.scene.devicestateselect.model.DeviceState
import java.io.Serializable

data class DeviceModel(
    var mDeviceName: String,
    var mDeviceIcon: Int = 0,
    var mStateTag: String,
    var mStateList: MutableList<DeviceState>
) : Serializable
