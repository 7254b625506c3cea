/*
 * Holds a static background value, read back as an empty string when null or empty, plus a helper
 * that tints a drawable through AndroidX DrawableCompat.
 */
package io.rong.imkit.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.graphics.drawable.DrawableCompat;

public class KitTools {
    private static String bgPath;

    public static String getBg() {
        if (TextUtils.isEmpty(bgPath)) {
            return "";
        } else {
            return bgPath;
        }
    }

    public static void setBg(String backgroundId) {
        bgPath = backgroundId;
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // The tint is set on the drawable that wrap returns, so callers should use the returned
        // value rather than the argument.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);

        return wrappedDrawable;
    }
}
