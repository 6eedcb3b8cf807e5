/*
 * Singleton that starts background loads for the movie screens and renders frame lists. Each load
 * method builds a handler or callback tied to the target views, then launches a task through
 * Coroutines on FilmApi.INSTANCE, and that callback fills a RecyclerView later. showFrames and
 * CategoryCallback both overwrite the static lastRecyclerView and lastAdapter, so only the most
 * recent of those lists is tracked.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class MovieRepository implements CoroutineScope {
   public static final MovieRepository INSTANCE = new MovieRepository();
   /**
    * Shared with CategoryCallback, and replaced on each render, so it holds whichever list was
    * drawn last.
    */
   public static RecyclerView lastRecyclerView;
   public static RecyclerView.Adapter<?> lastAdapter;
   /**
    * Created once for the singleton; its context backs getCoroutineContext.
    */
   public final ScopeHolder scope = Coroutines.createScope();

   @Override
   public final CoroutineContext getCoroutineContext() {
      return this.scope.context;
   }

   public final void loadFeatured(ConstraintLayout parent, RecyclerView recyclerView, ProgressBar progressBar, TextView errorText, Context context) {
      FeaturedLoadHandler handler = new FeaturedLoadHandler(errorText, progressBar, parent, context, recyclerView);
      // Launched with no context argument, unlike the category and collection loads, which pass
      // FilmApi.ioContext.
      Coroutines.launch(FilmApi.INSTANCE, null, new FeaturedLoadTask(handler, null), 3);
   }

   @SuppressLint({"NewApi"})
   public final void loadCategory(ConstraintLayout parent, int position, RecyclerView recyclerView, ProgressBar progressBar, TextView errorText, Context context) {
      CategoryCallback callback = new CategoryCallback(context, recyclerView);
      // Category tabs map either to API endpoints or to static list files.
      String url = position != 0
              ? position != 1
              ? position != 2
              ? position != 3
              ? position != 6 ? FilmApi.BASE_URL + "/getRandom" + FilmApi.apiKeyParam : "https://films-catalog.example/podb2.json"
              : "https://films-catalog.example/bestt.json"
              : FilmApi.BASE_URL + "/getPopular" + FilmApi.apiKeyParam
              : "https://films-catalog.example/noww.json"
              : FilmApi.BASE_URL + "/getNew" + FilmApi.apiKeyParam;
      // The task gets the callback and URL, and CategoryCallback then expects either JSON array
      // text or the literal null.
      Coroutines.launch(FilmApi.INSTANCE, FilmApi.ioContext, new CategoryLoadTask(callback, url, null), 2);
   }

   public final void loadCollections(RecyclerView recyclerView, Context context) {
      CollectionsResultHandler handler = new CollectionsResultHandler(recyclerView, context);
      // Uses the same static list file as category position 6.
      Coroutines.launch(FilmApi.INSTANCE, FilmApi.ioContext, new CollectionsLoadTask(handler, "https://films-catalog.example/podb2.json", null), 2);
   }

   /**
    * Every array element needs a string frame field; a missing one throws JSONException before any
    * view is touched.
    */
   public final void showFrames(JSONArray response, RecyclerView recyclerView, Context context) throws JSONException {
      ArrayList frames = new ArrayList();
      int length = response.length();

      for(int i = 0; i < length; ++i) {
         JSONObject frame = response.getJSONObject(i);
         String frameUrl = frame.getString("frame");
         frames.add(new FrameItem(frameUrl));
      }

      // The same static handoff as CategoryCallback: this view and the new adapter become the
      // shared last-rendered pair.
      lastRecyclerView = recyclerView;
      recyclerView.setHasFixedSize(true);
      lastRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
      lastAdapter = new FrameAdapter(frames);
      lastRecyclerView.setAdapter(lastAdapter);
   }
}
