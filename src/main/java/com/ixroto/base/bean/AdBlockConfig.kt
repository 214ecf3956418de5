package com.ixroto.base.bean

/**
 * The ad switch in the settings: ifPop "1" shows it, ifOff "0" means ads are on; cycle is the
 * hint text of how long a switch-off lasts.
 */
data class AdBlockConfig(
    val ifPop: String = "",
    val ifOff: String = "",
    val cycle: String = "",
)
