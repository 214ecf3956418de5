package com.ixroto.live.fragment

import com.ixroto.live.adapter.GridPageAdapter

/**
 * Takes grid menu clicks without acting on position or menu.
 */
class MenuItemClickListener : GridPageAdapter.ItemClickListener {
    override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {

    }
}
