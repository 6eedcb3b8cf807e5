/*
 * Receives a JSON text result, turns each film object into a MovieItem, and shows them in a
 * horizontal list on the given RecyclerView. The view and its new adapter are also published
 * through MovieRepository's static fields. Parse errors are rethrown unchecked.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryCallback extends Lambda implements Function1 {
   public final Context context;
   public final RecyclerView recyclerView;

   @Override
   public final Object invoke(Object result) {
      try {
         String json = (String) result;
         // A body of the literal text "null" skips parsing and rendering, but the callback still
         // returns Unit.
         if (!Intrinsics.areEqual(json, "null")) {
            ArrayList items = new ArrayList();
            JSONArray films = new JSONArray(json);
            int length = films.length();
            int i = 0;

            while(i < length) {
               JSONObject film = films.getJSONObject(i++);
               String movieID = String.valueOf(film.getInt("id"));
               String name = film.getString("ru_name");
               String poster;
               // The poster comes from a user setting: either the API's own small poster field, or
               // a URL built from the film id.
               if (Intrinsics.areEqual(SettingsHolder.useApiPosters(this.context), true)) {
                  poster = film.getString("poster_small");
               } else {
                  poster = "https://kinopoiskapiunofficial.tech/images/posters/kp_small/" + movieID + ".jpg";
               }

               int premiere = film.getInt("premiere");
               // optString(0) gives an empty string when the countries array is empty, and the
               // filter below relies on that.
               String country = film.getJSONArray("countries").optString(0);
               // Builds the premiere year from epoch seconds at a fixed GMT-4 offset, then adds
               // the first country; for example, a premiere of 0 with country X gives "1969, X",
               // because UTC midnight 1970 is still 1969 at GMT-4.
               String semi = Instant.ofEpochSecond(premiere).atZone(ZoneId.of("GMT-4")).format(DateTimeFormatter.ofPattern("yyyy")) + ", " + country;
               // Films with no country are dropped only when the region setting is russia; under
               // any other region every film is kept.
               if (!Intrinsics.areEqual(country, "") || !Intrinsics.areEqual(SettingsHolder.isRegion(this.context, "russia"), true)) {
                  items.add(new MovieItem(poster, name, semi, movieID));
               }
            }

            // The static field and this callback's field now point to the same view, so later
            // static access reaches the list rendered last.
            MovieRepository.lastRecyclerView = this.recyclerView;
            this.recyclerView.setHasFixedSize(true);
            MovieRepository.lastRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            MovieRepository.lastAdapter = new MovieAdapter(this.context, items);
            MovieRepository.lastRecyclerView.setAdapter(MovieRepository.lastAdapter);
         }

         return kotlin.Unit.INSTANCE;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public CategoryCallback(Context context, RecyclerView recyclerView) {
      super(1);
      this.context = context;
      this.recyclerView = recyclerView;
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
