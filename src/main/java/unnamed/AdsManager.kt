package unnamed

import android.app.Activity
import com.unity3d.ads.UnityAds

/** Loads the full-screen ad for users without premium. */
object AdsManager {
    @JvmStatic
    fun start(activity: Activity) {
        if (SettingsHolder.isPremium(activity) != true) UnityAds.load("Interstitial_Android")
    }
}
