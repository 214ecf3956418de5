package com.ixroto.live.viewmode

/** The session detail a failed login carries: LoginErrorCode tells why it failed. */
class FLSession(var LoginErrorCode: Int = 0)
