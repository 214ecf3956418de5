/*
 * Each invocation calls the fragment's queryToPayOrder to re-run the to-pay order query.
 */
package com.ixroto.main.fragment

private class RefreshToPayOrderAction(private val fragment: MyDeviceListFragment) : () -> Unit {
    override fun invoke() {
        fragment.queryToPayOrder()
    }
}
