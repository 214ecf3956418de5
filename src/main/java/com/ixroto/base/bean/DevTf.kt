/*
 * Holds a device's type, bind time and duration as strings, with isHasConfig and isShow kept as
 * Int values.
 */
package com.ixroto.base.bean

data class DevTf(
    val devType : String,
    val bindTime : String,
    val isHasConfig : Int,
    val duration : String,
    val isShow : Int,
)
