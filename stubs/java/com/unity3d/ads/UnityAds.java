// Stand-in for the Unity Ads SDK (not served by the package registries): no ad network is reached.
// initialize() reports on the main thread, as the SDK does once it is ready; load() fetches no ad.
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "no game id");
            } else {
                listener.onInitializationComplete();
            }
        });
    }

    public static void load(String placementId) {
        // no ad network here: nothing to fetch for the placement
    }
}
