/*
 * Searches torrents by the "name" intent extra and shows the results in a list titled with a fixed
 * heading. onCreate adds a Unity banner unless ads are turned off, reads a link stored under the
 * "rutor" key in the default shared preferences, and starts a TorrentCoroutine on IoScope. The
 * coroutine gets that link, the name, a results list and a TorrentCallback holding this activity,
 * the progress bar and the recycler view.
 */
package club.jalsavel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import kotlin.jvm.internal.Intrinsics;
import unnamed.IoScope;
import unnamed.SettingsHolder;
import unnamed.TorrentCallback;
import unnamed.TorrentCoroutine;

public final class TorrentActivity extends AppCompatActivity {
    public RecyclerView.Adapter<?> adapter;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        // The banner appears unless the ads-disabled setting is exactly true; null counts as
        // enabled.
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
            supportActionBar.setTitle("Торрент");
        }

        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        ProgressBar progressBar = findViewById(R.id.progress_bar);

        IoScope ioScope = IoScope.INSTANCE;
        String name = getIntent().getStringExtra("name");
        // Throws if "name" is missing, so callers must supply it, as SerialActivity does.
        Intrinsics.checkNotNull(name);

        TorrentCallback callback = new TorrentCallback(this, progressBar, recyclerView);
        // One list is shared by the coroutine and by the error path below, so both hand the same
        // object to the callback.
        ArrayList<Object> results = new ArrayList<Object>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intrinsics.checkNotNullExpressionValue(preferences, "getDefaultSharedPreferences(appContext)");
        // When nothing is stored under "rutor", an empty string is passed to the coroutine.
        String link = preferences.getString("rutor", "");

        try {
            // Only exceptions thrown by the launch call itself reach this catch; errors raised
            // later inside the coroutine do not.
            Coroutines.launch(ioScope, null,
                    new TorrentCoroutine(link, name, results, callback, null), 3);
        } catch (Exception e) {
            // Hand the (empty) list to the callback if the search could not be started
            callback.onError(results);
        }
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
