/*
 * Reports the default locale's country code, recomputed on every read, with "BR" replaced by "PT".
 */
package com.ixroto.base.utils

import java.util.Locale

object CountryUtil {
    /**
     * 获取当前国家
     */
    val country:String
    get(){
        var str=Locale.getDefault().country
        if ("BR"==str){
            str = "PT"
        }
        return str
    }
}
