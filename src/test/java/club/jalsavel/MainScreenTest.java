/*
 * Tests the main screen against StandInServer. A signed-in start must fill the four film lists and
 * the collections list, show the banner, store the detected country, and route list clicks and
 * menu items to the right screens. Other tests cover the terms dialog, the support dialog and
 * banner under each isPremium state, and a start where every TLS connection fails. The helpers
 * start the screen and idle the looper, read a list's names from its MovieAdapter, and click
 * through to the activity a view starts.
 */
package club.jalsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandInServer;
import unnamed.MainDialogListener;
import unnamed.MovieAdapter;
import unnamed.MovieItem;

public class MainScreenTest extends AppTest {
    /**
     * These are the main screen's five lists, and the error test expects each of them to stay
     * without an adapter.
     */
    private static final int[] LISTS = {R.id.mrv2, R.id.mrv, R.id.mrv3, R.id.mrv4, R.id.mrv5};

    /** Starts the main screen and lets its posted work (the ads' initialisation) run. */
    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static String names(MainActivity a, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        // A list gets its adapter only when its data arrives, so null means not loaded yet, or
        // never loaded after a failure.
        if (adapter == null) return null;
        return ((MovieAdapter) adapter).getItems().stream().map(i -> ((MovieItem) i).getName()).collect(Collectors.joining(","));
    }

    private static Intent clickFirst(MainActivity a, int list) {
        RecyclerView rv = a.findViewById(list);
        // Each poll also advances the looper by 50 ms, so pending layout runs and the rows become
        // child views that can be clicked.
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); return rv.getChildCount() > 0; });
        rv.getChildAt(0).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** A dialog button's listener runs from a message on the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String opened(MainActivity a, int item) {
        shadowOf(a).clickMenuItem(item);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedInStartFillsTheListsAndTheMenuLeadsToTheScreens() {
        signIn();
        MainActivity a = start().get();
        // Waits for each list in turn, so the checks below run only once all five have adapters.
        for (int list : LISTS) waitFor(() -> names(a, list) != null);
        assertEquals("KinoHome", a.getSupportActionBar().getTitle());
        // Each expected string is the item names joined by commas in adapter order, so the
        // server's ordering is checked as well.
        assertEquals("Северный ветер,Зимняя сказка,Последний рейс", names(a, R.id.mrv2));
        assertEquals("Зимняя сказка,Последний рейс,Тёмный лес", names(a, R.id.mrv));
        assertEquals("Северный ветер,Зимняя сказка,Город теней,Тёмный лес", names(a, R.id.mrv3));
        assertEquals("Тёмный лес,Последний рейс,Зимняя сказка,Город теней,Северный ветер", names(a, R.id.mrv4));
        assertEquals("Лучшие триллеры,Для всей семьи", names(a, R.id.mrv5));
        // Both feeds must have been fetched: the new-films feed and the collection catalog.
        assertTrue(StandInServer.requests().contains("feed.example/neww.json"));
        assertTrue(StandInServer.requests().contains("films-catalog.example/podb2.json"));
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vi).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.error).getVisibility());
        assertEquals("Реклама", ((TextView) ((ViewGroup) a.findViewById(R.id.appodealBannerView)).getChildAt(0)).getText().toString());
        // The stored country is what SettingsHolder.isRegion compares against: here isRussia
        // compares "united states" with "russia" and returns false.
        assertEquals("united states", prefs().getString("country", null));

        Intent film = clickFirst(a, R.id.mrv2);
        assertEquals(InfoActivity.class.getName(), film.getComponent().getClassName());
        // The first item of mrv2, Северный ветер, must open InfoActivity with id 402.
        assertEquals("402", film.getStringExtra("id"));
        Intent collection = clickFirst(a, R.id.mrv5);
        assertEquals(PodbActivity.class.getName(), collection.getComponent().getClassName());
        // A collection passes its film ids comma-joined together with its title: Лучшие триллеры
        // holds 301 and 401.
        assertEquals("301,401", collection.getStringExtra("id"));
        assertEquals("Лучшие триллеры", collection.getStringExtra("name"));

        assertEquals(SearchActivity.class.getName(), opened(a, R.id.searchh));
        assertEquals(FavActivity.class.getName(), opened(a, R.id.fav));
        assertEquals(HistoryActivtiy.class.getName(), opened(a, R.id.history));
        // The home button opens settings rather than going up.
        assertEquals(SettingsActivity.class.getName(), opened(a, android.R.id.home));
    }

    @Test
    public void termsShowOnlyUntilAcceptedAndDecliningCloses() {
        prefs().edit().putString("email", "viewer@mail.example").apply();
        start();
        // An email is stored but no "done" flag, so the terms dialog must show on start.
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Условия использования", shadowOf(terms).getTitle().toString());
        // Accepting stores done=true, which suppresses the dialog on later starts.
        press(terms, AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("done", false));

        // reset forgets earlier dialogs, so the null below shows that the second start created
        // none.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Setting "done" back to false brings the dialog back, and declining must finish the
        // screen.
        prefs().edit().putBoolean("done", false).apply();
        MainActivity second = start().get();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
    }

    @Test
    public void supportDialogAndBannerFollowThePurchase() {
        signIn();
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        // After signIn, isPremium is unset: the premium item shows and the dialog text is pm2.
        // Storing false changes the text to pm, so the null and false states of
        // SettingsHolder.isPremium give different texts.
        assertTrue(premiumShown(a));
        assertEquals(a.getString(R.string.pm2), support(a));
        prefs().edit().putBoolean("isPremium", false).apply();
        assertEquals(a.getString(R.string.pm), support(a));

        // the error dialog's "OK" tries again: the screen is created anew
        new MainDialogListener(a, 1).onClick(null, AlertDialog.BUTTON_POSITIVE);
        // The idle lets the recreation run, after which the controller holds a new activity
        // instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(a, c.get());

        prefs().edit().putBoolean("isPremium", true).apply();
        MainActivity premium = start().get();
        // With isPremium true the premium item is hidden and no banner view is added.
        assertFalse(premiumShown(premium));
        assertEquals(0, ((ViewGroup) premium.findViewById(R.id.appodealBannerView)).getChildCount());
    }

    private static boolean premiumShown(MainActivity a) {
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        // The menu is built into a fresh RoboMenu, so the item's visibility is read as the screen
        // sets it when the menu is created.
        return menu.findItem(R.id.premium).isVisible();
    }

    /** Opens the support dialog, presses "Поддержать" (a mail to support must start) and returns the dialog's text. */
    private static String support(MainActivity a) {
        shadowOf(a).clickMenuItem(R.id.premium);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button must start a mail chooser whatever the premium state. The message is
        // read afterwards from the same dialog.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", mail.getDataString());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void unreachableServerShowsTheErrorAndLeavesTheListsEmpty() throws Exception {
        signIn();
        // The default factory is JVM-wide, so it is saved here and the finally block puts it back
        // for later tests.
        SSLSocketFactory usual = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext refusing = SSLContext.getInstance("TLS");
        refusing.init(null, new TrustManager[0], null); // no trust manager: every server is refused
        HttpsURLConnection.setDefaultSSLSocketFactory(refusing.getSocketFactory());
        try {
            MainActivity a = start().get();
            // The error view shows once a list's request fails.
            waitFor(() -> a.findViewById(R.id.error).getVisibility() == View.VISIBLE);
            Thread.sleep(500); // the other lists fail as quickly
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.vi).getVisibility());
            // No list may get an adapter, and both the progress bar and the content must stay
            // hidden.
            for (int list : LISTS) assertNull(names(a, list));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(usual);
        }
    }
}
