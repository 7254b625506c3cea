/*
 * Adds paging to a SwipeRefreshLayout through one OnRefreshListener. A pull resets the page
 * counter and asks for page 1. When the list child stops at its last row, it asks for the next
 * page.
 */
package com.quarevia.swipyrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull down to refresh (page 1), and scrolling to the end of the list inside loads the next page
 * ({@link OnRefreshListener#onLoad} with the page loaded last).
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {
    public interface OnRefreshListener {
        void onRefresh(int pageIndex);

        void onLoad(int loadPageIndex);
    }

    /**
     * Passed to onLoad and then incremented; each pull resets it to 1.
     */
    private int loadedPage = 1;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(() -> {
            loadedPage = 1;
            listener.onRefresh(1);
        });
        // Found among the direct children when the listener is set, so the ListView must already
        // be added; if there are several, the last one is used.
        ListView list = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                list = (ListView) getChildAt(i);
            }
        }
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // After a pull, the first stop at the end calls onLoad(1) and leaves 2; the
                    // next calls onLoad(2).
                    listener.onLoad(loadedPage++);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}
