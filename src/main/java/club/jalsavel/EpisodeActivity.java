/*
 * Shows the episode list for one season of a title. onCreate reads the "id" and "season" extras,
 * builds an EpisodeLoader over the progress bar and list view, and launches an
 * EpisodesFetchCoroutine on the IO scope, which gets the id, season and loader. A Unity banner is
 * added first unless ads are disabled, and the action bar's up arrow acts as back.
 */
package club.jalsavel;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.Coroutines;
import unnamed.EpisodeLoader;
import unnamed.EpisodesFetchCoroutine;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IoScope;
import unnamed.SettingsHolder;

final public class EpisodeActivity extends AppCompatActivity {

   public RecyclerView recyclerView;
      public RecyclerView.Adapter<?> adapter;
   public RecyclerView.LayoutManager layoutManager;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_fav);

            // Comparing against true means the banner is hidden only when the setting is exactly
            // true, so a null result still loads it.
            if (!Intrinsics.areEqual(SettingsHolder.INSTANCE.isAdsDisabled(this), true)) {
                  BannerView v = new BannerView(this, "Banner_Android", new UnityBannerSize(0, 0));
                  RelativeLayout layout = findViewById(R.id.appodealBannerView);
                  Intrinsics.checkNotNullExpressionValue(layout, "findViewById(R.id.appodealBannerView)");
                  v.load();
                  // Append the banner to your View Hierarchy
                  layout.addView(v);
            }
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         // enable back button (ActionBar)
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      if (actionBar != null) actionBar.setTitle("Выберите эпизод");
      RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
      ProgressBar progressBar = findViewById(R.id.progress_bar);
      IoScope scope = IoScope.INSTANCE;
      String id = getIntent().getStringExtra("id");
      // Throws when the extra is missing, so callers must start this screen with both "id" and
      // "season".
      Intrinsics.checkNotNull(id);
      String season = getIntent().getStringExtra("season");
      Intrinsics.checkNotNull(season);
      EpisodeLoader loader = new EpisodeLoader(EpisodeActivity.this, progressBar, recyclerView);
      // If launching itself throws, the loader is handed an empty list so the screen still
      // receives an episode list.
      try {
         Coroutines.launch(scope, null, new EpisodesFetchCoroutine(id, season, loader, null), 3);
      } catch (Exception e) {
         loader.showEpisodes(new ArrayList<>());
      }
   }


   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      Intrinsics.checkNotNullParameter(item, "item");

      // The up arrow enabled above arrives as android.R.id.home and runs back handling; every
      // other item also returns true.
      switch (item.getItemId()) {
         case android.R.id.home:
            onBackPressed();
            return true;
         default:
            return true;
      }
   }
}
