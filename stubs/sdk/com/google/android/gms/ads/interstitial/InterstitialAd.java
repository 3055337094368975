// Stand-in for the ads SDK (not served; no ad network here): every load settles as "no fill",
// posted to the main thread after a network's half second, as the real SDK answers.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd {
    private InterstitialAd() {}

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        // The context, unit id and request are ignored.
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onAdFailedToLoad(
                new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.")), 500);
    }

    /**
     * Shows nothing, unlike the SDK.
     */
    public void show(Activity activity) {}
}
