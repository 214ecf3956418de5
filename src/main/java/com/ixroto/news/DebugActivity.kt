package com.ixroto.news

import android.os.Bundle
import com.miterel.aisee.news.databinding.NewsDebugActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.news.fragment.NewsV2Fragment

/**
 * Hosts one NewsV2Fragment in fl_fragment_container. The lazy property means repeated onViewBing
 * calls reuse the same fragment instance.
 */
class DebugActivity : BaseActivity<NewsDebugActivityBinding>() {
    val newsFragment by lazy {
        NewsV2Fragment()
    }

    override fun getViewBind(): NewsDebugActivityBinding {
        return NewsDebugActivityBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        showFragment(newsFragment, com.miterel.aisee.news.R.id.fl_fragment_container)
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }
}
