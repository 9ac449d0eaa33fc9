package com.norrono.smarthome.myhome.model

/**
 * One person in the share lists, built from OhterSharePeopleInfo:
 * friendsIcon = userAvatar, friendsName = friendName (the phone), friendsId = nickName,
 * mark = remark, deviceCount = deviceCount, sceneCount = status (<= 1 shows "unregistered").
 */
class FriendsModel(
        var friendsIcon: String?,
        var friendsName: String?,
        var friendsId: String?,
        var mark: String?,
        var deviceCount: Int,
        var sceneCount: Int
)
