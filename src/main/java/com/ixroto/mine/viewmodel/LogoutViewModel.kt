/*
 * Deletes the account: del posts an empty body to the server's delete call. Only on success does
 * it clear the stored user, delete all local database rows, finish every activity and open login,
 * and then call success. On error the code and message are passed through, and complete runs
 * afterwards.
 */
package com.ixroto.mine.viewmodel

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.base.app.App
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.extra.delUserInfo
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient

/**
 * 注销账号: deletes the account on the server, then the stored user and devices, and opens login.
 */
class LogoutViewModel : ViewModel() {

    fun del(success: () -> Unit, error: (String, String) -> Unit, complete: () -> Unit) {
        httpRequest({ HttpClient.api.del(mapOf<String, String>().json()) }, {
            delUserInfo()
            RoomDataBase.deleteDeleteAll {}
            App.app.finishAll()
            ARouter.getInstance().build("/account/LoginActivity").navigation()
            success()
        }, { c, msg -> error(c, msg) }, { complete() })
    }
}
