package com.norrono.smarthome.myhome.model

/**
 * One row of a room's device list: viewType is RoomDeviceAdapter.HEADER (deviceName is the title)
 * or one of its item types; selectState is the row's check box.
 */
data class DeviceModel(
    val deviceIcon: Int,
    val deviceName: String,
    val viewType: Int,
    var selectState: Boolean
)
