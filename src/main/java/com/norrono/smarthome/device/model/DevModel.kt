package com.norrono.smarthome.device.model

/**
 * 智能设备的实体类
 */
data class DevModel(
    //设备名称
    var name: String,
    //设备图标
    var icon: Int,
    //是否在线
    var isOnLine: Boolean,
    //是否开关打开
    var isPowerOn: Boolean,
    //是否长按进入了编辑状态
    var isEdit: Boolean,
    //设备属性
    var attributes : MutableMap<String,String>
) {

}
