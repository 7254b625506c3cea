/*
 * One bottom-bar tab, inflated into a FrameLayout. Its icon and label are set once from the
 * TabItem when it is built. The number badge and the red dot are separate views whose text and
 * visibility callers set themselves; this class does not link the two.
 */
package cn.rongcloud.im.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.ui.widget.TabItem;

/** A tab of the bottom bar: icon, name, and a badge with a number or a red dot. */
public class MainBottomTabItem extends FrameLayout {
    private final TextView tvNum;
    private final View ivRed;

    public MainBottomTabItem(Context context, TabItem item) {
        super(context);
        // Attaching to this frame makes the inflated views its children, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.main_bottom_tab_item, this, true);
        ((ImageView) findViewById(R.id.iv_tab_img)).setImageResource(item.drawable);
        ((TextView) findViewById(R.id.tv_tab_text)).setText(item.text);
        tvNum = findViewById(R.id.tv_tab_num);
        ivRed = findViewById(R.id.iv_tab_red);
    }

    public void setNum(String num) {
        // Only sets the text; whether the badge shows is left as setNumVisibility last set it.
        tvNum.setText(num);
    }

    public void setNumVisibility(int visibility) {
        tvNum.setVisibility(visibility);
    }

    public void setRedVisibility(int visibility) {
        ivRed.setVisibility(visibility);
    }
}
