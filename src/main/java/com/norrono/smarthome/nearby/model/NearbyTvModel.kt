/*
 * Holds one nearby TV entry (an icon resource id, a name and a selected flag) and lets it travel
 * between Android components as a Parcelable.
 */
package com.norrono.smarthome.nearby.model

import android.os.Parcel
import android.os.Parcelable

class NearbyTvModel(var tvIcon: Int, var tvName: String, var select: Boolean) : Parcelable {
    companion object CREATOR : Parcelable.Creator<NearbyTvModel> {
        override fun createFromParcel(parcel: Parcel): NearbyTvModel {
            return NearbyTvModel(parcel)
        }

        override fun newArray(size: Int): Array<NearbyTvModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in writeToParcel's order (int, string, then the select byte, where any nonzero byte
     * means true); a null name makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tvIcon)
        parcel.writeString(tvName)
        parcel.writeByte(if (select) 1 else 0)
    }

    override fun toString(): String {
        return "NearbyTvModel(tvIcon=$tvIcon, tvName='$tvName', select=$select)"
    }

    override fun describeContents(): Int {
        return 0
    }


}
