package com.ixroto.live.viewmode

import com.ixroto.base.bean.Login
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.toObject

/**
 * Re-reads preferences on every access, so it always reflects the last saved login, never a cached
 * copy.
 */
val LoginInfoFactory: Login
    get() {
        val login = SharedPreferencesUtil.getString("login")
        // No stored login yet: fall back to an empty one
        return if (login.isEmpty()) Login(
            "", "", "", "", "", ""
        ) else login.toObject(Login::class.java)
    }
