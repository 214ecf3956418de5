/*
 * Rebuilds a Login by parsing the stored "login" preference string, returning a Login of six empty
 * strings when nothing is stored.
 */
package com.ixroto.setting.viewmode

import com.ixroto.base.bean.Login
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.toObject

internal object LoginInfo : Function0<Login> {
    override fun invoke(): Login = toObject(
        SharedPreferencesUtil.getString("login").ifEmpty { return Login("", "", "", "", "", "") },
        Login::class.java
    )
}
