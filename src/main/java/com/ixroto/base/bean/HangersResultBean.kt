/*
 * Result entry for one module, made of four String fields kept as given.
 */
package com.ixroto.base.bean

data class HangersResultBean(
    var ifCsto: String,
    var ifAi: String,
    var ifWarn: String,
    var module: String
)
