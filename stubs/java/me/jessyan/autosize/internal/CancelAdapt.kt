// Stands in for AndroidAutoSize's CancelAdapt marker (me.jessyan.autosize.internal): marks an
// activity that automatic adaptation leaves alone. This stand-in adapts only when
// AutoSizeCompat is called, so the marker carries no behaviour.
package me.jessyan.autosize.internal

interface CancelAdapt
