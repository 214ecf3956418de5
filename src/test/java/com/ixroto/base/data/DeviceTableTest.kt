package com.ixroto.base.data

import com.ixroto.base.data.database.Interface.Observer
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device table: stores, lists, updates and deletes devices and tells the observers. */
@RunWith(RobolectricTestRunner::class)
class DeviceTableTest {
    private val events = mutableListOf<String>()
    private val observer = object : Observer {
        override fun onInsert(deviceList: List<DeviceInfo>) { events += "insert " + deviceList.joinToString { it.did } }
        override fun onUpdate(deviceList: List<DeviceInfo>) { events += "update " + deviceList.joinToString { it.did } }
        override fun onDelete(deviceList: List<DeviceInfo>) { events += "delete " + deviceList.joinToString { it.did } }
        override fun onSelect(deviceList: List<DeviceInfo>) {}
    }

    private fun device(did: String, name: String) = DeviceInfo().apply { this.did = did; devName = name; devType = "47" }

    private fun listAll(): List<DeviceInfo> {
        var list: List<DeviceInfo> = emptyList()
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) { list = deviceList }
        })
        return list
    }

    @After
    fun tearDown() {
        RoomDataBase.removeObserver(observer)
        RoomDataBase.close()
    }

    @Test
    fun devicesAreStoredListedUpdatedAndDeletedForObservers() {
        RoomDataBase.addObserver(observer)
        RoomDataBase.insertDeviceInfo(device("AAA-000001-BCDEF", "Door"))
        // A page of the server list is stored without telling the observers.
        RoomDataBase.insertDeviceInfo(listOf(device("AAA-000002-BCDEF", "Yard")), false)
        assertEquals(listOf("Door", "Yard"), listAll().map { it.devName })

        // The same did replaces the stored row.
        RoomDataBase.insertDeviceInfo(device("AAA-000001-BCDEF", "Front door"))
        assertEquals(listOf("Front door", "Yard"), listAll().map { it.devName }.sorted())

        RoomDataBase.updateDeviceSmartAlarmState("AAA-000002-BCDEF", "1")
        assertTrue(RoomDataBase.getDeviceInfo("AAA-000002-BCDEF")!!.isHaveSmartAlarm())
        RoomDataBase.updateDeviceSmartAlarmState("NOT-000000-THERE", "1")

        RoomDataBase.deleteDeviceInfo("AAA-000001-BCDEF")
        assertNull(RoomDataBase.getDeviceInfo("AAA-000001-BCDEF"))

        // Rows are on disk: a reopened database still has them.
        RoomDataBase.close()
        assertEquals(listOf("AAA-000002-BCDEF"), listAll().map { it.did })

        var afterClear = -1
        RoomDataBase.deleteDeleteAll { afterClear = listAll().size }
        assertEquals(0, afterClear)
        assertEquals(
            listOf("insert AAA-000001-BCDEF", "insert AAA-000001-BCDEF", "update AAA-000002-BCDEF",
                "delete AAA-000001-BCDEF", "delete AAA-000002-BCDEF"),
            events
        )
    }
}
