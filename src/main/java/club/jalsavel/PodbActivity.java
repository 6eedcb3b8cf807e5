/*
 * Shows a list for one entry chosen by the "id" intent extra and titles the screen with the "name"
 * extra. onCreate adds a Unity banner unless ads are turned off, enables the up arrow, and asks
 * FilmApi.INSTANCE for the entry with that id. It passes a FilmCallback holding the progress bar,
 * this activity and the recycler view, so that callback fills the list when the response arrives.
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
import unnamed.FilmApi;
import unnamed.FilmCallback;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SettingsHolder;

public final class PodbActivity extends AppCompatActivity {
    public final ArrayList<Object> items;
    public RecyclerView.Adapter<?> adapter;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;

    {
        ArrayList<Object> items = new ArrayList<>();
        this.items = items;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        // areEqual with true shows the banner unless the setting is exactly true; a null setting
        // still shows ads.
        if (!Intrinsics.areEqual(SettingsHolder.isAdsDisabled(this), true)) {
            BannerView bannerView = new BannerView(this, "Banner_Android", new UnityBannerSize(0, 0));
            RelativeLayout layout = findViewById(R.id.appodealBannerView);
            Intrinsics.checkNotNullExpressionValue(layout, "findViewById(R.id.appodealBannerView)");
            bannerView.load();
            layout.addView(bannerView);
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (supportActionBar != null) {
            // String.valueOf turns a missing "name" extra into the text "null" instead of
            // throwing.
            supportActionBar.setTitle(String.valueOf(getIntent().getStringExtra("name")));
        }

        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        ProgressBar progressBar = findViewById(R.id.progress_bar);

        FilmApi filmApi = FilmApi.INSTANCE;
        String id = getIntent().getStringExtra("id");
        // Throws if the "id" extra is missing, so the starting intent must carry it.
        Intrinsics.checkNotNull(id);

        // The local recyclerView goes to the callback; this method does not set the field of the
        // same name.
        filmApi.getFilm(id, new FilmCallback(progressBar, this, recyclerView));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The up arrow acts as back; returning true marks every item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
