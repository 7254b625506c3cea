/*
 * Builds a sticker grid cell in code: an image above a small caption, both centred horizontally.
 * setCoustomStickerData sizes the image from the sticker's width and height times the display
 * density, sets its drawable from the resource id and puts the digest in the caption. It can be
 * called again to rebind a reused cell.
 */
package custom.location.extension.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import custom.location.extension.model.CoustomStickerData;

/** A cell of the sticker grid: the sticker's picture at its size, with its text below. */
public class CoustomStickerGridItemView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public CoustomStickerGridItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        textView = new TextView(context);
        // The size is in sp, the default unit for setTextSize.
        textView.setTextSize(10);
        addView(imageView);
        addView(textView);
    }

    public void setCoustomStickerData(CoustomStickerData data) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2.0, a 30 by 40 sticker becomes 60 by 80 px; the int cast drops any fraction.
        imageView.setLayoutParams(new LayoutParams((int) (data.getWidth() * density), (int) (data.getHeight() * density)));
        imageView.setImageResource(data.getResId());
        textView.setText(data.getDigest());
    }
}
