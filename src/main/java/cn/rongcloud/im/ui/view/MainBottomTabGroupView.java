/*
 * Builds a horizontal bar of equal-width tabs from a list of TabItem and keeps at most one tab
 * marked selected. initView replaces any earlier tabs. It keeps items and views as two parallel
 * lists with the same indexes, and wires each tab's click to setSelected with that tab's index.
 * setSelected updates the selected state of every tab before notifying the listener.
 */
package cn.rongcloud.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.im.ui.widget.TabItem;

/** The bottom tab bar: one tab is selected; selecting one, by tap or by code, tells the listener. */
public class MainBottomTabGroupView extends LinearLayout {

    public interface OnTabSelectedListener {
        void onSelected(View view, TabItem item);
    }

    /**
     * Parallel lists: items.get(i) is the data shown by views.get(i).
     */
    private final List<TabItem> items = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private OnTabSelectedListener listener;

    public MainBottomTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initView(List<TabItem> tabItems, OnTabSelectedListener listener) {
        this.listener = listener;
        // Clearing the children and both lists together lets initView run again without leaving
        // stale tabs.
        removeAllViews();
        items.clear();
        views.clear();
        for (int i = 0; i < tabItems.size(); i++) {
            final int index = i;
            MainBottomTabItem view = new MainBottomTabItem(getContext(), tabItems.get(i));
            view.setOnClickListener(v -> setSelected(index));
            // Width 0 with weight 1 gives each tab an equal share of the bar's width.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            items.add(tabItems.get(i));
            views.add(view);
        }
    }

    public void setSelected(int index) {
        // Out-of-range indexes are ignored, including any index before initView has run, while
        // views is empty.
        if (index < 0 || index >= views.size()) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            // Every tab is set, so the previous selection is cleared without being tracked
            // separately.
            views.get(i).setSelected(i == index);
        }
        // Reselecting the tab already selected still notifies the listener.
        if (listener != null) {
            listener.onSelected(views.get(index), items.get(index));
        }
    }

    /**
     * Unlike setSelected, this throws IndexOutOfBoundsException for a bad index.
     */
    public View getView(int index) {
        return views.get(index);
    }
}
