/*
 * Carries one share-screen row through Intents and Bundles as a Parcelable; the Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.norrono.smarthome.share.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A device or scene row of the share screens. deviceIcon is a drawable resource id.
 */
class ShareDeviceModel(var deviceIcon: Int, var deviceName: String, var friendsCount: Int, var isSelected: Boolean) : Parcelable {

    /**
     * Reads icon, name, count and flag in writeToParcel's order; a null name becomes empty text
     * and any non-zero int means selected.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deviceIcon)
        parcel.writeString(deviceName)
        parcel.writeInt(friendsCount)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "ShareDeviceModel(deviceName=$deviceName, friendsCount=$friendsCount, isSelected=$isSelected)"

    /**
     * Named CREATOR so Android finds the creator under that static field when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ShareDeviceModel> {
        override fun createFromParcel(parcel: Parcel): ShareDeviceModel = ShareDeviceModel(parcel)

        override fun newArray(size: Int): Array<ShareDeviceModel?> = arrayOfNulls(size)
    }
}
