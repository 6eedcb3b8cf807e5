/*
 * Opens SettingsActivity as a user would, through the home menu item of a signed-in MainActivity.
 * It changes preferences by clicking their rows, then checks that other code reads the stored
 * values. TorrentActivity must search the newly entered site, and the switches must land where the
 * default preferences and SettingsHolder read them. The SeriesTest helpers lay out the preference
 * list and read its rows.
 */
package club.jalsavel;

import static club.jalsavel.SeriesTest.layOut;
import static club.jalsavel.SeriesTest.loadedList;
import static club.jalsavel.SeriesTest.row;
import static club.jalsavel.SeriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;
import unnamed.SettingsHolder;

/** The settings screen (SettingsActivity) and what the other screens then read. */
public class SettingsTest extends AppTest {

    static SettingsActivity openSettings() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
    }

    /** Clicks the settings row of the preference with this key. */
    static void click(SettingsActivity settings, String key) {
        // The fragment is looked up through the platform FragmentManager in android.R.id.content.
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView list = layOut(fragment.getListView());
        Preference preference = fragment.findPreference(key);
        // Rows are matched by title rather than by position, so the preference order may change;
        // every row with a matching title is clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), android.R.id.title).equals(preference.getTitle().toString())) row(list, i).performClick();
        }
        waitFor(() -> true);
    }

    @Test
    public void changedTorrentSiteIsWhereTorrentsAreSearched() {
        SettingsActivity settings = openSettings();
        click(settings, "rutor");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("https://torrents-b.example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // Leaving through the home item must finish the settings screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        RecyclerView list = loadedList(TorrentTest.search("winter"));
        // The request list is the failure message, so a search sent to the wrong host shows where
        // it went.
        assertTrue(StandInServer.requests().toString(), StandInServer.requests().contains("torrents-b.example/search/winter"));
        assertEquals("Зимняя сказка / Winter Tale (2022) BDRip 1080p", text(row(list, 0), R.id.name));
    }

    @Test
    public void switchesAreStoredWhereTheirReadersLook() {
        SettingsActivity settings = openSettings();
        // Each switch is clicked once, turning it on from its default of off.
        for (String key : new String[] {"player", "posters", "proxy"}) click(settings, key);
        assertEquals(true, prefs().getBoolean("player", false));
        assertEquals(true, SettingsHolder.useApiPosters(settings));
        assertEquals(true, SettingsHolder.isProxyEnabled(settings));
    }
}
