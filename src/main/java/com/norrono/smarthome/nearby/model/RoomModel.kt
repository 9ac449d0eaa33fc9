package com.norrono.smarthome.nearby.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A room row (icon mipmap id, name), picked when binding a device and listed by the "my rooms"
 * screens with its device count. As a data class, equality and hashing include isSelected, so
 * toggling selection changes equals results.
 */
data class RoomModel(var roomIcon: Int, var roomName: String, var isSelected: Boolean = false) : Parcelable {
    var deviceCount: Int = 0

    companion object CREATOR : Parcelable.Creator<RoomModel> {
        override fun createFromParcel(parcel: Parcel): RoomModel {
            return RoomModel(parcel)
        }

        override fun newArray(size: Int): Array<RoomModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must follow writeToParcel's order: int, string, byte, int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    ) {
        deviceCount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roomIcon)
        parcel.writeString(roomName)
        parcel.writeByte(if (isSelected) 1.toByte() else 0.toByte())
        parcel.writeInt(deviceCount)
    }

    override fun describeContents(): Int {
        return 0
    }

}
