package com.ixroto.live.fragment

import androidx.viewbinding.ViewBinding
import com.ixroto.base.BaseFragment

/**
 * A player page of the playback list: PlayBackListActivity starts and stops its playback and
 * resets the last second it showed before the page comes up.
 */
abstract class PlayBackListPlayerBasePage<T : ViewBinding> : BaseFragment<T>() {

    var lastTime = -1 //上次显示的秒数，-1 表示还没有

    abstract fun startPlayBack()

    abstract fun stopPlayBack()
}
