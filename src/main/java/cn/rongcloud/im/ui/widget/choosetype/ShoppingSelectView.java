/*
 * Builds one titled row of tappable option views for each spec group in a GoodsBean, stacking the
 * rows vertically. Each row sits inside a horizontal scroll view. A tap marks only that option
 * within its own row, so picks in other groups stay, and it reports the value name, group name and
 * group index to the listener. setData discards all earlier rows, and with them any picks.
 */
package cn.rongcloud.im.ui.widget.choosetype;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.widget.choosetype.bean.GoodsBean;
import cn.rongcloud.im.ui.widget.choosetype.inteface.OnSelectedListener;

/** The spec groups of a product, each a row of values that scrolls; one value a group is marked as picked. */
public class ShoppingSelectView extends LinearLayout {
    /**
     * May be null, or set after setData; click handlers read it at tap time, so a later set still
     * takes effect.
     */
    private OnSelectedListener listener;

    public ShoppingSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(GoodsBean data) {
        removeAllViews();
        List<GoodsBean.SkuInfoBean> groups = data.getSku_info();
        // A null group list builds nothing and leaves the view empty.
        for (int g = 0; groups != null && g < groups.size(); g++) {
            GoodsBean.SkuInfoBean group = groups.get(g);
            TextView title = new TextView(getContext());
            title.setText(group.getSku_name());
            addView(title);
            LinearLayout row = new LinearLayout(getContext());
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());   // many values scroll sideways
            scroll.addView(row);
            addView(scroll);
            // Final copy of the loop index for the click handler; it is the group's position among
            // all groups.
            final int position = g;
            // Each group's value list must be non-null here; only the group list itself is
            // null-checked above.
            for (GoodsBean.SkuInfoBean.ValueListBean value : group.getValue_list()) {
                TextView option = new TextView(getContext());
                option.setText(value.getValue_name());
                // Padding is given in raw pixels, not dp.
                option.setPadding(24, 12, 24, 12);
                option.setBackgroundResource(R.drawable.bg_money);
                option.setOnClickListener(v -> {
                    // Walks only this group's row. For example, tapping the second of three sizes
                    // selects it and resets the other two to the unpicked background, while the
                    // colour row is untouched.
                    for (int i = 0; i < row.getChildCount(); i++) {
                        row.getChildAt(i).setSelected(row.getChildAt(i) == v);
                        row.getChildAt(i).setBackgroundResource(row.getChildAt(i) == v ? R.drawable.bg_new_bt : R.drawable.bg_money);
                    }
                    // The pick still shows on screen when no listener is set.
                    if (listener != null) {
                        listener.onSelected(value.getValue_name(), group.getSku_name(), position);
                    }
                });
                row.addView(option);
            }
        }
    }
}
