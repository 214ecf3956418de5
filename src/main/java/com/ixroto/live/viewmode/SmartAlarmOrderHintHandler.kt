package com.ixroto.live.viewmode

import com.ixroto.base.bean.AlarmOrder

// No-op callback for the alarm order hint result
val SmartAlarmOrderHintHandler: (List<AlarmOrder>) -> Unit = { }
