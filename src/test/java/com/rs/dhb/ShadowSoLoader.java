package com.rs.dhb;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host: Robolectric gives the app no native library folder, so Fresco's SoLoader is put in its
 * own test mode (no native libraries to look up) instead of scanning one.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    /**
     * Stands in for SoLoader.init(Context, int). The context and flags are ignored and only test
     * mode is switched on.
     */
    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
