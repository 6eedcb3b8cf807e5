package unnamed

import android.content.Context
import android.preference.PreferenceManager

/**
 * The app's settings, read from the default SharedPreferences. A setting that was never stored
 * reads as null. Premium is a purchase: nothing in the app sets "isPremium".
 */
object SettingsHolder {

    private fun flag(context: Context, key: String): Boolean? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return if (prefs.contains(key)) prefs.getBoolean(key, false) else null
    }

    /** The signed-in account's email; the text "email" until somebody signs in. */
    @JvmStatic
    fun getEmail(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString("email", "email")!!

    @JvmStatic
    fun isPremium(context: Context): Boolean? = flag(context, "isPremium")

    /** Ads are off for premium users. */
    @JvmStatic
    fun isAdsDisabled(context: Context): Boolean? = isPremium(context)

    /** Whether posters come from the API's answer instead of being built from the film id. */
    @JvmStatic
    fun useApiPosters(context: Context): Boolean? = flag(context, "posters")

    @JvmStatic
    fun isProxyEnabled(context: Context): Boolean? = flag(context, "proxy")

    /** Compares the country that CountryLoader stored with [region]; null before it is known. */
    @JvmStatic
    fun isRegion(context: Context, region: String): Boolean? =
        PreferenceManager.getDefaultSharedPreferences(context).getString("country", null)?.let { it == region }

    @JvmStatic
    fun isRussia(context: Context): Boolean? = isRegion(context, "russia")
}
