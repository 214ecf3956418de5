/*
 * Data holder for one bound device's record, with every field a String; equality, hashCode and
 * copy come from the data class.
 */
package com.ixroto.base.bean

/**
 * sdCard is the only var and the only field with a default, so construction can omit it and code
 * can change it later.
 */
data class Device(
    val devName: String,
    val did: String,
    val devType: String,
    val pwd: String,
    val isSharedDev: String,
    val sharedDevId: String,
    val sharedAuth: String,
    val fromAccount: String,
    val fromId: String,
    val fromAuth: String,
    val toId: String,
    val isCsto: String,
    val iccid: String,
    val simType: String,
    val appletId: String,
    val simBuyUrl: String,
    val simState: String,
    val alertStop: String,
    val cstoSuitState: String,
    val isCstoSuitAutoFee: String,
    val bindTime: String,
    var sdCard: String = "0"
) {

}
