/*
 * Builds a bare activity around a RecyclerView with a DeviceListAdapter, hands it six devices that
 * differ only in plan state, auto-renewal flag and name, and reads each laid-out row back. The
 * badges are compared as one list, so rows must keep the order given to addDevices.
 */
package com.ixroto.main

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.main.adapter.DeviceListAdapter
import com.miterel.aisee.main.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules of a device row: the cloud plan badge by plan state, long names cut short. */
@RunWith(RobolectricTestRunner::class)
class DeviceListAdapterTest {
    /**
     * Every device has isCsto set, so the badge depends only on cstoSuitState and
     * isCstoSuitAutoFee; the did follows the name, so each row gets its own.
     */
    private fun device(name: String, state: String, autoFee: Boolean = false) = DeviceInfo().apply {
        did = "RUL-$name"; devName = name; devType = "1"; isCsto = true; cstoSuitState = state; isCstoSuitAutoFee = autoFee
    }

    @Test
    fun cloudBadgeFollowsThePlanStateAndLongNamesAreCut() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = DeviceListAdapter()
        rv.adapter = adapter
        activity.setContentView(rv)
        adapter.addDevices(listOf(device("A", "0"), device("B", "2"), device("C", "3"), device("D", "1"),
            device("E", "2", autoFee = true), device("A very long camera name here", "1")))
        val rows = MainUser.rows(rv)
        val badges = rows.map { row -> row.findViewById<TextView>(R.id.tv_cloud_state).let { if (it.visibility == View.VISIBLE) it.text.toString() else "-" } }
        // A row whose badge is not visible counts as "-": state "1" has none, and neither has "2"
        // once auto-renewal is on.
        assertEquals(listOf("Will activation", "Will expire", "Be expire", "-", "-", "-"), badges)
        // The 28-character name keeps its first 20 characters, "A very long camera n", followed by
        // "...".
        assertEquals("A very long camera n...", rows[5].findViewById<TextView>(R.id.tv_device_name).text.toString())
    }
}
