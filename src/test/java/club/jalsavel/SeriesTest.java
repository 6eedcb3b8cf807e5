/*
 * Exercises SerialActivity, which lists seasons and opens EpisodeActivity with the series id and
 * season number as strings. EpisodeActivity lists episodes and records watched ones in the
 * PreferenceStore list "watched" as series id, underscore, season and episode (401_21 is series
 * 401, season 2, episode 1). It offers voices for playing, copying or downloading. The static
 * helpers are shared with SettingsTest and TorrentTest: loadedList waits for the adapter and lays
 * the list out, row, text and ticked read bound holders, and choose clicks an item of the latest
 * list dialog.
 */
package club.jalsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** Seasons and episodes (SerialActivity, EpisodeActivity) of the stand-in's series. */
public class SeriesTest extends AppTest {

    /** The screen's list once its load has ended (progress bar gone), laid out so that its rows exist. */
    static RecyclerView loadedList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // The adapter is only set once loading has finished, so it serves as the completion
        // signal.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        // Without measure and layout no holders are bound, and row() would find nothing.
        return layOut(list);
    }

    static RecyclerView layOut(RecyclerView list) {
        // A fixed 1080x4000 exact size lets the list bind rows without a real window; rows beyond
        // the bottom edge stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Only holders bound by the last layout are found; for any other position the holder is
        // null and this throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean ticked(RecyclerView list, int position) {
        // A watched tick is shown as a drawable on imageView, so no drawable means not ticked.
        return ((ImageView) row(list, position).findViewById(R.id.imageView)).getDrawable() != null;
    }

    static EpisodeActivity episodes(String id, String season) {
        return Robolectric.buildActivity(EpisodeActivity.class, new Intent().putExtra("id", id).putExtra("season", season)).setup().get();
    }

    /** Picks item [which] of the latest list dialog; gives its text. */
    static String choose(int which) {
        ListView items = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        // The label is read before the click, since the click can dismiss the dialog and change
        // the latest dialog.
        String label = items.getAdapter().getItem(which).toString();
        shadowOf(items).performItemClick(which);
        return label;
    }

    @Test
    public void seriesOpensSeasonThenEpisodePlaysChosenVoice() {
        Intent watch = new Intent().putExtra("id", "401").putExtra("name", "Город теней");
        SerialActivity serial = Robolectric.buildActivity(SerialActivity.class, watch).setup().get();
        RecyclerView seasons = loadedList(serial);
        assertEquals(2, seasons.getAdapter().getItemCount());
        assertEquals("1 сезон", text(row(seasons, 0), R.id.name));
        row(seasons, 1).performClick();
        Intent opened = shadowOf(serial).getNextStartedActivity();
        assertEquals(EpisodeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("401", opened.getStringExtra("id"));
        // Clicking position 1 opens season "2", because seasons are numbered from 1.
        assertEquals("2", opened.getStringExtra("season"));
        // The anchor menu item opens the torrent search for the series name.
        serial.onOptionsItemSelected(new RoboMenuItem(R.id.anchor));
        Intent torrents = shadowOf(serial).getNextStartedActivity();
        assertEquals(TorrentActivity.class.getName(), torrents.getComponent().getClassName());
        assertEquals("Город теней", torrents.getStringExtra("name"));

        EpisodeActivity screen = Robolectric.buildActivity(EpisodeActivity.class, opened).setup().get();
        RecyclerView list = loadedList(screen);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1 эпизод", text(row(list, 0), R.id.name));
        assertEquals("2 сезон", text(row(list, 0), R.id.genre));
        assertFalse(ticked(list, 0));
        row(list, 0).performClick();
        // A row click both records the episode as watched and opens the voice dialog that choose
        // answers below.
        assertEquals("[401_21]", new PreferenceStore(screen).getList("watched").toString());
        // The list is laid out again so the clicked row is rebound and shows its tick.
        assertTrue(ticked(layOut(list), 0));
        assertEquals("LostFilm", choose(1));
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        // The URL is built from series 401, season 2 and episode 1, and its last segment depends
        // on the voice picked.
        assertEquals("http://videocdn.tv/files/401/2/1/205.mp4", play.getDataString());
    }

    @Test
    public void watchedEpisodeIsTickedOnReopenAndRecordedOnce() {
        // The watched list is seeded before the screen opens, so the tick must come from stored
        // state.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putList("watched", new ArrayList<>(List.of("401_11")));
        EpisodeActivity screen = episodes("401", "1");
        RecyclerView list = loadedList(screen);
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(ticked(list, 0) && !ticked(list, 1));
        row(list, 0).performClick();
        // Clicking an already-watched episode must not add a second "401_11".
        assertEquals("[401_11]", new PreferenceStore(screen).getList("watched").toString());

        // Two rows high, with no cache and an empty pool: scrolling down binds the ticked row's holder to a later episode.
        list.setItemViewCacheSize(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 150);
        list.getRecycledViewPool().clear();
        list.scrollBy(0, 1000);
        assertEquals(2, list.getChildCount());
        // Rebound holders must clear the tick for episodes that are not in the watched list.
        assertFalse(ticked(list, 2) || ticked(list, 3));
    }

    @Test
    public void downloadIconCopiesOrDownloadsTheChosenVoice() {
        EpisodeActivity screen = episodes("402", "1");
        RecyclerView list = loadedList(screen);
        // Series 402, season 1 has 12 episodes, so index 11 is the last row, which the 4000-pixel
        // layout still binds.
        assertEquals(12, list.getAdapter().getItemCount());
        View last = row(list, 11);
        // The download icon opens a voice dialog and then an action dialog, answered in order by
        // the two choose calls.
        last.findViewById(R.id.imageView1).performClick();
        assertEquals("Субтитры", choose(2));
        assertEquals("Скопировать ссылку", choose(0));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://videocdn.tv/files/402/1/12/427.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying a link does not mark the episode as watched; only a row click does.
        assertTrue(new PreferenceStore(screen).getList("watched").isEmpty());

        last.findViewById(R.id.imageView1).performClick();
        assertEquals("Дубляж", choose(0));
        assertEquals("Скачать", choose(1));
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals("http://videocdn.tv/files/402/1/12/101.mp4", request.getUri().toString());
        // The file goes to the public Download directory, named after the URL's last segment.
        assertTrue(request.getDestination().toString().endsWith("/Download/101.mp4"));
        assertEquals("Скачивание фильма", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownSeriesOrSeasonShowsEmptyList() {
        Intent watch = new Intent().putExtra("id", "999").putExtra("name", "Нет такого");
        assertEquals(0, loadedList(Robolectric.buildActivity(SerialActivity.class, watch).setup().get()).getAdapter().getItemCount());
        // An unknown series (999) and a missing season of a known series both end with an empty
        // adapter and the progress bar gone.
        assertEquals(0, loadedList(episodes("401", "3")).getAdapter().getItemCount());
    }
}
