/*
 * Lays a fixed set of camera channel views out as RecyclerView pages. Each page holds as many
 * cells as the current mode's value, so channel k sits on page k / cells in cell k % cells.
 * Assigning nvrType builds one IPCVideoView per channel and resets the lookup maps; assigning
 * nowMode then picks the page layout, clears the loading map and redraws. Binding a page hands the
 * channel views to its cells and records each channel's loading view and cell container by channel
 * index, which later state, selection and click calls look up. Cell clicks are mapped back to
 * channel indices and forwarded to OnClickItemListener, and a double tap switches between
 * single-cell view and lastMode.
 */
package com.ixroto.live.adapter.nvr

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.live.R
import com.ixroto.live.view.VideoScaleLayout
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoView

import kotlin.math.ceil

/**
 * One instance owns every channel view for as long as an nvrType value holds. Pages do not create
 * video views of their own; on each bind the same IPCVideoView objects are handed to whichever
 * cells are bound for their channels.
 */
class PageAdapter(private val context: Context) :
    RecyclerView.Adapter<PageAdapter.PageViewHolder>() {
    /**
     * Total channel count. The initializer writes the backing field without running this setter,
     * so the three maps stay null until a caller assigns nvrType, and every method that uses !! on
     * them needs that assignment first. The setter does not notify the RecyclerView. Assigning it
     * after nowMode replaces the maps without rebinding, so they stay empty until the next notify.
     */
    var nvrType: NvrType = NvrType.SIXTEEN
        set(value) {
            field = value
            // New empty maps drop every cell recorded under the old channel count. loadingHashMap
            // starts empty, so the size check at the end of onBindViewHolder counts only channels
            // bound from now on.
            textureViewHashMap = HashMap()
            loadingHashMap = HashMap()
            videoScaleLayoutHashMap = HashMap()
            // Keys run from 0 to value - 1. With SIXTEEN that is 16 views keyed 0 to 15, which
            // onBindViewHolder addresses as page * cells + cell.
            for (i in 0..<value.value) {
                textureViewHashMap?.put(i, IPCVideoView(context))
                // Each view reports its render state through this callback. The listener gets the
                // position unchanged, while the loading indicator is looked up one lower.
                textureViewHashMap?.get(i)?.setRenderVideoListener { view, isOnline, position ->
                    onLoadingStateListener?.onLoadingState(view, position)
                    // A report with position 1 updates the loading view keyed 0: online hides it
                    // (GONE) and offline shows it (VISIBLE). A position of 0 looks up key -1,
                    // which binding never stores, so nothing changes.
                    updateLoadingVisibility(position - 1, if (isOnline) View.GONE else View.VISIBLE)
                }
            }
        }

    /**
     * Cells per page. The view type, the page count and the channel index math in selection and
     * clicks all follow this value.
     */
    var nowMode: Mode = Mode.NONE
        set(value) {
            // Assigning the same mode again does nothing, so it neither clears loading views nor
            // redraws.
            if (field == value) return
            // Modes with more cells than there are channels are refused without any signal. With
            // FOUR channels only NONE, ONE and FOUR pass; with EIGHT, SIX and EIGHT pass as well;
            // with NINE, NINE passes too. SIXTEEN and THIRTY_TWO accept every mode.
            if (nvrType == NvrType.FOUR && value.value > 4) {
                return
            } else if (nvrType == NvrType.EIGHT && value.value > 8) {
                return
            } else if (nvrType == NvrType.NINE && value.value > 9) {
                return
            }
            field = value
            // Loading views belong to cells of the old layout. Clearing them keeps
            // updateLoadingVisibility away from those cells and restarts the count that decides
            // when onModeChange fires. The cell container map is not cleared here, so its entries
            // are replaced only as pages rebind.
            loadingHashMap?.clear()
            // This is a full rebind. getItemViewType changes with the mode, so pages are created
            // from the layout that has the new cell count.
            notifyDataSetChanged()
        }

    /**
     * Mode that a double tap returns to when leaving single-cell view. Nothing in this class
     * assigns it, so callers keep it up to date.
     */
    var lastMode: Mode = Mode.NONE

    /**
     * Set in onAttachedToRecyclerView and readable, but not writable, from outside.
     */
    var recyclerView: RecyclerView? = null
        private set

    /**
     * Maps channel index to video view. It is filled once per nvrType assignment and binding never
     * changes it.
     */
    private var textureViewHashMap: HashMap<Int, IPCVideoView>? = null

    /**
     * Must be set before any cell is tapped, because both click handlers dereference it with !!.
     */
    var onClickItemListener: OnClickItemListener? = null

    /**
     * Maps channel index to the loading indicator of the cell currently bound for that channel.
     * onBindViewHolder fills it, and a mode change empties it.
     */
    private var loadingHashMap: HashMap<Int, LinearLayout>? = null

    /**
     * Maps channel index to the cell container bound for that channel. Selection and state
     * backgrounds go through it, and outside code can read it.
     */
    var videoScaleLayoutHashMap: HashMap<Int, VideoScaleLayout>? = null
        private set

    /**
     * Index of the page the caller reports as shown. This class only reads it, to turn a cell
     * index into a channel index.
     */
    var currentPagePosition: Int = 0

    /**
     * Receives every render-state report from the channel views, with the view and its reported
     * position.
     */
    var onLoadingStateListener: OnLoadingStateListener? = null

    /**
     * onBindViewHolder calls this with the current mode and the channel view map once every
     * channel has a loading view registered.
     */
    var onModeChange: OnModeChange? = null

    /**
     * Returns null for an index that has no channel view, such as 16 when there are 16 channels.
     * It throws if nvrType was never assigned, because the map is then still null.
     */
    fun getTextureCameraView(position: Int): IPCVideoView? {
        return textureViewHashMap!![position]
    }

    /**
     * Clears selection on every other channel's cell, then sets the given one, so at most one
     * recorded cell stays selected when isSelect is true. Every channel from 0 to nvrType.value -
     * 1 must already have a cell recorded, or the !! throws; in ONE mode that means every page has
     * been bound.
     */
    fun setVideoSelect(index: Int, isSelect: Boolean) {
        for (i in 0..<nvrType.value) {
            if (i != index) videoScaleLayoutHashMap!![i]!!.setSelect(false)
        }
        videoScaleLayoutHashMap!![index]!!.setSelect(isSelect)
    }

    /**
     * Selects the cell that shows the first channel of the current page, which is page times cells
     * per page. Example: FOUR mode on page 2 gives channel 8, and ONE mode on page 5 gives channel
     * 5.
     */
    fun selectFirstVideo() {
        val index = when (nowMode) {
            Mode.ONE -> {
                0 + currentPagePosition
            }

            Mode.FOUR -> {
                0 + currentPagePosition * 4
            }

            Mode.SIX -> {
                0 + currentPagePosition * 6
            }

            Mode.EIGHT -> {
                0 + currentPagePosition * 8
            }

            Mode.NINE -> {
                0 + currentPagePosition * 9
            }

            Mode.THIRDTEEN -> {
                0 + currentPagePosition * 13
            }

            Mode.SIXTEEN -> {
                0 + currentPagePosition * 16
            }

            else -> {
                // NONE selects channel 0 whatever the page.
                0
            }
        }
        // Goes through setVideoSelect, so every channel must already have a recorded cell.
        setVideoSelect(index, true)
    }

    /**
     * Posts the change to the loading view's queue, so it runs on the UI thread and callers on
     * other threads can use this method.
     */
    fun updateLoadingVisibility(position: Int, visibility: Int) {
        // The outer lookup only picks the view whose queue runs the update. A missing entry skips
        // the post entirely.
        loadingHashMap?.get(position)?.post {
            // Looked up again when the runnable runs. If a mode change clears the map in between,
            // the update is dropped rather than applied to a cell of the old layout.
            val loading = loadingHashMap?.get(position) ?: return@post
            loading.visibility = visibility
        }
    }

    // state 3: no video, state 2: camera offline
    fun updateCameraState(position: Int, state: Int) {
        // The loading indicator is hidden for every state, including states the when below does
        // not handle, before any background is set.
        updateLoadingVisibility(position, View.GONE)
        // Only states 3 and 2 set a background. Any other state leaves the cell's background as it
        // was.
        when (state) {
            3 -> {
                videoScaleLayoutHashMap?.get(position)
                    ?.setBackgroundResource(com.miterel.aisee.res.R.mipmap.ic_nvr_no_video)
            }
            2 -> {
                videoScaleLayoutHashMap?.get(position)
                    ?.setBackgroundResource(com.miterel.aisee.res.R.mipmap.ic_nvr_camera_offline_bg)
            }
        }
    }

    /**
     * Click handler for one cell. In every mode except SIXTEEN, index is the cell's place on its
     * page; in SIXTEEN, onBindViewHolder passes the channel index itself. It is nested rather than
     * inner, so it holds the adapter explicitly and reads its mode and page each time a click
     * arrives.
     */
    class VideoClickListener(
        private val pageAdapter: PageAdapter,
        private val index: Int
    ) : VideoScaleLayout.OnClickListener {
        /**
         * Maps the cell to a channel, clears selection on every other channel's cell and reports
         * the tap. It does not change the tapped cell's own selection.
         */
        override fun onSingleClick(view: View) {
            // Channel = cell + page * cells. Example: FOUR mode, page 1, cell 2 gives 6, and
            // THIRDTEEN mode, page 1, cell 0 gives 13.
            val index = when (pageAdapter.nowMode) {
                Mode.ONE -> {
                    pageAdapter.currentPagePosition + this.index
                }

                Mode.FOUR -> {
                    this.index + pageAdapter.currentPagePosition * 4
                }

                Mode.SIX -> {
                    this.index + pageAdapter.currentPagePosition * 6
                }

                Mode.EIGHT -> {
                    this.index + pageAdapter.currentPagePosition * 8
                }

                Mode.NINE -> {
                    this.index + pageAdapter.currentPagePosition * 9
                }

                Mode.THIRDTEEN -> {
                    this.index + pageAdapter.currentPagePosition * 13
                }

                // The index already holds page * 16 + cell, so the page is not added again.
                // Example: page 1, cell 3 was bound as 19.
                Mode.SIXTEEN -> {
                    this.index
                }

                else -> 0
            }
            // Uses ?. on each cell, so channels whose page has not been bound are skipped instead
            // of throwing as they would in setVideoSelect.
            for (i in 0..<pageAdapter.nvrType.value) {
                if (i != index) pageAdapter.videoScaleLayoutHashMap!![i]?.setSelect(false)
            }
            // The listener receives the channel index, not the cell index.
            pageAdapter.onClickItemListener!!.onSingleTap(view, index)
        }

        /**
         * Switches between single-cell view and lastMode, then reports the tapped channel.
         */
        override fun onDoubleClick(view: View) {
            // Computed before the mode switch below, because the switch changes nowMode and the
            // same formula would then give a different number.
            val index = when (pageAdapter.nowMode) {
                Mode.ONE -> {
                    pageAdapter.currentPagePosition + this.index
                }

                Mode.FOUR -> {
                    this.index + pageAdapter.currentPagePosition * 4
                }

                Mode.SIX -> {
                    this.index + pageAdapter.currentPagePosition * 6
                }

                Mode.EIGHT -> {
                    this.index + pageAdapter.currentPagePosition * 8
                }

                Mode.NINE -> {
                    this.index + pageAdapter.currentPagePosition * 9
                }

                Mode.THIRDTEEN -> {
                    this.index + pageAdapter.currentPagePosition * 13
                }

                Mode.SIXTEEN -> {
                    this.index
                }

                else -> 0
            }

            // From a grid this switches to ONE; from ONE it returns to lastMode, unless lastMode
            // is also ONE, in which case nothing changes. Each assignment goes through the nowMode
            // setter, so the channel-count check can refuse it, and an accepted switch clears
            // loading views and redraws. currentPagePosition is left as it was.
            if (pageAdapter.nowMode != Mode.ONE) {
                pageAdapter.nowMode = Mode.ONE
            } else if (pageAdapter.lastMode != Mode.ONE) pageAdapter.nowMode = pageAdapter.lastMode

            // Reported after the switch has been requested, with the channel index computed under
            // the old mode.
            pageAdapter.onClickItemListener!!.onDoubleTap(view, index)
        }
    }

    /**
     * Plain holder. Every cell lookup is done by id in onBindViewHolder on each bind.
     */
    inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * viewType is nowMode.value from getItemViewType, so the layout with that many cells is
     * inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = when (viewType) {
            1 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.live_nvr_one_page_item, parent, false)
            }

            4 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.live_nvr_four_page_item, parent, false)
            }

            6 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.live_nvr_six_page_item, parent, false)
            }

            8 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.live_nvr_eight_page_item, parent, false)
            }

            9 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.live_nvr_nine_page_item, parent, false)
            }

            13 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.live_nvr_thirteen_page_item, parent, false)
            }

            16 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.live_nvr_sixteen_page_item, parent, false)
            }

            else -> {
                // No layout exists for any other view type, including 0 for NONE, and the !! below
                // then throws.
                null
            }
        }
        LogUtils.e("PageViewHolder:nowMode$nowMode")
        return PageViewHolder(view!!)
    }

    /**
     * Fills page `position` of the current mode. It attaches a click handler to each cell, hands
     * each cell the channel view for position * cells + cell, and records that channel's loading
     * view and cell container in the maps. Recycled holders of the same mode are rebound here,
     * which is why the partial-page branches set visibility both ways.
     */
    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        when (nowMode) {
            // With one cell per page, the page index equals the channel index: page 3 shows
            // channel 3. The click handler gets cell 0 and adds currentPagePosition, so taps map
            // to the page the caller reports as current.
            Mode.ONE -> {
                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .setOnClickListener(VideoClickListener(this, 0))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .addTextureCameraView(textureViewHashMap!![position])
                // Recorded by page index, so updateCameraState for channel 3 changes the cell on
                // page 3 even while another page is shown.
                loadingHashMap!![position] =
                    holder.itemView.findViewById(R.id.one_loading)
                videoScaleLayoutHashMap!![position] =
                    holder.itemView.findViewById(R.id.one_layout)
            }

            // Four channels per page. For example, page 1 shows channels 4 to 7 in cells one to
            // four and records keys 4 to 7 in both maps.
            Mode.FOUR -> {
                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .setOnClickListener(VideoClickListener(this, 0))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .setOnClickListener(VideoClickListener(this, 1))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .setOnClickListener(VideoClickListener(this, 2))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .setOnClickListener(VideoClickListener(this, 3))

                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 4]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 4 + 1]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 4 + 2]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 4 + 3]
                    )
                // Keys match the channel views just added, so updateLoadingVisibility and
                // updateCameraState for channel 5 reach cell two on page 1.
                loadingHashMap!![position * 4] =
                    holder.itemView.findViewById(R.id.one_loading)
                loadingHashMap!![position * 4 + 1] =
                    holder.itemView.findViewById(R.id.two_loading)
                loadingHashMap!![position * 4 + 2] =
                    holder.itemView.findViewById(R.id.three_loading)
                loadingHashMap!![position * 4 + 3] =
                    holder.itemView.findViewById(R.id.four_loading)
                // Cell containers are keyed the same way, and setVideoSelect and updateCameraState
                // use them.
                videoScaleLayoutHashMap!![position * 4] =
                    holder.itemView.findViewById(R.id.one_layout)
                videoScaleLayoutHashMap!![position * 4 + 1] =
                    holder.itemView.findViewById(R.id.two_layout)
                videoScaleLayoutHashMap!![position * 4 + 2] =
                    holder.itemView.findViewById(R.id.three_layout)
                videoScaleLayoutHashMap!![position * 4 + 3] =
                    holder.itemView.findViewById(R.id.four_layout)
            }

            // Cells five and six are the last two cells of the page. Both branches set visibility
            // because a holder hidden for the last page can be recycled for a full page of the
            // same mode.
            Mode.SIX -> {
                if (position * 6 + 4 >= nvrType.value) {
                    holder.itemView.findViewById<View>(R.id.five_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.six_layout)
                        .visibility = View.INVISIBLE
                } else {
                    holder.itemView.findViewById<View>(R.id.five_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.six_layout)
                        .visibility = View.VISIBLE
                }

                // Click handlers use cell indices 0 to 5, and VideoClickListener adds
                // currentPagePosition * 6.
                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .setOnClickListener(VideoClickListener(this, 0))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .setOnClickListener(VideoClickListener(this, 1))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .setOnClickListener(VideoClickListener(this, 2))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .setOnClickListener(VideoClickListener(this, 3))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.five_layout)
                    .setOnClickListener(VideoClickListener(this, 4))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.six_layout)
                    .setOnClickListener(VideoClickListener(this, 5))

                // Cells one to four always get channels. With 16 channels, page 2 gives channels
                // 12 to 15.
                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 6]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 6 + 1]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 6 + 2]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 6 + 3]
                    )
                loadingHashMap!![position * 6] =
                    holder.itemView.findViewById(R.id.one_loading)
                loadingHashMap!![position * 6 + 1] =
                    holder.itemView.findViewById(R.id.two_loading)
                loadingHashMap!![position * 6 + 2] =
                    holder.itemView.findViewById(R.id.three_loading)
                loadingHashMap!![position * 6 + 3] =
                    holder.itemView.findViewById(R.id.four_loading)
                videoScaleLayoutHashMap!![position * 6] =
                    holder.itemView.findViewById(R.id.one_layout)
                videoScaleLayoutHashMap!![position * 6 + 1] =
                    holder.itemView.findViewById(R.id.two_layout)
                videoScaleLayoutHashMap!![position * 6 + 2] =
                    holder.itemView.findViewById(R.id.three_layout)
                videoScaleLayoutHashMap!![position * 6 + 3] =
                    holder.itemView.findViewById(R.id.four_layout)

                // Cells five and six get a channel only while position * 6 + 4 < nvrType.value. With
                // 16 channels pages 0 and 1 give 4 and 10; page 2 gives 16, so those cells get no
                // channel view, loading view or layout entry.
                if (position * 6 + 4 < nvrType.value) {
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.five_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 6 + 4]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.six_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 6 + 5]
                        )
                    // Keys 4 and 5 of the page are recorded only inside the check, so hidden cells
                    // never receive loading updates, state backgrounds or selection.
                    loadingHashMap!![position * 6 + 4] =
                        holder.itemView.findViewById(R.id.five_loading)
                    loadingHashMap!![position * 6 + 5] =
                        holder.itemView.findViewById(R.id.six_loading)
                    videoScaleLayoutHashMap!![position * 6 + 4] =
                        holder.itemView.findViewById(R.id.five_layout)
                    videoScaleLayoutHashMap!![position * 6 + 5] =
                        holder.itemView.findViewById(R.id.six_layout)
                }

            }

            // Eight channels per page with no partial-page branch. For example, page 1 shows
            // channels 8 to 15.
            Mode.EIGHT -> {
                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .setOnClickListener(VideoClickListener(this, 0))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .setOnClickListener(VideoClickListener(this, 1))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .setOnClickListener(VideoClickListener(this, 2))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .setOnClickListener(VideoClickListener(this, 3))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.five_layout)
                    .setOnClickListener(VideoClickListener(this, 4))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.six_layout)
                    .setOnClickListener(VideoClickListener(this, 5))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.seven_layout)
                    .setOnClickListener(VideoClickListener(this, 6))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.eight_layout)
                    .setOnClickListener(VideoClickListener(this, 7))


                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 8]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 8 + 1]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 8 + 2]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 8 + 3]
                    )

                holder.itemView.findViewById<VideoScaleLayout>(R.id.five_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 8 + 4]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.six_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 8 + 5]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.seven_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 8 + 6]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.eight_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 8 + 7]
                    )
                // Loading keys page * 8 to page * 8 + 7 are recorded. With 16 channels, two bound
                // pages fill the map.
                loadingHashMap!![position * 8] =
                    holder.itemView.findViewById(R.id.one_loading)
                loadingHashMap!![position * 8 + 1] =
                    holder.itemView.findViewById(R.id.two_loading)
                loadingHashMap!![position * 8 + 2] =
                    holder.itemView.findViewById(R.id.three_loading)
                loadingHashMap!![position * 8 + 3] =
                    holder.itemView.findViewById(R.id.four_loading)
                loadingHashMap!![position * 8 + 4] =
                    holder.itemView.findViewById(R.id.five_loading)
                loadingHashMap!![position * 8 + 5] =
                    holder.itemView.findViewById(R.id.six_loading)
                loadingHashMap!![position * 8 + 6] =
                    holder.itemView.findViewById(R.id.seven_loading)
                loadingHashMap!![position * 8 + 7] =
                    holder.itemView.findViewById(R.id.eight_loading)
                videoScaleLayoutHashMap!![position * 8] =
                    holder.itemView.findViewById(R.id.one_layout)
                videoScaleLayoutHashMap!![position * 8 + 1] =
                    holder.itemView.findViewById(R.id.two_layout)
                videoScaleLayoutHashMap!![position * 8 + 2] =
                    holder.itemView.findViewById(R.id.three_layout)
                videoScaleLayoutHashMap!![position * 8 + 3] =
                    holder.itemView.findViewById(R.id.four_layout)
                videoScaleLayoutHashMap!![position * 8 + 4] =
                    holder.itemView.findViewById(R.id.five_layout)
                videoScaleLayoutHashMap!![position * 8 + 5] =
                    holder.itemView.findViewById(R.id.six_layout)
                videoScaleLayoutHashMap!![position * 8 + 6] =
                    holder.itemView.findViewById(R.id.seven_layout)
                videoScaleLayoutHashMap!![position * 8 + 7] =
                    holder.itemView.findViewById(R.id.eight_layout)

            }

            // Hides cells eight and nine when their first channel, page * 9 + 7, is past the last
            // channel. With 16 channels that happens on page 1.
            Mode.NINE -> {
                if (position * 9 + 7 >= nvrType.value) {
                    holder.itemView.findViewById<View>(R.id.eight_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.nine_layout)
                        .visibility = View.INVISIBLE
                } else {
                    holder.itemView.findViewById<View>(R.id.eight_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.nine_layout)
                        .visibility = View.VISIBLE
                }

                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .setOnClickListener(VideoClickListener(this, 0))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .setOnClickListener(VideoClickListener(this, 1))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .setOnClickListener(VideoClickListener(this, 2))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .setOnClickListener(VideoClickListener(this, 3))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.five_layout)
                    .setOnClickListener(VideoClickListener(this, 4))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.six_layout)
                    .setOnClickListener(VideoClickListener(this, 5))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.seven_layout)
                    .setOnClickListener(VideoClickListener(this, 6))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.eight_layout)
                    .setOnClickListener(VideoClickListener(this, 7))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.nine_layout)
                    .setOnClickListener(VideoClickListener(this, 8))

                // Cells one to seven always get channels. With 16 channels, page 1 gives channels
                // 9 to 15.
                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 9]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 9 + 1]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 9 + 2]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 9 + 3]
                    )

                holder.itemView.findViewById<VideoScaleLayout>(R.id.five_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 9 + 4]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.six_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 9 + 5]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.seven_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 9 + 6]
                    )

                loadingHashMap!![position * 9] =
                    holder.itemView.findViewById(R.id.one_loading)
                loadingHashMap!![position * 9 + 1] =
                    holder.itemView.findViewById(R.id.two_loading)
                loadingHashMap!![position * 9 + 2] =
                    holder.itemView.findViewById(R.id.three_loading)
                loadingHashMap!![position * 9 + 3] =
                    holder.itemView.findViewById(R.id.four_loading)
                loadingHashMap!![position * 9 + 4] =
                    holder.itemView.findViewById(R.id.five_loading)
                loadingHashMap!![position * 9 + 5] =
                    holder.itemView.findViewById(R.id.six_loading)
                loadingHashMap!![position * 9 + 6] =
                    holder.itemView.findViewById(R.id.seven_loading)

                videoScaleLayoutHashMap!![position * 9] =
                    holder.itemView.findViewById(R.id.one_layout)
                videoScaleLayoutHashMap!![position * 9 + 1] =
                    holder.itemView.findViewById(R.id.two_layout)
                videoScaleLayoutHashMap!![position * 9 + 2] =
                    holder.itemView.findViewById(R.id.three_layout)
                videoScaleLayoutHashMap!![position * 9 + 3] =
                    holder.itemView.findViewById(R.id.four_layout)
                videoScaleLayoutHashMap!![position * 9 + 4] =
                    holder.itemView.findViewById(R.id.five_layout)
                videoScaleLayoutHashMap!![position * 9 + 5] =
                    holder.itemView.findViewById(R.id.six_layout)
                videoScaleLayoutHashMap!![position * 9 + 6] =
                    holder.itemView.findViewById(R.id.seven_layout)

                // With 16 channels page 0 gives 7 < 16 and fills cells eight and nine. Page 1 gives
                // 16 and leaves them empty.
                if (position * 9 + 7 < nvrType.value) {
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.eight_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 9 + 7]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.nine_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 9 + 8]
                        )
                    // As in SIX mode, these keys exist only for pages whose cells eight and nine
                    // are shown.
                    loadingHashMap!![position * 9 + 7] =
                        holder.itemView.findViewById(R.id.eight_loading)
                    loadingHashMap!![position * 9 + 8] =
                        holder.itemView.findViewById(R.id.nine_loading)

                    videoScaleLayoutHashMap!![position * 9 + 7] =
                        holder.itemView.findViewById(R.id.eight_layout)
                    videoScaleLayoutHashMap!![position * 9 + 8] =
                        holder.itemView.findViewById(R.id.nine_layout)
                }

            }

            // In the thirteen-cell layout, cells one to three are always filled, and cells four to
            // thirteen only while page * 13 + 3 is below the channel count.
            Mode.THIRDTEEN -> {

                // With 16 channels page 1 gives 16, so only cells one to three stay visible,
                // showing channels 13 to 15. Page 0 gives 3 and shows all thirteen cells.
                if (position * 13 + 3 >= nvrType.value) {
                    holder.itemView.findViewById<View>(R.id.four_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.five_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.six_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.seven_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.eight_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.nine_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.ten_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.eleven_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.twelve_layout)
                        .visibility = View.INVISIBLE
                    holder.itemView.findViewById<View>(R.id.thirteen_layout)
                        .visibility = View.INVISIBLE
                } else {
                    holder.itemView.findViewById<View>(R.id.four_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.five_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.six_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.seven_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.eight_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.nine_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.ten_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.eleven_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.twelve_layout)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.thirteen_layout)
                        .visibility = View.VISIBLE
                }

                // Cell indices run from 0 to 12, and the click handler adds currentPagePosition *
                // 13.
                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .setOnClickListener(VideoClickListener(this, 0))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .setOnClickListener(VideoClickListener(this, 1))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .setOnClickListener(VideoClickListener(this, 2))

                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .setOnClickListener(VideoClickListener(this, 3))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.five_layout)
                    .setOnClickListener(VideoClickListener(this, 4))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.six_layout)
                    .setOnClickListener(VideoClickListener(this, 5))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.seven_layout)
                    .setOnClickListener(VideoClickListener(this, 6))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.eight_layout)
                    .setOnClickListener(VideoClickListener(this, 7))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.nine_layout)
                    .setOnClickListener(VideoClickListener(this, 8))

                holder.itemView.findViewById<VideoScaleLayout>(R.id.ten_layout)
                    .setOnClickListener(VideoClickListener(this, 9))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.eleven_layout)
                    .setOnClickListener(VideoClickListener(this, 10))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.twelve_layout)
                    .setOnClickListener(VideoClickListener(this, 11))
                holder.itemView.findViewById<VideoScaleLayout>(R.id.thirteen_layout)
                    .setOnClickListener(VideoClickListener(this, 12))

                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 13]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 13 + 1]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 13 + 2]
                    )

                // Keys page * 13 to page * 13 + 2 are recorded here. For page 1 with 16 channels,
                // these are keys 13 to 15.
                loadingHashMap!![position * 13] =
                    holder.itemView.findViewById(R.id.one_loading)
                loadingHashMap!![position * 13 + 1] =
                    holder.itemView.findViewById(R.id.two_loading)
                loadingHashMap!![position * 13 + 2] =
                    holder.itemView.findViewById(R.id.three_loading)
                videoScaleLayoutHashMap!![position * 13] =
                    holder.itemView.findViewById(R.id.one_layout)
                videoScaleLayoutHashMap!![position * 13 + 1] =
                    holder.itemView.findViewById(R.id.two_layout)
                videoScaleLayoutHashMap!![position * 13 + 2] =
                    holder.itemView.findViewById(R.id.three_layout)

                // With 16 channels page 0 gives 3 < 16 and fills cells four to thirteen with
                // channels 3 to 12. Page 1 gives 16 and leaves them empty.
                if (position * 13 + 3 < nvrType.value) {
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 13 + 3]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.five_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 13 + 4]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.six_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 13 + 5]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.seven_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 13 + 6]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.eight_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 13 + 7]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.nine_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 13 + 8]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.ten_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 13 + 9]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.eleven_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 13 + 10]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.twelve_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 13 + 11]
                        )
                    holder.itemView.findViewById<VideoScaleLayout>(R.id.thirteen_layout)
                        .addTextureCameraView(
                            textureViewHashMap!![position * 13 + 12]
                        )


                    loadingHashMap!![position * 13 + 3] =
                        holder.itemView.findViewById(R.id.four_loading)
                    loadingHashMap!![position * 13 + 4] =
                        holder.itemView.findViewById(R.id.five_loading)
                    loadingHashMap!![position * 13 + 5] =
                        holder.itemView.findViewById(R.id.six_loading)
                    loadingHashMap!![position * 13 + 6] =
                        holder.itemView.findViewById(R.id.seven_loading)
                    loadingHashMap!![position * 13 + 7] =
                        holder.itemView.findViewById(R.id.eight_loading)
                    loadingHashMap!![position * 13 + 8] =
                        holder.itemView.findViewById(R.id.nine_loading)
                    loadingHashMap!![position * 13 + 9] =
                        holder.itemView.findViewById(R.id.ten_loading)
                    loadingHashMap!![position * 13 + 10] =
                        holder.itemView.findViewById(R.id.eleven_loading)
                    loadingHashMap!![position * 13 + 11] =
                        holder.itemView.findViewById(R.id.twelve_loading)
                    loadingHashMap!![position * 13 + 12] =
                        holder.itemView.findViewById(R.id.thirteen_loading)

                    videoScaleLayoutHashMap!![position * 13 + 3] =
                        holder.itemView.findViewById(R.id.four_layout)
                    videoScaleLayoutHashMap!![position * 13 + 4] =
                        holder.itemView.findViewById(R.id.five_layout)
                    videoScaleLayoutHashMap!![position * 13 + 5] =
                        holder.itemView.findViewById(R.id.six_layout)
                    videoScaleLayoutHashMap!![position * 13 + 6] =
                        holder.itemView.findViewById(R.id.seven_layout)
                    videoScaleLayoutHashMap!![position * 13 + 7] =
                        holder.itemView.findViewById(R.id.eight_layout)
                    videoScaleLayoutHashMap!![position * 13 + 8] =
                        holder.itemView.findViewById(R.id.nine_layout)
                    videoScaleLayoutHashMap!![position * 13 + 9] =
                        holder.itemView.findViewById(R.id.ten_layout)
                    videoScaleLayoutHashMap!![position * 13 + 10] =
                        holder.itemView.findViewById(R.id.eleven_layout)
                    videoScaleLayoutHashMap!![position * 13 + 11] =
                        holder.itemView.findViewById(R.id.twelve_layout)
                    videoScaleLayoutHashMap!![position * 13 + 12] =
                        holder.itemView.findViewById(R.id.thirteen_layout)
                }

            }

            // Unlike the other modes, click handlers here get the channel index page * 16 + cell,
            // which is why VideoClickListener does not add the page for SIXTEEN. With 32 channels,
            // cell one on page 1 gets 16.
            Mode.SIXTEEN -> {
                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 1
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 2
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 3
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.five_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 4
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.six_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 5
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.seven_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 6
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.eight_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 7
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.nine_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 8
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.ten_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 9
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.eleven_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 10
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.twelve_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 11
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.thirteen_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 12
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.fourteen_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 13
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.fiveteen_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 14
                        )
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.sixteen_layout)
                    .setOnClickListener(
                        VideoClickListener(
                            this,
                            position * 16 + 15
                        )
                    )

                // Page 0 shows channels 0 to 15. A page 1 exists only for THIRTY_TWO and shows
                // channels 16 to 31.
                holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.two_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 1]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.three_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 2]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.four_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 3]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.five_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 4]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.six_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 5]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.seven_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 6]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.eight_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 7]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.nine_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 8]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.ten_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 9]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.eleven_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 10]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.twelve_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 11]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.thirteen_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 12]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.fourteen_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 13]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.fiveteen_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 14]
                    )
                holder.itemView.findViewById<VideoScaleLayout>(R.id.sixteen_layout)
                    .addTextureCameraView(
                        textureViewHashMap!![position * 16 + 15]
                    )

                // All sixteen loading keys are recorded, so with 16 channels one bound page fills
                // loadingHashMap and fires onModeChange below.
                loadingHashMap!![position * 16] =
                    holder.itemView.findViewById(R.id.one_loading)
                loadingHashMap!![position * 16 + 1] =
                    holder.itemView.findViewById(R.id.two_loading)
                loadingHashMap!![position * 16 + 2] =
                    holder.itemView.findViewById(R.id.three_loading)
                loadingHashMap!![position * 16 + 3] =
                    holder.itemView.findViewById(R.id.four_loading)
                loadingHashMap!![position * 16 + 4] =
                    holder.itemView.findViewById(R.id.five_loading)
                loadingHashMap!![position * 16 + 5] =
                    holder.itemView.findViewById(R.id.six_loading)
                loadingHashMap!![position * 16 + 6] =
                    holder.itemView.findViewById(R.id.seven_loading)
                loadingHashMap!![position * 16 + 7] =
                    holder.itemView.findViewById(R.id.eight_loading)
                loadingHashMap!![position * 16 + 8] =
                    holder.itemView.findViewById(R.id.nine_loading)
                loadingHashMap!![position * 16 + 9] =
                    holder.itemView.findViewById(R.id.ten_loading)
                loadingHashMap!![position * 16 + 10] =
                    holder.itemView.findViewById(R.id.eleven_loading)
                loadingHashMap!![position * 16 + 11] =
                    holder.itemView.findViewById(R.id.twelve_loading)
                loadingHashMap!![position * 16 + 12] =
                    holder.itemView.findViewById(R.id.thirteen_loading)
                loadingHashMap!![position * 16 + 13] =
                    holder.itemView.findViewById(R.id.fourteen_loading)
                loadingHashMap!![position * 16 + 14] =
                    holder.itemView.findViewById(R.id.fiveteen_loading)
                loadingHashMap!![position * 16 + 15] =
                    holder.itemView.findViewById(R.id.sixteen_loading)

                // Keyed like the loading views above, as page * 16 + cell.
                videoScaleLayoutHashMap!![position * 16] =
                    holder.itemView.findViewById(R.id.one_layout)
                videoScaleLayoutHashMap!![position * 16 + 1] =
                    holder.itemView.findViewById(R.id.two_layout)
                videoScaleLayoutHashMap!![position * 16 + 2] =
                    holder.itemView.findViewById(R.id.three_layout)
                videoScaleLayoutHashMap!![position * 16 + 3] =
                    holder.itemView.findViewById(R.id.four_layout)
                videoScaleLayoutHashMap!![position * 16 + 4] =
                    holder.itemView.findViewById(R.id.five_layout)
                videoScaleLayoutHashMap!![position * 16 + 5] =
                    holder.itemView.findViewById(R.id.six_layout)
                videoScaleLayoutHashMap!![position * 16 + 6] =
                    holder.itemView.findViewById(R.id.seven_layout)
                videoScaleLayoutHashMap!![position * 16 + 7] =
                    holder.itemView.findViewById(R.id.eight_layout)
                videoScaleLayoutHashMap!![position * 16 + 8] =
                    holder.itemView.findViewById(R.id.nine_layout)
                videoScaleLayoutHashMap!![position * 16 + 9] =
                    holder.itemView.findViewById(R.id.ten_layout)
                videoScaleLayoutHashMap!![position * 16 + 10] =
                    holder.itemView.findViewById(R.id.eleven_layout)
                videoScaleLayoutHashMap!![position * 16 + 11] =
                    holder.itemView.findViewById(R.id.twelve_layout)
                videoScaleLayoutHashMap!![position * 16 + 12] =
                    holder.itemView.findViewById(R.id.thirteen_layout)
                videoScaleLayoutHashMap!![position * 16 + 13] =
                    holder.itemView.findViewById(R.id.fourteen_layout)
                videoScaleLayoutHashMap!![position * 16 + 14] =
                    holder.itemView.findViewById(R.id.fiveteen_layout)
                videoScaleLayoutHashMap!![position * 16 + 15] =
                    holder.itemView.findViewById(R.id.sixteen_layout)
            }

            else -> {

            }
        }
        LogUtils.e("onBindViewHolder:position$position")
        // Fires once loading views are recorded under at least as many keys as there are channels.
        // Example with 16 channels in SIX mode: pages add 6, 6 and 4 keys, so the third bound page
        // reaches 16. Only a mode change or a new nvrType empties the map, so every later bind in
        // the same mode fires it again.
        if (loadingHashMap!!.size >= nvrType.value) {
            // Passes the adapter's map of channel views itself, so the listener sees the same
            // objects that were handed to the cells.
            onModeChange?.onModeChange(nowMode, textureViewHashMap)
            LogUtils.e("onBindViewHolder:nowMode$nowMode")
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Keeps the attached RecyclerView for outside code, which reads it through the read-only
        // recyclerView property.
        this.recyclerView = recyclerView
    }

    /**
     * Pages = channels / cells, rounded up. For 16 channels, SIX mode gives 3 pages, THIRDTEEN
     * gives 2 and ONE gives 16; for 9 channels, FOUR mode gives 3.
     */
    override fun getItemCount() = ceil(nvrType.value.toDouble() / nowMode.value)
        .toInt()

    /**
     * Every page shares one type, the cell count, so a mode change makes the RecyclerView create
     * holders from the new layout rather than reuse holders shaped for the old count.
     */
    override fun getItemViewType(position: Int): Int {
        return nowMode.value
    }

    /**
     * Channel counts. The nvrType setter creates one video view for each of the value channels.
     */
    enum class NvrType(val value: Int) {
        FOUR(4),
        EIGHT(8),
        NINE(9),
        SIXTEEN(16),
        THIRTY_TWO(32);
    }

    /**
     * Cells per page. The value also serves as the view type and as the divisor for the page
     * count.
     */
    enum class Mode(val value: Int) {
        /**
         * NONE has no layout, and selectFirstVideo and the click handlers map it to channel 0.
         */
        NONE(0),
        ONE(1),
        FOUR(4),
        SIX(6),
        EIGHT(8),
        NINE(9),
        THIRDTEEN(13),
        SIXTEEN(16);
    }

    /**
     * Both callbacks receive a channel index, which VideoClickListener computes from the page and
     * the cell.
     */
    interface OnClickItemListener {
        fun onSingleTap(view: View, position: Int)
        fun onDoubleTap(view: View, position: Int)
    }

    /**
     * position is the value the video view reported, which is one above the key used for its
     * loading view.
     */
    interface OnLoadingStateListener {
        fun onLoadingState(textureCameraView: IPCVideoView, position: Int)
    }

    /**
     * Receives the adapter's channel view map itself, not a copy, so changes made to it affect the
     * adapter.
     */
    interface OnModeChange {
        fun onModeChange(mode: Mode, textureCameraViews: HashMap<Int, IPCVideoView>?)
    }
}
