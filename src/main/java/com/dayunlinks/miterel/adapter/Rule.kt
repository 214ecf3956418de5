package com.dayunlinks.miterel.adapter

/**
 * One hour label of the protection timeline; heard marks a header hour (every sixth), drawn
 * stronger than the others.
 */
data class Rule(var heard: Boolean, val time: String)
