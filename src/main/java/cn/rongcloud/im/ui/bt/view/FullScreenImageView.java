/*
 * Measures itself to the measure spec's width and a height that keeps the drawable's intrinsic
 * aspect ratio. FIT_XY then fills that box exactly.
 */
package cn.rongcloud.im.ui.bt.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A picture as wide as its parent and as high as its proportions ask. */
public class FullScreenImageView extends AppCompatImageView {
    public FullScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no drawable or no intrinsic width, such as a color drawable's -1, normal measuring
        // applies, which also avoids dividing by zero.
        if (d == null || d.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // For example, width 1080 and a 400×600 drawable give 1080*600/400 = 1620. Multiplying
        // first limits the loss from integer truncation.
        setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
    }
}
