package unnamed

import android.content.Context
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/** Stores the user's country (from the device's locale, e.g. "russia") under "country". */
class CountryLoader(val context: Context, continuation: Any?) : SuspendBlock() {
    override suspend fun run(scope: CoroutineScope) {
        val region = context.resources.configuration.locales[0].country
        if (region.isNotEmpty()) {
            PreferenceStore(context).putString("country", Locale("", region).getDisplayCountry(Locale.ENGLISH).lowercase())
        }
    }
}
