/*
 * Image view whose corners are rounded to a fixed 8 dp radius.
 */
package cn.rongcloud.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/** An image with rounded corners. */
public class RoundImageView extends RoundedImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8 dp to pixels: at a density of 3 this gives a 24 px radius.
        setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
    }
}
