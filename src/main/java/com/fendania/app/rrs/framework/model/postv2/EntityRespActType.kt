/*
 * Describes an activity type as an id and a name, and can be passed between Android components as
 * a Parcelable.
 */
package com.fendania.app.rrs.framework.model.postv2

import android.os.Parcel
import android.os.Parcelable

data class EntityRespActType(
    val id: Int,//类型id
    val name: String//类型 名称
):Parcelable{
    /**
     * Fields are read in the same order writeToParcel writes them, the int first and then the
     * string; a null name becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int= 0

    companion object CREATOR : Parcelable.Creator<EntityRespActType> {
        override fun createFromParcel(parcel: Parcel): EntityRespActType= EntityRespActType(parcel)

        override fun newArray(size: Int): Array<EntityRespActType?> = arrayOfNulls(size)
    }

}
