/*
 * Inflates a title layout and installs it as the custom view of the activity's support action bar,
 * hiding the built-in title. The title starts as the activity's title and can be changed later.
 * The right-hand text view stays as the layout leaves it until setOnBtnRightClickListener gives it
 * text, shows it and wires the click. With no support action bar, the views are still built and
 * usable but never shown.
 */
package cn.rongcloud.im.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.rongcloud.im.R;

/** The title bar of a screen: its title and a text button on the right, shown in the action bar. */
public class SealTitleBar {
    private final TextView tvTitle;
    private final TextView tvRight;

    public SealTitleBar(AppCompatActivity activity) {
        // Inflated with no parent, because the action bar takes the view as its custom view below.
        View view = LayoutInflater.from(activity).inflate(R.layout.seal_title_bar, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvRight = view.findViewById(R.id.tv_right);
        tvTitle.setText(activity.getTitle());
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // Hides the built-in title so it does not show beside the custom view.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // MATCH_PARENT in both directions lets the custom bar fill the action bar.
            actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Each call replaces the previous text and click listener.
     */
    public void setOnBtnRightClickListener(String text, View.OnClickListener listener) {
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(listener);
    }
}
