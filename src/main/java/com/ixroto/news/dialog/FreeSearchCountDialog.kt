/*
 * Shows a centred, transparent dialog with a count followed by a localized unit string. The close
 * icon only dismisses; the try button first reports a point event with the device info, then
 * dismisses. setCount and setDeviceInfo return the dialog so calls can be chained, and both must
 * be called before show because onCreate reads the values once.
 */
package com.ixroto.news.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.news.R
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.http.PointUtil

class FreeSearchCountDialog(context: Context): AppCompatDialog(context) {

    private var count=0
    private  var deviceInfo: DeviceInfo?=null

    init {
        window?.run {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            run { attributes=attributes }
            setGravity(Gravity.CENTER)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_free_search_count_dialog)
		val tvCount=findViewById<TextView>(R.id.tv_count)
        // For example, a count of 3 shows "3" followed by the unit string; if setCount was never
        // called, it shows 0.
        tvCount?.text="${count}${context.getString(com.miterel.aisee.res.R.string.ci)}"
        val close=findViewById<View>(R.id.iv_close)
        close?.setOnClickListener {
            dismiss()
        }
        // deviceInfo is passed as it stands and may still be null if setDeviceInfo was never
        // called.
        findViewById<View>(R.id.btn_now_try_it)?.setOnClickListener {
            PointUtil.appPoint(
                deviceInfo,
                "a2",
                "A11",
                "Bj61",
                "2"
            )
            dismiss()
        }
    }

    fun setCount(count: Int): FreeSearchCountDialog {
        this.count = count
        return this
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo): FreeSearchCountDialog {
        this.deviceInfo = deviceInfo
        return this
    }

}
