/*
 * Reports the ad-block result to the listener, and an enabled proxy always reports false.
 */
package unnamed

import android.content.Context

internal fun notifyAdBlock(context: Context, adBlockListener: (Boolean) -> Unit, adBlockCheck: String) {
    // A null setting counts as disabled and falls through to the address check.
    if (SettingsHolder.isProxyEnabled(context) == true) {
        adBlockListener(false)
    } else {
        // A blocked ad host resolves to 0.0.0.0
        adBlockListener(adBlockCheck == "0.0.0.0")
    }
}
