/*
 * Parses the stored "login" JSON into a Login. When the string is empty or parsing gives null, it
 * returns a Login with six empty strings.
 */
package com.ixroto.add.viewmode

import com.ixroto.base.bean.Login
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.toObject

internal object AddDeviceConnectViewModeLoginInfo :()->Login{
    override fun invoke(): Login = SharedPreferencesUtil.getString("login").takeIf { it.isNotEmpty() }?.toObject(Login::class.java) ?: Login("","","","","","")
}
