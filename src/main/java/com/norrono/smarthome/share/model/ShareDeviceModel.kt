package com.norrono.smarthome.share.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A device or scene row of the share screens. deviceIcon is a drawable resource id.
 * The fragments write `selected` and the adapter reads `isSelected`: both name the same flag.
 */
class ShareDeviceModel(var deviceIcon: Int, var deviceName: String, var friendsCount: Int, var selected: Boolean) : Parcelable {

    val isSelected: Boolean
        get() = selected

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deviceIcon)
        parcel.writeString(deviceName)
        parcel.writeInt(friendsCount)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "ShareDeviceModel(deviceName=$deviceName, friendsCount=$friendsCount, selected=$selected)"

    companion object CREATOR : Parcelable.Creator<ShareDeviceModel> {
        override fun createFromParcel(parcel: Parcel): ShareDeviceModel = ShareDeviceModel(parcel)

        override fun newArray(size: Int): Array<ShareDeviceModel?> = arrayOfNulls(size)
    }
}
