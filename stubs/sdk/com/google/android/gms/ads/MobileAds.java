// Stand-in for the ads SDK (not served; no ad network here): starting the SDK does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {}

    /**
     * Starts nothing here, unlike the SDK.
     */
    public static void initialize(Context context) {}
}
