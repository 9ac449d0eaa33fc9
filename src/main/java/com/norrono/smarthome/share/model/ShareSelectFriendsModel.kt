package com.norrono.smarthome.share.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A row of the select-friends list: a header, a friend or another channel (viewType, see
 * ShareSelectFriendsAdapter). icon is a drawable resource id, null for headers.
 */
class ShareSelectFriendsModel(var icon: Int?, var title: String?, var userId: String?, var viewType: Int) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(icon)
        parcel.writeString(title)
        parcel.writeString(userId)
        parcel.writeInt(viewType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShareSelectFriendsModel> {
        override fun createFromParcel(parcel: Parcel): ShareSelectFriendsModel = ShareSelectFriendsModel(parcel)

        override fun newArray(size: Int): Array<ShareSelectFriendsModel?> = arrayOfNulls(size)
    }
}
