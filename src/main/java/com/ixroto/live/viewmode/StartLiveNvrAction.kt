package com.ixroto.live.viewmode

// No-op action
val StartLiveNvrAction: () -> Unit = { }
