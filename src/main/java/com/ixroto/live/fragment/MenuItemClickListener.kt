/*
 * Implements GridPageAdapter.ItemClickListener; each click arrives with its position and menu and
 * is ignored.
 */
package com.ixroto.live.fragment

import com.ixroto.live.adapter.GridPageAdapter

class MenuItemClickListener : GridPageAdapter.ItemClickListener {
    override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {

    }
}
