package com.ixroto.mine.bean

/**
 * One row of the language list: its shown name, the code saved when it is chosen, and whether it
 * is the chosen one.
 */
data class LanguageItem(
    val name: String,
    val tag: String,
    var select: Boolean = false
)
