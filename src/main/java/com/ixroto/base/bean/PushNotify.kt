/*
 * Carries a push notification about a device as nine strings that Gson fills from JSON, accepting
 * either key spelling where alternates are listed (dsIndex or dsindex), and that Android can pass
 * between components as a Parcel. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.ixroto.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 消息通知
 */
data class PushNotify (
        val did   :  String ,                                                              //设备ID

        @SerializedName(value = "dsIndex", alternate = arrayOf("dsindex"))
        val dsIndex    :  String ,

        @SerializedName(value = "devName", alternate = arrayOf("dev_name"))
        val devName   :  String ,                                                           //设备名称
        @SerializedName(value = "devType", alternate = arrayOf("dev_type"))
        val devType    :  String,

        @SerializedName("mesg_type")
        val messageType:String,

        @SerializedName("jump_type")
        val jumpType:String,

        val msgId:String,

        @SerializedName("msg_date")
        val msgDate:String,

        @SerializedName("msg_time")
        val msgTime:String,

        ) : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel writes them; a null read becomes an empty
     * string so the non-null properties can be built.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    /**
     * Adding or reordering a property needs the same change in the Parcel constructor, or values
     * land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(did)
        parcel.writeString(dsIndex)
        parcel.writeString(devName)
        parcel.writeString(devType)
        parcel.writeString(messageType)
        parcel.writeString(jumpType)
        parcel.writeString(msgId)
        parcel.writeString(msgDate)
        parcel.writeString(msgTime)
    }

    /**
     * Zero marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object through the static CREATOR field to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PushNotify> {
        override fun createFromParcel(parcel: Parcel): PushNotify {
            return PushNotify(parcel)
        }

        override fun newArray(size: Int): Array<PushNotify?> {
            return arrayOfNulls(size)
        }
    }
}
