package com.ixroto.base.app

/**
 * -1 until SplashActivity starts: a screen created while it is still -1 belongs to a process that
 * was restored without the splash, so BaseActivity restarts the app.
 */
object AppStatusManager {
    var APP_STATUS = -1
}
