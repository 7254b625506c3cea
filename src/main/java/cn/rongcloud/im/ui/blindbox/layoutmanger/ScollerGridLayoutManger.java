/*
 * Sizes a grid's columns to fit and, when paging is on, scrolls it one screen of rows at a time on
 * a timer. Both jobs run as runnables on one Handler. A completed layout posts a span-count check
 * after 200 ms, and startPageUp keeps a single pending pageUpRunnable that posts itself again
 * after each step. pageUp needs the RecyclerView captured in onItemsChanged, so paging only moves
 * once the adapter has reported its data through notifyDataSetChanged. Detaching removes both
 * pending runnables, and attaching restarts paging when it is enabled.
 */
package cn.rongcloud.im.ui.blindbox.layoutmanger;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ScollerGridLayoutManger extends GridLayoutManager {
    private static final String TAG = ScollerGridLayoutManger.class.getName();
    /**
     * Built with no looper argument, so its runnables run on the looper of the thread that
     * constructs this manager.
     */
    private Handler handler = new Handler();
    /**
     * Gates the span-count check that each completed layout posts; true by default.
     */
    private boolean isLayout = true;
    private boolean isPageUp = false;
    private int pageUpTime = 0;
    private RollPositionListener positionListener;
    /**
     * Running total of pixels scrolled by pageUp since the last return to the top, compared with
     * the estimated content height to decide when to wrap.
     */
    private int slideCountHeight;
    /**
     * Stays null until onItemsChanged runs, and pageUp returns early while it is null.
     */
    private RecyclerView recyclerView;
    public ScollerGridLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScollerGridLayoutManger(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScollerGridLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLayout(boolean layout) {
        isLayout = layout;
    }

    /**
     * Turning paging on schedules the first step after getPageUpTime(). Turning it off leaves any
     * pending runnable queued, but that runnable returns without scrolling or posting again, which
     * ends the loop.
     */
    public void setPageUp(boolean pageUp) {
        isPageUp = pageUp;
        if (pageUp) {
            if (isPageUp) {
                startPageUp();
            }
        }
    }

    public void setPageUpTime(int pageUpTime) {
        this.pageUpTime = pageUpTime;
    }

    /**
     * Zero means unset and yields the 200 ms default. A negative value is returned as is, and the
     * runnable then stops at its first check.
     */
    public int getPageUpTime() {
        if (pageUpTime == 0) {
            return 200;
        }
        return pageUpTime;
    }

    /**
     * Each run scrolls one page and posts itself again, so paging continues until isPageUp is
     * false or the delay is not positive.
     */
    private Runnable pageUpRunnable = new Runnable() {
        @Override
        public void run() {
            if (getPageUpTime() <= 0) {
                return;
            }
            if (!isPageUp) {
                return;
            }
            pageUp();
            startPageUp();
        }
    };

    private void startPageUp() {
        // Removing the pending run first keeps at most one step queued, however often this is
        // called.
        handler.removeCallbacks(pageUpRunnable);
        handler.postDelayed(pageUpRunnable, getPageUpTime());
    }

    private Runnable updateCount = new Runnable() {
        @Override
        public void run() {
            calculate();
        }
    };

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        this.recyclerView = recyclerView;
        // Posted even when paging is off; in that case the runnable returns at once.
        startPageUp();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (isPageUp) {
            startPageUp();
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // A list that left the screen is neither paged nor measured; paging starts again when it
        // is attached again.
        handler.removeCallbacks(pageUpRunnable);
        handler.removeCallbacks(updateCount);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!isLayout) {
            return;
        }
        // Each completed layout queues its own check, so several layouts within 200 ms queue
        // several checks.
        handler.postDelayed(updateCount, 200);
    }


    /**
     * Sizes the grid from its first child. In a vertical grid the column count is the manager's
     * width divided by the child's width plus its side margins, e.g. 1080 / (340 + 10 + 10) = 3;
     * horizontal grids divide heights instead. With no children, a child size of zero or less, or
     * an unchanged count, the span is left as it is.
     */
    public void calculate() {
        if (getChildCount() == 0) {
            return;
        }
        View childAt = getChildAt(0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childAt.getLayoutParams();
        int currentCount = 0;
        if (getOrientation() == OrientationHelper.VERTICAL) {
            int width = childAt.getWidth() + params.leftMargin + params.rightMargin;
            if (width <= 0) {
                return;
            }
            currentCount = getWidth() / width;
        } else {
            int height = childAt.getHeight() + params.topMargin + params.bottomMargin;
            if (height <= 0) {
                return;
            }
            currentCount = getHeight() / height;
        }
        if (currentCount == getSpanCount()) {
            return;
        }
        // A child wider than the grid gives 0, which is not a valid span count, so at least one
        // column is kept.
        currentCount = currentCount == 0 ? 1 : currentCount;
        setSpanCount(currentCount);
    }


    public void setPositionListener(RollPositionListener positionListener) {
        this.positionListener = positionListener;
    }

    private void pageUp() {
        if (recyclerView == null) {
            try {
                throw new Exception("如果要使用翻页功能则不能直接加载数据，应通过notifyDataSetChanged 把数据更新过去");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Horizontal orientation only prints a stack trace; the vertical scroll below still runs.
        if (getOrientation() != GridLayoutManager.VERTICAL) {
            try {
                throw new Exception("翻页只暂时只支持垂直翻页，不支持水平翻页。");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int scrollState = recyclerView.getScrollState();
        // A drag or a settling fling makes this tick do nothing, and the next tick tries again.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int itemCount = getItemCount();
        if (itemCount == 0) {
            return;
        }
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int spanCount = getSpanCount();
        if (spanCount == 0) {
            return;
        }
        View childAt = getChildAt(0);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        int bottomMargin = layoutParams.bottomMargin;
        int height = childAt.getHeight();
        // Row pitch taken from the first visible child, treating every row as having its height
        // and margins.
        int h = height + topMargin + bottomMargin;
        int nowShowCount = findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1;
        int slideCount = 0;
        // Scrolls by the visible rows minus one, so the last visible row stays on screen. Visible
        // positions 0 to 8 in 3 columns give 9 / 3 - 1 = 2 rows, which is 200 px at h = 100. When
        // no more items show than there are columns, e.g. 2 in 3 columns, the count is 0 and the
        // scroll is 0 px.
        if (getSpanCount() < nowShowCount) {
            slideCount = nowShowCount / getSpanCount() - 1;
        } else {
            slideCount = nowShowCount / getSpanCount();
        }
        int slideHeight = slideCount * h;
        slideCountHeight = slideCountHeight + slideHeight;
        // Estimated content height is h times item count over span count, in integer arithmetic.
        // With 30 items, 3 columns and h = 100 this gives 1000 px, so the fifth 200 px step
        // scrolls back by 1000 px and resets the total.
        int rollMaxHeight = (h * getItemCount()) / getSpanCount();
        if (rollMaxHeight - slideCountHeight <= 0) {
            // reached the end: scroll back to the top
            slideHeight = 0 - rollMaxHeight;
            slideCountHeight = 0;
            if (positionListener != null) {
                positionListener.onRollToBottom();
            }
        } else if (slideCount == 0) {
            if (positionListener != null) {
                positionListener.onRollToBottom();
            }
        }
        recyclerView.smoothScrollBy(0, slideHeight);
    }

    /**
     * Called by pageUp when it wraps back to the top or when a step would move zero rows.
     */
    public interface RollPositionListener {
        void onRollToBottom();
    }
}
