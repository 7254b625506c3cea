/*
 * Gates both touch paths on one flag. With scroll false, the pager neither intercepts nor handles
 * touches, so the page changes only through code.
 */
package cn.rongcloud.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be switched off ({@link #setScroll}). */
public class ScrollControlViewPager extends ViewPager {
    /**
     * True by default, so swiping works until setScroll(false) is called.
     */
    private boolean scroll = true;

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: when scroll is false the superclass never sees the event, so it neither
        // takes touches from children nor starts a drag.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
