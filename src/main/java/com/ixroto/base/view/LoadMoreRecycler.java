package com.ixroto.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that asks its listener for the next page once the last item has scrolled into
 * view. The caller marks a page request with setLoadMore(true) and ends it with
 * setLoadMore(false); while one is running no new request is made.
 */
public class LoadMoreRecycler extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Nullable
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoadMore = false;

    public LoadMoreRecycler(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecycler(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecycler(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll towards the end can reach a new last item.
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(@Nullable OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    /**
     * Asks for the next page when the last item is visible and no page request is running.
     */
    public void checkLoadMore() {
        if (isLoadMore || onLoadMoreListener == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (count > 0 && lastVisible >= count - 1) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
