/*
 * Lists the playable files of one title. onCreate reads the "id" and "name" extras, builds a
 * FileLoader over the progress bar and list, and launches a PlayerLoader on the IO scope with an
 * empty list and that loader. The options menu adds an anchor item that opens TorrentActivity for
 * the same title by passing on the "name" extra, and the home arrow acts as back. A Unity banner
 * is loaded unless ads are disabled.
 */
package club.jalsavel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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
import unnamed.FileLoader;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IoScope;
import unnamed.SettingsHolder;
import unnamed.PlayerLoader;


final public class FileActivity extends AppCompatActivity {

   public RecyclerView recyclerView;
   public RecyclerView.Adapter<?> adapter;
   public RecyclerView.LayoutManager layoutManager;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_fav);

            // Only an exact true skips the banner; false or null load it into the
            // appodealBannerView container.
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

      if (actionBar != null) actionBar.setTitle( "Видео");
      RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
      ProgressBar progressBar = findViewById(R.id.progress_bar);
      IoScope scope = IoScope.INSTANCE;
      String id = getIntent().getStringExtra("id");
      // Both extras are required: a missing one throws here, before anything is launched.
      Intrinsics.checkNotNull(id);
      String name = getIntent().getStringExtra("name");
      Intrinsics.checkNotNull(name);
      FileLoader loader = new FileLoader(FileActivity.this, progressBar, recyclerView);
      // Starts empty and goes to PlayerLoader together with the activity, the name, the id and the
      // loader.
      ArrayList<Object> files = new ArrayList<>();
      Coroutines.launch(scope, null, new PlayerLoader(FileActivity.this, name, files, id, loader, null), 3);
   }


   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      // Inflates the menu that holds the anchor item handled below.
      getMenuInflater().inflate(R.menu.file, menu);
      return true;
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      switch (item.getItemId()) {
         case android.R.id.home:
            onBackPressed();
            return true;
         // The torrent screen gets the same "name" extra this screen was started with; if it is
         // missing, the check throws before startActivity.
         case R.id.anchor:
            Intent intent = new Intent(getBaseContext(), TorrentActivity.class);
            String torrentUrl = getIntent().getStringExtra("name");
            Intrinsics.checkNotNull(torrentUrl);
            intent.putExtra("name", torrentUrl);
            startActivity(intent);
            return true;
         default:
            return true;
      }
   }
}
