package unnamed

import android.view.View
import club.jalsavel.InfoActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

/** "Смотреть": records the film in the history, then checks for an ad blocker before opening it. */
class WatchClickListener(
    val activity: InfoActivity,
    val store: PreferenceStore,
    val id: String,
    val film: JSONObject,
    val name: String,
    val isSerial: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val history = store.getList("history")
        history.remove(id)
        history.add(0, id)
        store.putList("history", history)
        FilmApi.launch(FilmApi.errorHandler) {
            adBlockCheckCoroutine(activity) { blocked -> AdBlockCheckCallback(isSerial, activity, id, name).invoke(blocked) }
        }
    }
}
