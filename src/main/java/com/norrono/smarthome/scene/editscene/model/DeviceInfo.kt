/*
 * Holds one device entry as a name and two integer fields, state and icon, and implements
 * Parcelable so it can travel in a Bundle or Intent.
 */
package com.norrono.smarthome.scene.editscene.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceInfo(var deviceName:String, var deviceState:Int, var deviceIcon:Int):Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them (name, state, icon); a null
     * name makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeInt(deviceState)
        parcel.writeInt(deviceIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceInfo {
            return DeviceInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceInfo?> {
            return arrayOfNulls(size)
        }
    }

}
