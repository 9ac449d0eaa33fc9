package com.norrono.smarthome.device.deviceall.bl_socket.model

import java.io.Serializable

/**
 * 智能插座的定时开关机信息。
 */
data class SocketTimingModel(
    //定时开机的具体时间。
    var openTime:String,
    //定时关机的具体时间。
    var closeTime:String,
    //是否触发定时开关机事件。
    var isOn: Boolean,
    //重复的星期。
    var repeatWeekDate:List<String>
):Serializable
