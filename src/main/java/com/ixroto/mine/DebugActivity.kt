/*
 * Hosts a single MineFragment in fl_fragment_container when views are bound; onDate does nothing
 * here.
 */
package com.ixroto.mine

import android.os.Bundle
import com.miterel.aisee.mine.databinding.MineDebugActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.mine.fragment.MineFragment

class DebugActivity : BaseActivity<MineDebugActivityBinding>() {

    override fun getViewBind(): MineDebugActivityBinding = MineDebugActivityBinding.inflate(layoutInflater)

    override fun onViewBing() {
        showFragment(mineFragment, com.miterel.aisee.mine.R.id.fl_fragment_container)
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }


    /**
     * Created lazily on first access, so each showFragment call reuses the same instance.
     */
    val mineFragment: MineFragment by lazy { MineFragment() }
}
