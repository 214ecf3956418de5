/*
 * Holds one album media entry: its path, duration, size, and whether it is a picture.
 */
package com.ixroto.base.bean

data class Album(
    val path: String,
    val duration: Long,
    val size : Long,
    val isPic : Boolean
)
