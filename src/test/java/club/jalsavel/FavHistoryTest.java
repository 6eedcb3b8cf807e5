/*
 * Tests the favourites and history screens against stored id lists. Each screen must show its
 * films from a single getFilm request for all stored ids, and load posters from whichever URL the
 * "posters" setting selects. It must also restart itself when brought back from the background,
 * and after Clear from the menu reopen empty with a notice.
 */
package club.jalsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import stubs.StandInServer;
import unnamed.PreferenceStore;

public class FavHistoryTest extends AppTest {

    /** Opens the list screen, checks its rows, then clears it from the menu and sees the empty notice. */
    private static void showsThenClears(Class<? extends Activity> screen, String ids, String poster, String... names) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
        Activity a = c.get();
        RecyclerView rv = a.findViewById(R.id.my_recycler_view);
        waitFor(() -> rv.getChildCount() == names.length);
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.appodealBannerView)).getChildCount());
        waitFor(() -> StandInServer.requests().contains(poster));
        // Exactly one getFilm request shows the ids are fetched in one batch. The request must end
        // with the ids comma-joined in stored order, for example &id=301,401.
        assertEquals(1, StandInServer.requests().stream().filter(r -> r.contains("/getFilm")).count());
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.contains("/getFilm") && r.endsWith("&id=" + ids)));

        // Stopping and restarting must make the screen finish and start a fresh copy of itself, so
        // the list reloads after a return.
        c.pause().stop().restart();
        assertTrue(a.isFinishing());
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A new screen is built for the menu step because the first one is already finishing.
        Activity b = Robolectric.buildActivity(screen).setup().get();
        shadowOf(b).clickMenuItem(R.id.clear);
        assertTrue(b.isFinishing());
        // Clearing also finishes the screen and starts it again. Building from that intent shows
        // the screen as it looks once the list is empty.
        Intent reload = shadowOf(b).getNextStartedActivity();
        Activity empty = Robolectric.buildActivity(screen, reload).setup().get();
        waitFor(() -> SearchTest.snackbar(empty) != null);
        assertEquals("Пусто =(", SearchTest.snackbar(empty));
        // android.R.id.home is the action bar's Up button, and it must close the screen.
        empty.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void storedFavouritesAndHistoryShowFromServerAndClearToEmpty() {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        // The lists are written through PreferenceStore before any screen starts: two favourites
        // and one history entry.
        store.putList("fav", new ArrayList<>(List.of("301", "401")));
        store.putList("history", new ArrayList<>(List.of("303")));
        prefs().edit().putBoolean("posters", true).apply();
        showsThenClears(FavActivity.class, "301,401", "films.example/posters/small/401.jpg", "Тёмный лес", "Город теней");
        // Removing the key leaves the setting unset rather than false, and the history screen's
        // posters must then come from the URL built from the film id.
        prefs().edit().remove("posters").apply();
        // Clearing the log makes the single-getFilm count cover only the history screen's request.
        StandInServer.clearRequests();
        showsThenClears(HistoryActivtiy.class, "303", "kinopoiskapiunofficial.tech/images/posters/kp_small/303.jpg", "Зимняя сказка");
    }
}
