/*
 * Holds a device did together with its list of per-module result entries.
 */
package com.ixroto.base.bean

data class HangersResult(var did: String, var list: List<HangersResultBean>) {

}
