package com.norrono.smarthome.myhome.model

/**
 * A sharing friend row, built from the server's share-people entry in its field order
 * (userAvatar, friendName, nickName, remark, deviceCount, status).
 * friendsName is the account name the server keys sharing by; friendsId is the nickname shown
 * next to the remark; sceneCount carries the entry's status (the list hides "未注册" when > 1).
 */
class FriendsModel(
    val friendsIcon: String?,
    val friendsName: String?,
    val friendsId: String?,
    val mark: String?,
    val deviceCount: Int,
    val sceneCount: Int
)
