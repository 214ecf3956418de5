/*
 * Each call returns a new empty ArrayList of Ts, never a shared list.
 */
package com.ixroto.live.fragment

import com.ixroto.base.bean.Ts

import java.util.ArrayList

object TsListFactory : () -> ArrayList<Ts> {
    override fun invoke(): ArrayList<Ts> {
        return ArrayList()
    }
}
