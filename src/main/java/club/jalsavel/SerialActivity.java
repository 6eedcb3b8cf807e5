/*
 * Shows a season list for the series given by the "id" intent extra. onCreate adds a Unity banner
 * unless ads are turned off, sets a fixed title and starts a SerialCoroutine on IoScope with that
 * id and a SerialCallback holding this activity, the progress bar and the recycler view. The
 * options menu adds an item that opens TorrentActivity, passing the "name" extra on.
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


import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.Coroutines;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IoScope;
import unnamed.SerialCallback;
import unnamed.SerialCoroutine;
import unnamed.SettingsHolder;

public final class SerialActivity extends AppCompatActivity {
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
            supportActionBar.setTitle("Выберите сезон");
        }

        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        ProgressBar progressBar = findViewById(R.id.progress_bar);

        IoScope ioScope = IoScope.INSTANCE;
        String id = getIntent().getStringExtra("id");
        // Throws if the "id" extra is missing, before any loading starts.
        Intrinsics.checkNotNull(id);

        SerialCallback callback = new SerialCallback(this, progressBar, recyclerView);
        // Loading runs in SerialCoroutine on IoScope, so onCreate returns at once and the callback
        // updates the progress bar and list later.
        Coroutines.launch(ioScope, null, new SerialCoroutine(callback, id, null), 3);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        // TorrentActivity requires a "name" extra and throws without it, so this forwards the name
        // this screen was started with.
        if (itemId == R.id.anchor) {
            Intent intent = new Intent(getBaseContext(), TorrentActivity.class);
            String name = getIntent().getStringExtra("name");
            // A missing "name" extra throws here, before TorrentActivity is started.
            Intrinsics.checkNotNull(name);

            intent.putExtra("name", name);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Items from this menu are routed to onOptionsItemSelected above.
        getMenuInflater().inflate(R.menu.file, menu);
        return true;
    }
}
