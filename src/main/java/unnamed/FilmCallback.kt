/*
 * Turns a JSON array of films into FilmItems appended to the activity's list, then wires the
 * recycler view to a FilmAdapter over that list and swaps the progress bar for the list. The
 * activity keeps the view, layout manager and adapter.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import club.jalsavel.PodbActivity
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.json.JSONArray

/** Shows a collection's films as film rows. */
class FilmCallback(val progressBar: ProgressBar, val activity: PodbActivity, val recyclerView: RecyclerView) : (String?) -> Unit {
    override fun invoke(arg: String?) {
        // arg must be the text of a JSON array.
        val films = JSONArray(arg)
        for (i in 0 until films.length()) {
            val film = films.getJSONObject(i)
            val id = film.getInt("id").toString()
            // The poster comes from the film's own field when API posters are enabled; otherwise
            // it is built from the numeric id.
            val poster = if (SettingsHolder.useApiPosters(activity) == true) film.getString("poster_small")
                else "https://kinopoiskapiunofficial.tech/images/posters/kp_small/$id.jpg"
            // premiere is in epoch seconds, read in GMT-4: for example, 1609459200 (midnight UTC,
            // 1 January 2021) becomes 20:00 on 31 December 2020, so the year is "2020".
            val year = Instant.ofEpochSecond(film.getLong("premiere")).atZone(ZoneId.of("GMT-4"))
                .format(DateTimeFormatter.ofPattern("yyyy"))
            // A missing required field throws, but empty countries or genres arrays give ""
            // through optString.
            activity.items.add(FilmItem(film.getString("ru_name"), poster, year, film.getJSONArray("countries").optString(0),
                id, film.getJSONArray("genres").optString(0), film.getString("name"),
                film.getJSONObject("ratings").getJSONObject("kinopoisk").getString("rating")))
        }
        // Items are appended, not replaced, so a second call shows both batches.
        activity.recyclerView = recyclerView
        activity.layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = activity.layoutManager
        activity.adapter = FilmAdapter(activity, activity.items)
        recyclerView.adapter = activity.adapter
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }
}
