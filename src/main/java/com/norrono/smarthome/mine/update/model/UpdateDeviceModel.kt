/*
 * Serializable record of one device's update entry: icon resource, name, both versions, change
 * notes and progress.
 */
package com.norrono.smarthome.mine.update.model

import java.io.Serializable

data class UpdateDeviceModel(
    var mDeviceIcon: Int,
    var mDeviceName: String,
    var mLastVersion: String,
    var mCurrentVersion: String,
    var mDeviceUpdateContent: MutableList<String>,
    var mUpdateProgress: Int
) :Serializable
