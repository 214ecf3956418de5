/*
 * Carries an update check result; armv7 and armv8 fall back to updateUrl when they are not given.
 */
package com.ixroto.base.bean

data class CheckVer(
    var isUpdate: String,
    val content: String,
    var updateUrl: String,
    var armv7 : String = updateUrl,
    var armv8 : String = updateUrl,
)
