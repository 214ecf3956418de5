package com.ixroto.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The AI summaries of a device's day; noOpenServerUrl is the picture shown when the service is
 * not bought.
 */
data class SummariesList(
    val summaries: List<Summaries> = listOf(),
    val noOpenServerUrl: String = "",
)

/**
 * One summarised event; eventUpdateTime is in seconds. Passed between screens as a Parcelable.
 */
data class Summaries(
    val eventId: String = "",
    val title: String = "",
    val overview: String = "",
    val eventUpdateTime: Long = 0L,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventId)
        parcel.writeString(title)
        parcel.writeString(overview)
        parcel.writeLong(eventUpdateTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Summaries> {
        override fun createFromParcel(parcel: Parcel): Summaries = Summaries(parcel)

        override fun newArray(size: Int): Array<Summaries?> = arrayOfNulls(size)
    }
}
