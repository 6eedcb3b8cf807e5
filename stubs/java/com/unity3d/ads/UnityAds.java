// Stand-in for the Unity Ads SDK (not served by the package registries): no ad network is reached.
// initialize() reports success on the main thread, as the SDK does once it is ready; load() notes
// the placement, which nothing ever shows.
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    private static final Set<String> loaded = new LinkedHashSet<>();
    private static boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "no game id");
            } else {
                initialized = true;
                listener.onInitializationComplete();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId) {
        loaded.add(placementId);
    }
}
