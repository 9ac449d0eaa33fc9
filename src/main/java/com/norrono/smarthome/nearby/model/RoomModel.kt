package com.norrono.smarthome.nearby.model

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equality and hashing include isSelected, so toggling selection changes equals
 * results.
 */
data class RoomModel(var roomIcon: Int, var roomName: String, var isSelected: Boolean) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RoomModel> {
        override fun createFromParcel(parcel: Parcel): RoomModel {
            return RoomModel(parcel)
        }

        override fun newArray(size: Int): Array<RoomModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must follow writeToParcel's order: int, string, byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roomIcon)
        parcel.writeString(roomName)
        parcel.writeByte(if (isSelected) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

}
