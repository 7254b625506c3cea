package cn.rongcloud.im;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * As on Android: only an address written in digits is numeric. Robolectric's own answer resolves
 * the name, so every host passes, and the OSS SDK then refuses its https endpoint as an "https://ip".
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
