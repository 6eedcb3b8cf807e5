package unnamed;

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
import kotlin.jvm.internal.Lambda;

/**
 * Turns the favourites response, a JSON array string, into EpisodeItem rows in the activity's list
 * and shows them.
 */
public final class FavoritesListCallback extends Lambda implements Callback {
    public final ProgressBar progressBar;
    public final FavActivity activity;
    public final RecyclerView recyclerView;

    public FavoritesListCallback(ProgressBar progressBar, FavActivity this_, RecyclerView favActivityRecyclerView) {
        super(1);
        this.progressBar = progressBar;
        this.activity = this_;
        this.recyclerView = favActivityRecyclerView;
    }

    @Override
    public final Object onResult(Object obj) {
        try {
            Object obj2 = obj;
            String obj3 = ((String) obj2);
            // A malformed string or any missing key throws JSONException, which is rethrown
            // unchanged below.
            JSONArray newRecentEmbedsDB = new JSONArray(obj3);
            // Empty result: the spinner is hidden and a notice is shown, but no adapter is
            // attached.
            if (newRecentEmbedsDB.length() == 0) {
                this.progressBar.setVisibility(8);
                Snackbar.make(this.activity.findViewById(club.jalsavel.R.id.constra), "Пусто =(", Snackbar.LENGTH_SHORT).show();
                obj2 = kotlin.Unit.INSTANCE;
            } else {
                // Inclusive upper index; the loop visits 0 through size.
                int size = newRecentEmbedsDB.length() - 1;
                if (size >= 0) {
                    int i = 0;
                    while (true) {
                        JSONObject embedList = newRecentEmbedsDB.getJSONObject(i);
                        String name = embedList.getString("ru_name");
                        String embedId = embedList.getString("name");
                        JSONArray embedPlayerOptions = embedList.getJSONArray("genres");
                        // Only the first genre is kept; an empty genres array gives "".
                        String allEmbedList = embedPlayerOptions.optString(0);
                        int embedAllFileList = embedList.getInt("id");
                        String valueOf = String.valueOf(embedAllFileList);
                        // premiere is read as epoch seconds held in an int.
                        Instant playerIcon = Instant.ofEpochSecond(embedList.getInt("premiere"));
                        // The year is taken in GMT-4, so 1704067200 (2024-01-01 00:00 UTC) gives
                        // 2023.
                        String episodeId = playerIcon.atZone(ZoneId.of("GMT-4"))
                                .format(DateTimeFormatter.ofPattern("yyyy"));
                        SettingsHolder networkPosterUtils = SettingsHolder.INSTANCE;
                        // Either the poster from the response or one built from the id
                        String newRecentEmbeds;
                        if (Intrinsics.areEqual(SettingsHolder.useApiPosters(this.activity), Boolean.TRUE)) {
                            newRecentEmbeds = embedList.getString("poster_small");
                        } else {
                            newRecentEmbeds = "https://kinopoiskapiunofficial.tech/images/posters/kp_small/" + valueOf + ".jpg";
                        }
                        // Only the first country is kept; an empty array gives "".
                        String allEmbedList2 = embedList.getJSONArray("countries").optString(0);
                        JSONObject jSONObject = embedList.getJSONObject("ratings");
                        String kinopoisk = jSONObject.getJSONObject("kinopoisk").getString("rating");
                        Intrinsics.checkNotNullExpressionValue(name, "name");
                        Intrinsics.checkNotNullExpressionValue(newRecentEmbeds, "poster");
                        Intrinsics.checkNotNullExpressionValue(episodeId, "premiere");
                        Intrinsics.checkNotNullExpressionValue(embedId, "enName");
                        Intrinsics.checkNotNullExpressionValue(kinopoisk, "rating");
                        FilmItem episodeItem = new FilmItem(name, newRecentEmbeds, episodeId, allEmbedList2, valueOf, allEmbedList, embedId, kinopoisk);
                        // Appends without clearing, so a repeated call adds the same rows again.
                        this.activity.items.add(episodeItem);
                        if (i != size) {
                            i++;
                        } else {
                            break;
                        }
                    }
                }
                // The activity's list view is rebound to the one passed in, then given a layout
                // manager and a new adapter.
                this.activity.recyclerView = this.recyclerView;
                boolean older = true;
                RecyclerView jSONObject = this.activity.recyclerView;
                Intrinsics.checkNotNull(jSONObject);
                jSONObject.setHasFixedSize(older);
                this.activity.layoutManager = new LinearLayoutManager(this.activity, 1, false);
                RecyclerView jSONArray = this.activity.recyclerView;
                Intrinsics.checkNotNull(jSONArray);
                RecyclerView.LayoutManager playerIcon = this.activity.layoutManager;
                jSONArray.setLayoutManager(playerIcon);
                this.activity.adapter = new FilmAdapter(this.activity, this.activity.items);
                RecyclerView adapterView = this.activity.recyclerView;
                Intrinsics.checkNotNull(adapterView);
                RecyclerView.Adapter<?> embedList = this.activity.adapter;
                adapterView.setAdapter(embedList);
                // The spinner goes GONE and the list VISIBLE only after the adapter is set.
                this.progressBar.setVisibility(8);
                this.recyclerView.setVisibility(0);
                obj2 = kotlin.Unit.INSTANCE;
            }
            return obj2;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Passes checked JSON exceptions through the callback, which declares none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
