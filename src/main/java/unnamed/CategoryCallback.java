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
   public final Context $context;
   public final RecyclerView $recyclerView;

   @Override
   public final Object invoke(Object result) {
      try {
         String p1 = (String) result;
         if (!Intrinsics.areEqual(p1, "null")) {
            ArrayList mExampleList = new ArrayList();
            JSONArray responsearray = new JSONArray(p1);
            int length = responsearray.length();
            int i = 0;

            while(i < length) {
               JSONObject jsonObject = responsearray.getJSONObject(i++);
               String movieID = String.valueOf(jsonObject.getInt("id"));
               String name = jsonObject.getString("ru_name");
               String poster;
               if (Intrinsics.areEqual(SettingsHolder.useApiPosters(this.$context), true)) {
                  poster = jsonObject.getString("poster_small");
               } else {
                  poster = "https://kinopoiskapiunofficial.tech/images/posters/kp_small/" + movieID + ".jpg";
               }

               int premiere = jsonObject.getInt("premiere");
               Object country = jsonObject.getJSONArray("countries").optString(0);
               String semi = Instant.ofEpochSecond(premiere).atZone(ZoneId.of("GMT-4")).format(DateTimeFormatter.ofPattern("yyyy")) + ", " + country;
               if (!Intrinsics.areEqual(country, "") || !Intrinsics.areEqual(SettingsHolder.isRegion(this.$context, "russia"), true)) {
                  mExampleList.add(new MovieItem(poster, name, semi, movieID));
               }
            }

            MovieRepository.lastRecyclerView = this.$recyclerView;
            this.$recyclerView.setHasFixedSize(true);
            MovieRepository.lastRecyclerView.setLayoutManager(new LinearLayoutManager(this.$context, LinearLayoutManager.HORIZONTAL, false));
            MovieRepository.lastAdapter = new MovieAdapter(this.$context, mExampleList);
            MovieRepository.lastRecyclerView.setAdapter(MovieRepository.lastAdapter);
         }

         return kotlin.Unit.INSTANCE;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public CategoryCallback(Context context, RecyclerView recyclerView) {
      super(1);
      this.$context = context;
      this.$recyclerView = recyclerView;
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
