package com.ixroto.live.viewmode

import com.ixroto.base.bean.AlarmOrder

// No-op callback for the playback alarm order hint result
val PlayBackSmartAlarmOrderHintHandler: (List<AlarmOrder>) -> Unit = { }
