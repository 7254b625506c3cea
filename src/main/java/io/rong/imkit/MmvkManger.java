/*
 * A single shared store of flags and values, backed by one private SharedPreferences file named
 * "mmkv". prefs() fetches that file from the application on every call, so the application object
 * must exist first. Writes use apply(), which updates memory at once and saves to disk in the
 * background.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.SharedPreferences;

import cn.rongcloud.im.STApp;

/** The app's small key-value store, kept in SharedPreferences (MMKV's native library does not load here). */
public class MmvkManger {
    private static final MmvkManger INSTANCE = new MmvkManger();

    public static MmvkManger getIntance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return STApp.getApplication().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue when the key was never written.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
