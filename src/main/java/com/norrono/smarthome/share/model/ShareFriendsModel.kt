package com.norrono.smarthome.share.model

/**
 * A friend a device or scene is shared with. friendImg is a drawable resource id, timestamp the
 * share time in epoch seconds.
 */
class ShareFriendsModel(var friendImg: Int, var friendName: String, var timestamp: Long, var state: STATE) {

    enum class STATE {
        WAITING, RECEIVE_SHARE
    }
}
