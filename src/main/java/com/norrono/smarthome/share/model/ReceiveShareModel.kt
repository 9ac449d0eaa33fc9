package com.norrono.smarthome.share.model

/**
 * A received share: a device (type SHARE_DEVICE, shows fromUser) or a scene (shows actionCount).
 * deviceIcon is a drawable resource id.
 */
class ReceiveShareModel(var deviceIcon: Int, var deviceName: String, var isReceive: Boolean, var type: Int) {
    var fromUser: String? = null
    var actionCount: Int = 0
}
