package unnamed

import android.view.View
import android.widget.Button
import club.jalsavel.R

/**
 * Adds the film to "fav" or removes it. On adding, the film's current last episode (series) or
 * resolution (film) is stored as the new-episode check's starting point, so only later changes
 * are announced.
 */
class FavouriteClickListener(
    val favourites: ArrayList<String>,
    val id: String,
    val store: PreferenceStore,
    val isSerial: Boolean,
    val resol: String,
    val button: Button
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (favourites.remove(id)) {
            button.text = "В избранное"
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            favourites.add(id)
            store.putString(id + if (isSerial) "_ee" else "_rr", resol)
            button.text = "Удалить"
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_round_close_24, 0, 0, 0)
        }
        store.putList("fav", favourites)
    }
}
