/*
 * When invoked, shows the fragment's confirm dialog with the localized no_out_lte_car string as
 * its text.
 */
package com.ixroto.main.fragment

import com.miterel.aisee.res.R as RES_R

internal class NoOutLteCarAction(private val fragment: MyDeviceListFragment) : () -> Unit {
    override fun invoke() {
        val text = fragment.getString(RES_R.string.no_out_lte_car)
        fragment.showConfirmDialog(text)
    }
}
