/*
 * Measures as a normal image view, then overrides the height to half the measured width.
 */
package cn.rongcloud.im.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image half as high as it is wide. */
public class HalfImageView extends AppCompatImageView {
    public HalfImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division: a 301 px width gives a 150 px height, whatever height the parent
        // allowed.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / 2);
    }
}
