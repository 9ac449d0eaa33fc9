/*
 * A home's name, address, device count and room count, written to a Parcel so the home can travel
 * between screens.
 */
package com.norrono.smarthome.myhome.model

import android.os.Parcel
import android.os.Parcelable

/** A home as shown on the edit-home screen (passed under "data"). */
data class HomeModel(
    var homeName: String?,
    var homeAddress: String?,
    var deviceCount: Int,
    var roomCount: Int
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other scrambles the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(homeName)
        parcel.writeString(homeAddress)
        parcel.writeInt(deviceCount)
        parcel.writeInt(roomCount)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that the static field Parcelable requires exists under that name.
     */
    companion object CREATOR : Parcelable.Creator<HomeModel> {
        override fun createFromParcel(parcel: Parcel): HomeModel = HomeModel(parcel)

        override fun newArray(size: Int): Array<HomeModel?> = arrayOfNulls(size)
    }
}
