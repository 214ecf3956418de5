package com.ixroto.live.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The four-way live view. So far only the type the four-way view model holds; its windows and
 * state come with the live screens.
 */
class FourLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
