package com.ixroto.base.data.database

import android.os.Handler
import android.os.Looper
import com.ixroto.base.app.App
import com.ixroto.base.data.database.Interface.Observer
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.entity.DeviceInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 设备表: stores the account's devices by did. Reads answer through ObserverSelect, and every
 * insert, update and delete is told to the registered observers, both on the main thread.
 */
object RoomDataBase {
    private const val DB_NAME = "device_info.db"
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val observers = CopyOnWriteArrayList<Observer>()

    @Volatile
    private var db: DeviceDataBase? = null
    private var dbApp: App? = null

    /** The database of the running App (opened again for a new App, as tests start one each). */
    private val dao: DeviceInfoDao
        get() = synchronized(this) {
            if (db == null || dbApp !== App.app) {
                db?.close()
                db = androidx.room.Room.databaseBuilder(App.app, DeviceDataBase::class.java, DB_NAME)
                    .allowMainThreadQueries()
                    .build()
                dbApp = App.app
            }
            db!!
        }.deviceInfoDao()

    /** Closes the database; the next call opens it again (as after an app restart). */
    fun close() {
        synchronized(this) {
            db?.close()
            db = null
            dbApp = null
        }
    }

    fun addObserver(observer: Observer) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }

    private fun notify(list: List<DeviceInfo>, event: (Observer, List<DeviceInfo>) -> Unit) {
        if (list.isEmpty()) return
        onMain { observers.forEach { event(it, list) } }
    }

    fun getAllDeviceInfo(observer: ObserverSelect) {
        val list = dao.getAll()
        onMain { observer.onSelect(list) }
    }

    fun getDeviceInfo(did: String, observer: ObserverSelect) {
        val list = dao.getByDid(did)
        onMain { observer.onSelect(list) }
    }

    fun getDeviceInfo(did: String): DeviceInfo? = dao.getByDid(did).firstOrNull()

    fun insertDeviceInfo(deviceInfo: DeviceInfo) {
        insertDeviceInfo(listOf(deviceInfo))
    }

    /**
     * A device already stored under the same did is replaced. notify false stores the list without
     * telling the observers (the caller shows the list itself).
     */
    fun insertDeviceInfo(list: List<DeviceInfo>, notify: Boolean = true) {
        if (list.isEmpty()) return
        dao.insert(list)
        if (notify) notify(list) { o, l -> o.onInsert(l) }
    }

    fun updateDeviceSmartAlarmState(did: String, state: String) {
        if (dao.updateSmartAlarmState(did, state) > 0) {
            notify(dao.getByDid(did)) { o, l -> o.onUpdate(l) }
        }
    }

    fun deleteDeviceInfo(did: String) {
        val list = dao.getByDid(did)
        dao.delete(did)
        notify(list) { o, l -> o.onDelete(l) }
    }

    /**
     * Clears the table, tells the observers which devices went, then runs action (e.g. inserting
     * the fresh list).
     */
    fun deleteDeleteAll(action: () -> Unit) {
        val list = dao.getAll()
        dao.deleteAll()
        notify(list) { o, l -> o.onDelete(l) }
        action()
    }
}
