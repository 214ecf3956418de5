/*
 * Holds one device as both a Room row and a Parcelable. Properties without @Ignore become columns
 * of device_info; the @Ignore ones live only in memory and in parcels. Capability checks read the
 * device's own fields, CommercializationUtil or DeviceInfoSp, and each is offered both as a
 * function and as a property of the same name. writeToParcel and the Parcel constructor must agree
 * on one fixed layout: a long, then 20 strings, 7 booleans and 3 ints.
 */
package com.ixroto.base.data.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.CommercializationUtil

/**
 * 设备信息, one row of the device table and the `deviceInfo` extra passed between screens.
 * Rows are unique by did; id -1 marks a device reached in AP mode that is not stored.
 */
@Entity(tableName = "device_info", indices = [Index(value = ["did"], unique = true)])
class DeviceInfo() : Parcelable {
    /**
     * With autoGenerate, a row inserted with id 0 is given its id by the database. The DAO's
     * getAll sorts on this column.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var did: String = ""
    var devName: String = ""
    var pwd: String = ""
    var devType: String = ""
    var isSharedDev: Boolean = false
    var sharedDevId: String? = null
    var sharedAuth: String = ""
    var fromAccount: String = ""
    var fromId: String = ""
    var fromAuth: String = ""
    var toId: String? = null
    var isCsto: Boolean = false
    var iccid: String = ""
    var simType: String = ""
    var appletId: String = ""
    var simBuyUrl: String = ""
    var simState: String = ""
    var alertStop: String = ""
    var cstoSuitState: String = ""
    var isCstoSuitAutoFee: Boolean = false
    var iS4g: Boolean = false
    @JvmField var is4gSupportCloud: Boolean = false
    var bindtime: String = ""
    /**
     * Nullable so isHaveSmartAlarm can tell "not set in the row" apart from a stored value and
     * fall back to DeviceInfoSp. The DAO's updateSmartAlarmState writes this column by did.
     */
    var smartAlarmState: String? = null
    var topTime: String = ""

    // 运行时状态, not stored
    @Ignore var battery: Int = 0
    /**
     * These runtime values are not columns, but they are still written to the parcel, so they
     * survive being passed between screens.
     */
    @Ignore var connectStatue: Int = 0
    @Ignore var single: Int = 0
    @Ignore var isAiVoice: Boolean = false
    @Ignore var select: Boolean = false

    /** 是否支持AI报警 */
    fun isSupportAiAlarm(): Boolean = CommercializationUtil.isHaveAiAlarm(this)
    val isSupportAiAlarm: Boolean @JvmName("supportAiAlarm") get() = isSupportAiAlarm()

    /** 是否支持云存储 */
    fun isSupportCloud(): Boolean = isCsto
    val isSupportCloud: Boolean @JvmName("supportCloud") get() = isSupportCloud()

    /** 云存储套餐生效中 */
    fun isHaveCloudStorage(): Boolean = cstoSuitState == "1"
    val isHaveCloudStorage: Boolean @JvmName("haveCloudStorage") get() = isHaveCloudStorage()
    fun isHaveCloud(): Boolean = isHaveCloudStorage()
    val isHaveCloud: Boolean @JvmName("haveCloud") get() = isHaveCloudStorage()

    /** AI报警服务生效中 */
    fun isHaveSmartAlarm(): Boolean = (smartAlarmState ?: DeviceInfoSp.getSmartAlarmState(did)) == "1"
    val isHaveSmartAlarm: Boolean @JvmName("haveSmartAlarm") get() = isHaveSmartAlarm()
    fun isHaveSoundSmartAlarm(): Boolean = DeviceInfoSp.getSmartSoundAlarmState(did)
    val isHaveSoundSmartAlarm: Boolean @JvmName("haveSoundSmartAlarm") get() = isHaveSoundSmartAlarm()

    /** The device name under its other name. */
    var name: String
        get() = devName
        set(value) { devName = value }

    fun equalsSuitState(state: String): Boolean = cstoSuitState == state

    /**
     * Depends on did alone, so a default-constructed DeviceInfo answers false.
     */
    fun isNotEmpty(): Boolean = did.isNotEmpty()

    fun jumpLiveActionByType(liveType: Int = 0) = com.ixroto.base.extra.jumpLiveActionByType(this, liveType)

    /**
     * The order and count written here must match the Parcel constructor exactly. Adding a field
     * means changing both places, with the same index.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeStringList(listOf(did, devName, pwd, devType, sharedDevId, sharedAuth, fromAccount, fromId, fromAuth,
            toId, iccid, simType, appletId, simBuyUrl, simState, alertStop, cstoSuitState, bindtime, smartAlarmState, topTime))
        dest.writeBooleanArray(booleanArrayOf(isSharedDev, isCsto, isCstoSuitAutoFee, iS4g, is4gSupportCloud, isAiVoice, select))
        dest.writeIntArray(intArrayOf(battery, connectStatue, single))
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        // readStringList fills the list in write order. The !! on non-null fields throws if a null
        // arrives, while sharedDevId, toId and smartAlarmState (indices 4, 9 and 18) may stay
        // null.
        val s = ArrayList<String?>().also { parcel.readStringList(it) }
        did = s[0]!!; devName = s[1]!!; pwd = s[2]!!; devType = s[3]!!; sharedDevId = s[4]; sharedAuth = s[5]!!
        fromAccount = s[6]!!; fromId = s[7]!!; fromAuth = s[8]!!; toId = s[9]; iccid = s[10]!!; simType = s[11]!!
        appletId = s[12]!!; simBuyUrl = s[13]!!; simState = s[14]!!; alertStop = s[15]!!; cstoSuitState = s[16]!!
        bindtime = s[17]!!; smartAlarmState = s[18]; topTime = s[19]!!
        // The arrays are pre-sized to 7 and 3 because Parcel's readBooleanArray and readIntArray
        // fill a given array and need it to match the written length.
        val b = BooleanArray(7).also { parcel.readBooleanArray(it) }
        isSharedDev = b[0]; isCsto = b[1]; isCstoSuitAutoFee = b[2]; iS4g = b[3]; is4gSupportCloud = b[4]
        isAiVoice = b[5]; select = b[6]
        val i = IntArray(3).also { parcel.readIntArray(it) }
        battery = i[0]; connectStatue = i[1]; single = i[2]
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceInfo = DeviceInfo(parcel)
        override fun newArray(size: Int): Array<DeviceInfo?> = arrayOfNulls(size)
    }
}
