/*
 * Stores a static background value for all callers; getBg yields an empty string while the value
 * is unset or empty.
 */
package io.rong.contactcard;

import android.text.TextUtils;

public class ContactTools {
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

}
