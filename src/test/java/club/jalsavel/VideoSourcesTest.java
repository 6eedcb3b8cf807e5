/*
 * Follows a film from FileActivity, which lists its video sources, to ViewActivity, which loads a
 * source in a WebView. FileActivity passes the chosen link and a "players" string of
 * comma-separated slots, where "n" marks an empty slot. ViewActivity's source menu lists only the
 * filled slots and reloads the WebView with the one picked. Further tests cover the row icon's
 * copy/download dialog, the "player" preference, the adlist request filter in the WebViewClient,
 * and page downloads.
 */
package club.jalsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VideoSourcesTest extends AppTest {

    private static final String COLLAPS = "https://apicollaps.cc/embed/kp/301", CDN = "https://videocdn.tv/iframe/301";

    private static RecyclerView sources(FileActivity a) {
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        // This screen signals the end of loading only through the progress bar, so that is polled
        // instead of the adapter.
        waitFor(() -> a.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // Rows are bound only after an explicit measure and layout at a fixed size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static FileActivity files(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileActivity.class).putExtra("id", id).putExtra("name", "Тёмный лес");
        return Robolectric.buildActivity(FileActivity.class, intent).setup().get();
    }

    private static ViewActivity player(String players) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class)
                .putExtra("name", "Тёмный лес").putExtra("link", COLLAPS).putExtra("players", players);
        return Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
    }

    @Test
    public void filmSourcesOpenInTheWebPlayerWithItsSourceMenu() {
        FileActivity a = files("301");
        RecyclerView list = sources(a);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("VideoCDN", ((TextView) second.findViewById(R.id.name)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Тёмный лес", next.getStringExtra("name"));
        assertEquals(COLLAPS, next.getStringExtra("link"));
        // Three slots with the middle one empty: the sources are placed in fixed slots, and "n"
        // marks a slot with no source.
        assertEquals(COLLAPS + ",n," + CDN, next.getStringExtra("players"));

        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, next).setup().get();
        WebView web = view.findViewById(R.id.webView);
        assertEquals(COLLAPS, shadowOf(web).getLastLoadedUrl());
        assertEquals("Тёмный лес", view.getSupportActionBar().getTitle());
        view.onOptionsItemSelected(new RoboMenuItem(R.id.player));
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The empty "n" slot gets no menu entry, so only two sources are offered.
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals("Collaps", choices.getAdapter().getItem(0));
        assertEquals("VideoCDN", choices.getAdapter().getItem(1));
        // Position 1 picks the second filled slot, which reloads the WebView with the CDN link.
        choices.performItemClick(null, 1, 1);
        assertEquals(CDN, shadowOf(web).getLastLoadedUrl());

        // The anchor menu item opens the torrent search for the film name.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.anchor));
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(TorrentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Тёмный лес", next.getStringExtra("name"));
    }

    @Test
    public void unknownFilmListsNoSource() {
        assertEquals(0, sources(files("999")).getAdapter().getItemCount());
    }

    @Test
    public void rowIconCopiesOrDownloadsTheLink() {
        FileActivity a = files("301");
        View icon = sources(a).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView1);
        icon.performClick();
        // In the icon's dialog, item 0 copies the link and item 1 downloads it.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CDN, clip.getPrimaryClip().getItemAt(0).getText().toString());

        icon.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(CDN, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void playerSettingOffHandsTheLinkToVlc() {
        // With "player" unset (false), the link is handed by ACTION_VIEW to the org.videolan.vlc
        // package instead of staying in the WebView.
        ViewActivity view = player(COLLAPS + ",n,n");
        waitFor(() -> true);
        Intent vlc = shadowOf(view).getNextStartedActivity();
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals(Intent.ACTION_VIEW, vlc.getAction());
        assertEquals(COLLAPS, vlc.getDataString());

        prefs().edit().putBoolean("player", true).apply();
        ViewActivity quiet = player(COLLAPS + ",n,n");
        waitFor(() -> true);
        // With "player" true, the link stays in the WebView and nothing else is started.
        assertNull(shadowOf(quiet).getNextStartedActivity());
    }

    @Test
    public void adListAnswersEmptyForPremiumAndPageDownloadsGoToDownloadManager() throws Exception {
        // adlist holds comma-separated host fragments, here including an empty one.
        prefs().edit().putString("adlist", "ads.example,,tracker").apply();
        ViewActivity view = player(COLLAPS + ",n,n");
        WebView web = view.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Without isPremium nothing is intercepted, even for a listed host.
        assertNull(client.shouldInterceptRequest(web, "https://ads.example/banner.js"));

        prefs().edit().putBoolean("isPremium", true).apply();
        // With isPremium, a host containing "tracker" gets an empty response, so the first read
        // returns -1; the CDN host on the next line shows the empty adlist entry does not match
        // every host.
        assertEquals(-1, client.shouldInterceptRequest(web, "https://cdn.tracker.example/t.js").getData().read());
        assertNull(client.shouldInterceptRequest(web, CDN));

        // The arguments are url, user agent, content disposition, MIME type and content length.
        shadowOf(web).getDownloadListener().onDownloadStart("https://videocdn.tv/files/301.mp4", "", "", "video/mp4", 0);
        DownloadManager dm = (DownloadManager) view.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals("https://videocdn.tv/files/301.mp4", shadowOf(request).getUri().toString());
        // The download title is the URL's last path segment.
        assertEquals("301.mp4", shadowOf(request).getTitle().toString());
    }
}
