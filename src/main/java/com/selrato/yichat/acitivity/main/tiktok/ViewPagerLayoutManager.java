/*
 * Lays list items out in one direction and, through a PagerSnapHelper, settles each scroll on a
 * single item, reporting page events to an OnViewPagerListener. scrollVerticallyBy records the
 * latest scroll delta in drift, which the detach callback uses to tell which way a page left;
 * reaching the idle scroll state reports the snapped position and whether it is the last item.
 * Both hooks are installed when the RecyclerView attaches, and the listener is checked at call
 * time, so it can be set before or after that.
 */
package com.selrato.yichat.acitivity.main.tiktok;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A list that pages one full-size item at a time and tells the listener which page shows. */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /**
     * Latest vertical scroll delta; a zero or positive value is reported to onPageRelease as true,
     * a negative one as false.
     */
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                // Fires whenever an attach leaves exactly one child, as on the first layout; when
                // a second page attaches the count is two and nothing fires.
                if (listener != null && getChildCount() == 1) {
                    listener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
                if (listener != null) {
                    // The position is read from the child as it detaches, so it names the page
                    // that is leaving.
                    listener.onPageRelease(drift >= 0, getPosition(child));
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Reporting only at idle means a page counts as selected once the snap has settled, not
        // while it is still being dragged.
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View snap = snapHelper.findSnapView(this);
            if (snap != null) {
                int position = getPosition(snap);
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
