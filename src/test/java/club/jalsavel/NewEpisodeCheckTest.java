/*
 * Checks the notification raised when a favourite gains an episode or a quality. onlyNotification
 * signs in and stores a favourites list plus per-favourite values (keys such as 301_rr and 401_ee)
 * through PreferenceStore. It then starts MainActivity and returns the single posted notification.
 * Each test gives one favourite a stored value that differs from the server's and one that
 * matches, then asserts the title, the text and the stored value afterwards.
 */
package club.jalsavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceStore;

public class NewEpisodeCheckTest extends AppTest {

    /** Signs in with these favourites and values stored, starts the main screen and waits for the one notification. */
    private static Notification onlyNotification(String[] favourites, String... stored) {
        signIn();
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.putList("fav", new ArrayList<>(Arrays.asList(favourites)));
        // stored is read as key/value pairs, so {"301_rr","1080","401_ee","2"} stores two entries;
        // an odd count would throw ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < stored.length; i += 2) store.putString(stored[i], stored[i + 1]);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Robolectric.buildActivity(MainActivity.class).setup();
        // the changed favourite is the last one read, so once it is posted the check is through
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification is required, so any notification for the unchanged favourite
        // fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void aNewEpisodeIsNotifiedAndAnUnchangedFilmIsNot() {
        Notification n = onlyNotification(new String[] {"301", "401"}, "301_rr", "1080", "401_ee", "2");
        assertEquals("Город теней", text(n, Notification.EXTRA_TITLE));
        assertEquals("Вышла 3 серия", text(n, Notification.EXTRA_TEXT));
        // The check overwrites the stored value with the new episode count (2 becomes 3), so the
        // same episode is not announced twice.
        assertEquals("3", prefs().getString("401_ee", null));
        // Tapping the notification must open InfoActivity for the favourite that changed.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(InfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("401", open.getStringExtra("id"));
    }

    @Test
    public void aNewQualityIsNotifiedAndAnUnchangedSeriesIsNot() {
        // The favourites are in reverse order compared with the first test, so the changed one is
        // again read last, as the wait in onlyNotification expects.
        Notification n = onlyNotification(new String[] {"401", "301"}, "401_ee", "3", "301_rr", "720");
        assertEquals("Тёмный лес", text(n, Notification.EXTRA_TITLE));
        assertEquals("Доступно в качестве 1080", text(n, Notification.EXTRA_TEXT));
        assertEquals("1080", prefs().getString("301_rr", null));
    }
}
