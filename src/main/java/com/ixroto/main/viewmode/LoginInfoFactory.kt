/*
 * Builds the login record from the stored "login" preference string, or returns a record of six
 * empty fields when nothing is stored.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.bean.Login
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.toObject

object LoginInfoFactory  : () -> Login{
    override fun invoke(): Login {
        val login = SharedPreferencesUtil.getString("login")
        return if (login.isEmpty()){
            Login("","","","","","")
        }else{
            login.toObject(Login::class.java)
        }
    }
}
