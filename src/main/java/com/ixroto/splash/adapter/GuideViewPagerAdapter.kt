/*
 * Feeds a five-page onboarding ViewPager. Each page is inflated from one layout and filled, by its
 * position, from three parallel resource lists of pictures, titles and descriptions. The position
 * also decides which of five step overlays is visible. Only the final page wires its button to the
 * nextEvent callback.
 */
package com.ixroto.splash.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.miterel.aisee.res.R
import com.miterel.aisee.splash.R as SplashR
import com.ixroto.base.extra.setImageResourceById
import com.ixroto.base.extra.setOnClickListenerById
import com.ixroto.base.extra.setTextContentById
import com.ixroto.base.extra.setVisibilityById
import com.ixroto.base.utils.LanguageUtil

class GuideViewPagerAdapter(private var activity: Activity) : PagerAdapter() {
    /**
     * Read when the last page's button is clicked, not when the page is built, so assigning it
     * after the adapter is attached still takes effect.
     */
    var nextEvent: () -> Unit = {}
    /**
     * Picked once at construction from the current language, so a later language switch is not
     * reflected. "zh" and "tc" get the base pictures, and every other language gets the _en set.
     */
    private val images: List<Int> = if (LanguageUtil.getNowLanguage() == "zh" || LanguageUtil.getNowLanguage() == "tc") {
        listOf(
            R.mipmap.ic_splash_step_one,
            R.mipmap.ic_splash_step_two,
            R.mipmap.ic_splash_step_three,
            R.mipmap.ic_splash_step_four,
            R.mipmap.ic_splash_step_next,
        )
    } else {
        listOf(
            R.mipmap.ic_splash_step_one_en,
            R.mipmap.ic_splash_step_two_en,
            R.mipmap.ic_splash_step_three_en,
            R.mipmap.ic_splash_step_four_en,
            R.mipmap.ic_splash_step_next_en,
        )
    }
    /**
     * titles and descData are indexed by the same position as images, whose size is the page
     * count. All three lists must keep the same length and order, or instantiateItem throws or
     * mixes up pages.
     */
    private val titles: List<Int> =
        listOf(
            R.string.guide_step_one_tile,
            R.string.guide_step_two_tile,
            R.string.guide_step_three_tile,
            R.string.guide_step_four_tile,
            R.string.guide_step_next_tile,
        )

    private val descData: List<Int> = listOf(
        R.string.guide_step_one_desc,
        R.string.guide_step_two_desc,
        R.string.guide_step_three_desc,
        R.string.guide_step_four_desc,
        R.string.guide_step_next_desc,
    )

    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent and added to the container below, so destroyItem can detach it
        // again.
        val view =
            LayoutInflater.from(activity).inflate(SplashR.layout.splash_guide_view_item, null) as RelativeLayout
        
        view.setImageResourceById(images[position], SplashR.id.iv_img)
        view.setTextContentById(view.context.getString(titles[position]), SplashR.id.tv_title)
        view.setTextContentById(view.context.getString(descData[position]), SplashR.id.tv_desc)
        // The hard-coded positions 0 to 4 match the five list entries. Page 2, for example, shows
        // rl_step_three and hides the other three overlays and the button.
        view.setVisibilityById(if (position == 0) View.VISIBLE else View.GONE, SplashR.id.rl_step_one)
        view.setVisibilityById(if (position == 1) View.VISIBLE else View.GONE, SplashR.id.rl_step_two)
        view.setVisibilityById(if (position == 2) View.VISIBLE else View.GONE, SplashR.id.rl_step_three)
        view.setVisibilityById(if (position == 3) View.VISIBLE else View.GONE, SplashR.id.rl_step_four)
        view.setVisibilityById(if (position == 4) View.VISIBLE else View.GONE, SplashR.id.btn_step_next)
        // With five entries this is position 4, the same page where btn_step_next is made visible.
        if (position == images.size - 1) {
            view.setOnClickListenerById({
                nextEvent()
            }, SplashR.id.btn_step_next)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * The page view itself serves as the key object, which is why destroyItem can cast it straight
     * to View.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
