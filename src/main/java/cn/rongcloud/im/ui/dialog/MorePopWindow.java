/*
 * Shows a focusable drop-down menu of four actions under an anchor view, and changes the opacity
 * of the host activity's window while the menu is open. The constructor inflates the menu layout.
 * It wires each button to dismiss the window first and then call the matching listener method. It
 * also registers a dismiss listener that sets the window alpha back to 1. showPopupWindow lowers
 * the alpha before showing, so any dismissal undoes the change.
 */
package cn.rongcloud.im.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.rongcloud.im.R;

/** The "more" menu of the chats tab: start chat, create group, add friend, scan. */
public class MorePopWindow extends PopupWindow {

    /**
     * Receives the picked action; each method runs after the menu has already been dismissed.
     */
    public interface OnPopWindowItemClickListener {
        void onStartChartClick();

        void onCreateGroupClick();

        void onAddFriendClick();

        void onScanClick();
    }

    /**
     * The activity whose window alpha is changed; the popup keeps this reference for its whole
     * life.
     */
    private final Activity activity;

    public MorePopWindow(Activity activity, OnPopWindowItemClickListener listener) {
        // Width comes from a dimension resource and height wraps the content. The final true makes
        // the popup focusable, so it takes input while shown.
        super(LayoutInflater.from(activity).inflate(R.layout.main_popup_more, null),
                (int) activity.getResources().getDimension(R.dimen.seal_main_title_popup_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setOutsideTouchable(true);
        View view = getContentView();
        // Dismissing first restores the window alpha before the listener acts, for example before
        // it starts another screen.
        view.findViewById(R.id.btn_start_chat).setOnClickListener(v -> { dismiss(); listener.onStartChartClick(); });
        view.findViewById(R.id.btn_create_group).setOnClickListener(v -> { dismiss(); listener.onCreateGroupClick(); });
        view.findViewById(R.id.btn_add_friends).setOnClickListener(v -> { dismiss(); listener.onAddFriendClick(); });
        view.findViewById(R.id.btn_scan).setOnClickListener(v -> { dismiss(); listener.onScanClick(); });
        // Undoes the alpha set in showPopupWindow, whatever caused the dismissal.
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /** Shows the menu below the anchor and dims the screen behind it to the given alpha. */
    public void showPopupWindow(View anchor, float alpha, int xoff, int yoff) {
        setBackgroundAlpha(alpha);
        showAsDropDown(anchor, xoff, yoff);
    }

    private void setBackgroundAlpha(float alpha) {
        // Changes the opacity of the whole activity window, from 0 (transparent) to 1 (opaque).
        // setAttributes must be called again for the change to apply.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
