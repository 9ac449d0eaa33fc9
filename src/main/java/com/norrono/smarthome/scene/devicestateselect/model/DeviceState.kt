package com.norrono.smarthome.scene.devicestateselect.model

import java.io.Serializable

/**
 *       功能描述:设备状态
 */
data class DeviceState(var stateName:String,var isSelected:Boolean) : Serializable
