/*
 * Shows a short hint message as a centred dialog without dimming and vibrates once for 100 ms when
 * it is created. It closes itself after two seconds and then runs dismissCallBack. Call setMsg and
 * setHintType before the dialog is first shown, because onCreate reads them only at that point. A
 * success type swaps in the success icon.
 */
package com.ixroto.base.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.base.R
import com.sdk.debug.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HintDialog(context: Context): AppCompatDialog(context) {
    companion object{
        const val ERROR_MSG_HINT = 0
        const val SUCCESS_MSG_HINT = 1
    }
    /**
     * Looked up from the system only on first use, which is inside startVibration.
     */
    private val vibrator by lazy { context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator}
    private var msg: String = ""
    private var type = ERROR_MSG_HINT
    private var tvErrorMsg: TextView?=null
    /**
     * Defaults to a callback that does nothing, so callers only set it when they need it.
     */
    var dismissCallBack :()->Unit=HintDialogDismissCallBack
    /**
     * The window background is made transparent and its dim is set to 0, so only the layout's own
     * content is visible.
     */
    init {
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            val layoutParams= it.attributes
            layoutParams.dimAmount= 0f
            it.attributes=layoutParams
            it.setGravity(Gravity.CENTER)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.error)
        tvErrorMsg=findViewById(R.id.tv_error_msg)
        tvErrorMsg?.text=msg
        startVibration()
        // Only SUCCESS_MSG_HINT changes the icon; any other value keeps the layout's default
        // image.
        if (type== SUCCESS_MSG_HINT){
            findViewById<ImageView?>(R.id.iv_state)?.setImageResource(com.miterel.aisee.res.R.mipmap.ic_i_success)
        }
        // Runs in GlobalScope on the main thread and is not cancelled if the dialog closes
        // earlier, so dismiss and the callback still run after 2000 ms.
        GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            dismiss()
            dismissCallBack()
        }
    }

    private fun startVibration() {
        // Any exception from the vibrator is caught and printed, so the rest of onCreate still
        // runs.
        try {
            if (vibrator.hasVibrator()) {
                // API 26 and above uses a one-shot VibrationEffect at default amplitude; older
                // versions use the duration-only overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100L, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(100L)
                }
            } else {
                LogUtils.e("没有马达")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    fun setMsg(msg:String){
        this.msg=msg
    }
    fun setHintType(type:Int){
        this.type=type
    }
}
