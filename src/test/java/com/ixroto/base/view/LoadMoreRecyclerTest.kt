package com.ixroto.base.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.BaseUiTestHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadMoreRecyclerTest {

    @Test
    fun asksForTheNextPageOnceTheEndIsReached() {
        val activity = BaseUiTestHost.activity()
        val list = LoadMoreRecycler(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
                }) {}

            override fun getItemCount() = 30
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "message $position"
            }
        }
        var pagesAsked = 0
        list.setOnLoadMoreListener(object : LoadMoreRecycler.OnLoadMoreListener {
            override fun onLoadMore() {
                pagesAsked++
                list.isLoadMore = true
            }
        })
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500))
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 500)

        list.scrollBy(0, 300)
        assertEquals(0, pagesAsked)
        list.scrollBy(0, 5000)
        assertEquals(1, pagesAsked)
        // While that page loads, reaching the end again asks nothing more.
        list.scrollBy(0, -200)
        list.scrollBy(0, 200)
        assertEquals(1, pagesAsked)
        list.isLoadMore = false
        list.scrollBy(0, -200)
        list.scrollBy(0, 200)
        assertEquals(2, pagesAsked)
    }
}
