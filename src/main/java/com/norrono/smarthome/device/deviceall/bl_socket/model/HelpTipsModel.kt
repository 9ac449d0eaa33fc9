package com.norrono.smarthome.device.deviceall.bl_socket.model

/**
 * 帮助与说明信息栏。
 */
data class HelpTipsModel(
    //标题
    var title:String,
    //内容
    var content:String
)
