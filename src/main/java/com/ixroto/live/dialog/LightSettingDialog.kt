/*
 * Lets the user pick one of five light modes and, where supported, toggle a small light switch,
 * then returns both through a result callback when confirmed. The caller's setters store the
 * starting state in fields that onCreate reads once, so they must be called before the dialog is
 * first shown. Radio changes rewrite lightMode as they happen, and the confirm button reports it
 * with the switch state.
 */
package com.ixroto.live.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.miterel.aisee.live.R

class LightSettingDialog(context: Context) : AppCompatDialog(context) {
    /**
     * Values 1 to 5 map to white, full-color, AI, auto and off; 0 and any other value leave every
     * radio unchecked.
     */
    private var lightMode = 0
    private var isOpenDmLight = false
    private var isSupportDmLight = false
    /**
     * Defaults to a no-op, so confirming without a listener just dismisses.
     */
    private var result: (Int, Boolean) -> Unit = { _, _ ->}
    private var onCheckChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)

            val attr = attributes
            attributes = attr

            setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_light_fragment_dialog)
        when(lightMode) {
            1 -> {
                findViewById<RadioButton>(R.id.rb_white_color_light)?.isChecked = true
            }
            2 -> {
                findViewById<RadioButton>(R.id.rb_all_color_light)?.isChecked = true
            }
            3 -> {
                findViewById<RadioButton>(R.id.rb_ai_light)?.isChecked = true
            }
            4 -> {
                findViewById<RadioButton>(R.id.rb_auto_light)?.isChecked = true
            }
            5 -> {
                findViewById<RadioButton>(R.id.rb_close_light)?.isChecked = true
            }
        }

        // White always hides the small light row, full-color and AI show it only when it is
        // supported, and auto and off leave it as it was.
        findViewById<RadioGroup>(R.id.rg_layout)?.setOnCheckedChangeListener { _, checkId ->
            when(checkId) {
                R.id.rb_white_color_light -> {
                    lightMode = 1
                    findViewById<View>(R.id.rl_dmlight_layout)?.visibility = View.GONE
                }
                R.id.rb_all_color_light -> {
                    lightMode = 2
                    findViewById<View>(R.id.rl_dmlight_layout)?.visibility = if(isSupportDmLight) View.VISIBLE else View.GONE
                }
                R.id.rb_ai_light -> {
                    lightMode = 3
                    findViewById<View>(R.id.rl_dmlight_layout)?.visibility = if(isSupportDmLight) View.VISIBLE else View.GONE
                }
                R.id.rb_auto_light -> {
                    lightMode = 4
                }
                R.id.rb_close_light -> {
                    lightMode = 5
                }
            }
        }

        findViewById<TextView>(R.id.tv_sure)?.setOnClickListener {
            // A missing switch counts as off, since the null-safe call yields null, which is not
            // equal to true.
            result(lightMode, findViewById<Switch>(R.id.sw_small_light)?.isChecked == true)
            dismiss()
        }

        // The switch's starting state and its forwarding listener are set only here. They are not
        // applied when the dialog opens without support.
        if(isSupportDmLight) {
            // On opening, every mode except white shows the row, including auto, off and unset.
            if(lightMode != 1) findViewById<View>(R.id.rl_dmlight_layout)?.visibility = View.VISIBLE
            findViewById<Switch>(R.id.sw_small_light)?.isChecked = isOpenDmLight
            findViewById<Switch>(R.id.sw_small_light)?.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckChangeListener?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }

    fun setLightMode(lightMode : Int) {
        this.lightMode = lightMode
    }

    fun setResultListener(result: (Int, Boolean) -> Unit) {
        this.result = result
    }

    fun setIsOpenDmLight(isOpenDmLight : Boolean) {
        this.isOpenDmLight = isOpenDmLight
    }

    fun setIsSupportDmLight(isSupportDmLight : Boolean) {
        this.isSupportDmLight = isSupportDmLight
    }

    /**
     * Only this setter returns the dialog, so it is the only one that can be chained.
     */
    fun setOnCheckChangeListener(listener: CompoundButton.OnCheckedChangeListener): LightSettingDialog {
        this.onCheckChangeListener = listener
        return this
    }

}
