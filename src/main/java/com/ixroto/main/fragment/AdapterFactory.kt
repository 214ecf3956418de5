/*
 * Supplies a brand-new DeviceListAdapter every time this factory object is invoked.
 */
package com.ixroto.main.fragment

import com.ixroto.main.adapter.DeviceListAdapter

private object AdapterFactory : () -> DeviceListAdapter {
    override fun invoke(): DeviceListAdapter = DeviceListAdapter()
}
