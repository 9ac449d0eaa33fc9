package com.norrono.smarthome.myhome.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A room row of the local "my rooms" screens: icon (mipmap id), editable name and device count.
 * Passed between fragments under "data", so it is Parcelable.
 */
data class RoomModel(var roomIcon: Int, var roomName: String) : Parcelable {
    var deviceCount: Int = 0

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "") {
        deviceCount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roomIcon)
        parcel.writeString(roomName)
        parcel.writeInt(deviceCount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RoomModel> {
        override fun createFromParcel(parcel: Parcel): RoomModel = RoomModel(parcel)

        override fun newArray(size: Int): Array<RoomModel?> = arrayOfNulls(size)
    }
}
