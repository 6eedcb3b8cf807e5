/*
 * Parses a JSON array string into FilmItem rows appended to the activity's items list, then gives
 * the activity the stored RecyclerView with a vertical LinearLayoutManager and a FilmAdapter over
 * those items. Finally it hides the progress bar and shows the list. An empty array instead hides
 * the progress bar and shows a short Snackbar on the activity's constra view, without touching the
 * list. Any exception, including JSON ones, is rethrown unchanged out of invoke.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import club.jalsavel.FavActivity;

import com.google.android.material.snackbar.Snackbar;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Turns the favourites response, a JSON array string, into FilmItem rows in the activity's list
 * and shows them.
 */
public final class FavoritesListCallback extends Lambda implements Function1 {
    /**
     * Captured at construction and read only when invoke runs; progressBar is hidden on both the
     * empty and the filled path.
     */
    public final ProgressBar progressBar;
    public final FavActivity activity;
    public final RecyclerView recyclerView;

    public FavoritesListCallback(ProgressBar progressBar, FavActivity activity, RecyclerView recyclerView) {
        // Arity 1: invoke takes one argument, the response.
        super(1);
        this.progressBar = progressBar;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public final Object invoke(Object response) {
        try {
            // The response must be a String holding a JSON array; a non-String gives a
            // ClassCastException and bad text a JSONException, both rethrown.
            JSONArray films = new JSONArray((String) response);
            if (films.length() == 0) {
                this.progressBar.setVisibility(View.GONE);
                Snackbar.make(this.activity.findViewById(club.jalsavel.R.id.constra), "Пусто =(", Snackbar.LENGTH_SHORT).show();
            } else {
                // Inclusive upper index; the loop visits 0 through last.
                int last = films.length() - 1;
                // Always true in this branch since length is nonzero; a 3-element array gives last
                // 2 and visits i = 0, 1, 2.
                if (last >= 0) {
                    int i = 0;
                    while (true) {
                        JSONObject film = films.getJSONObject(i);
                        String name = film.getString("ru_name");
                        String enName = film.getString("name");
                        // Only the first genre is kept; an empty genres array gives "".
                        String genre = film.getJSONArray("genres").optString(0);
                        String id = String.valueOf(film.getInt("id"));
                        // premiere is epoch seconds; a premiere of 0 is 1969-12-31T20:00 in GMT-4,
                        // so year becomes "1969".
                        Instant premiere = Instant.ofEpochSecond(film.getInt("premiere"));
                        String year = premiere.atZone(ZoneId.of("GMT-4"))
                                .format(DateTimeFormatter.ofPattern("yyyy"));
                        // Either the poster from the response or one built from the id
                        String poster;
                        // Comparing with Boolean.TRUE means a null or false setting picks the URL
                        // built from the id.
                        if (Intrinsics.areEqual(SettingsHolder.useApiPosters(this.activity), Boolean.TRUE)) {
                            poster = film.getString("poster_small");
                        } else {
                            poster = "https://kinopoiskapiunofficial.tech/images/posters/kp_small/" + id + ".jpg";
                        }
                        // Only the first country is kept; an empty array gives "".
                        String country = film.getJSONArray("countries").optString(0);
                        // A missing ratings, kinopoisk or rating key throws and stops the loop;
                        // rows already added stay in activity.items.
                        String rating = film.getJSONObject("ratings").getJSONObject("kinopoisk").getString("rating");
                        // Appends to the activity's shared list, which nothing here clears, so a
                        // second invocation adds to earlier rows.
                        this.activity.items.add(new FilmItem(name, poster, year, country, id, genre, enName, rating));
                        if (i != last) {
                            i++;
                        } else {
                            break;
                        }
                    }
                }
                this.activity.recyclerView = this.recyclerView;
                RecyclerView view = this.activity.recyclerView;
                // Throws if the constructor was given a null RecyclerView.
                Intrinsics.checkNotNull(view);
                view.setHasFixedSize(true);
                this.activity.layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
                view.setLayoutManager(this.activity.layoutManager);
                // The adapter is built only after every row is added.
                this.activity.adapter = new FilmAdapter(this.activity, this.activity.items);
                view.setAdapter(this.activity.adapter);
                this.progressBar.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    // Passes checked JSON exceptions through the callback, which declares none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates as it is.
        throw (T) thrown;
    }
}
