/*
 * Turns a JSON array string of films into FilmItem entries appended to the history activity's
 * items list, then sets up the given RecyclerView with a vertical LinearLayoutManager and a
 * FilmAdapter over that list. An empty array instead hides the progress bar and shows a short
 * Snackbar. The constructor stores the progress bar, activity and RecyclerView that invoke later
 * touches, and any exception leaves invoke unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import club.jalsavel.HistoryActivtiy;
import club.jalsavel.R;

import com.google.android.material.snackbar.Snackbar;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FilmListCallback extends Lambda implements Function1 {



    @Override
    public final Object invoke(Object response) {
        try {
            // The response is cast to String; a non-string value or malformed JSON throws, and the
            // catch below rethrows it.
            String jsonArrayString = (String) response;
            JSONArray jsonArray = new JSONArray(jsonArrayString);

            if (jsonArray.length() == 0) {
                progressBar.setVisibility(View.GONE);
                // nothing in the history
                Snackbar.make(activity.findViewById(R.id.constra), "Пусто =(", Snackbar.LENGTH_SHORT)
                        .show();

            } else {

                int i = 0;
                for (int count = jsonArray.length(); i < count; ++i) {
                    // getString, getInt and getJSONObject throw on a missing or mistyped key,
                    // which ends the loop; items already added stay in activity.items.
                    JSONObject obj = jsonArray.getJSONObject(i);

                    //constructing film item
                    String filmName = obj.getString("ru_name");
                    String filmPosterURL;
                    // Only the first genre and first country are kept; an empty array gives "".
                    String filmGenre = obj.getJSONArray("genres").optString(0);
                    String filmId = String.valueOf(obj.getInt("id"));
                    // The year is taken in a fixed GMT-4 zone, so premiere 1577836800 (2020-01-01
                    // 00:00 UTC) becomes 2019-12-31 20:00 and yields "2019".
                    String filmPremiere = Instant.ofEpochSecond(obj.getInt("premiere"))
                            .atZone(ZoneId.of("GMT-4"))
                            .format(DateTimeFormatter.ofPattern("yyyy"));
                    String filmEnName = obj.getString("name");
                    String filmCountry = obj.getJSONArray("countries").optString(0);
                    String filmRating = obj.getJSONObject("ratings").
                            getJSONObject("kinopoisk").getString("rating");


                    // Boolean.TRUE.equals treats a null setting as false, so the poster path built
                    // from the id is used then.
                    if (Boolean.TRUE.equals(SettingsHolder.useApiPosters(activity))) {
                        filmPosterURL = obj.getString("poster_small");
                    }
                    else {
                        filmPosterURL = "https://kinopoiskapiunofficial.tech/images/posters/kp_small/" + filmId + ".jpg";
                    }


                    //create a new film
                    FilmItem item = new FilmItem(filmName, filmPosterURL, filmPremiere, filmCountry, filmId, filmGenre, filmEnName, filmRating);
                    activity.items.add(item);

                }
                // The constructor's RecyclerView is stored on the activity first; checkNotNull
                // below throws NullPointerException if it was null.
                this.activity.recyclerView = recyclerView;
                RecyclerView view = this.activity.recyclerView;
                Intrinsics.checkNotNull(view);
                view.setHasFixedSize(true);
                this.activity.layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
                view.setLayoutManager(this.activity.layoutManager);
                // The adapter is built over activity.items only after every item has been
                // appended.
                activity.adapter = new FilmAdapter(this.activity, this.activity.items);
                view.setAdapter(this.activity.adapter);

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow always throws; its RuntimeException return type only lets this line end
            // the method as a throw.
            throw sneakyThrow(thrown);
        }
    }


    public final ProgressBar progressBar;
    public final HistoryActivtiy activity;
    public final RecyclerView recyclerView;

    public FilmListCallback(ProgressBar progressBar, HistoryActivtiy activity, RecyclerView recyclerView) {
        // Arity 1 matches the single response argument of invoke.
        super(1);
        this.progressBar = progressBar;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    // rethrows checked JSON errors unchanged without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
