/*
 * Defines the Room access to the device_info table and the version-1 database that holds it.
 * Lookups by did return a list. getAll sorts by id. Insert replaces any row that clashes with an
 * existing key, including the unique did index. The update and delete-by-did queries return how
 * many rows changed.
 */
package com.ixroto.base.data.database

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import com.ixroto.base.data.entity.DeviceInfo

@Dao
interface DeviceInfoDao {
    @Query("SELECT * FROM device_info ORDER BY id")
    fun getAll(): List<DeviceInfo>

    @Query("SELECT * FROM device_info WHERE did = :did")
    fun getByDid(did: String): List<DeviceInfo>

    /**
     * REPLACE makes inserting a device with an already stored did overwrite that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<DeviceInfo>)

    @Query("UPDATE device_info SET smartAlarmState = :state WHERE did = :did")
    fun updateSmartAlarmState(did: String, state: String): Int

    @Query("DELETE FROM device_info WHERE did = :did")
    fun delete(did: String): Int

    @Query("DELETE FROM device_info")
    fun deleteAll()
}

@Database(entities = [DeviceInfo::class], version = 1, exportSchema = false)
abstract class DeviceDataBase : RoomDatabase() {
    abstract fun deviceInfoDao(): DeviceInfoDao
}
