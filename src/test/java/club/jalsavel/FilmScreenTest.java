/*
 * Tests the film screen, InfoActivity, against StandInServer. It covers filling the fields for a
 * film and a series, opening from a shared link, sharing, the trailer and back buttons, the
 * favourite toggle, and the watch button's history and next screen. It also covers the ad-blocker
 * dialog and an unknown id. Every screen is opened through open, which waits until the content
 * view vi shows or the activity finishes, so later assertions see either a filled screen or a
 * closed one. Image checks poll the server's request log, because posters and frames load after
 * the text.
 */
package club.jalsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import unnamed.AdBlockCheckCallback;
import unnamed.FilmApi;
import unnamed.NotifyAdBlockKt;
import unnamed.PreferenceStore;

public class FilmScreenTest extends AppTest {

    private static InfoActivity open(Intent intent) {
        InfoActivity a = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        // The second condition lets the unknown-film case return: that screen finishes instead of
        // showing vi, and waiting for vi alone would time out after 20 s.
        waitFor(() -> a.findViewById(R.id.vi).getVisibility() == View.VISIBLE || a.isFinishing());
        return a;
    }

    private static InfoActivity film(String id) {
        return open(new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("id", id));
    }

    private static String text(InfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent started(InfoActivity a) {
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so the one-slot array
        // keeps the intent from the poll that found it.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void requested(String request) {
        waitFor(() -> StandInServer.requests().contains(request));
    }

    @Test
    public void filmFillsTheScreenFromTheApi() {
        InfoActivity a = film("301");
        assertEquals("Тёмный лес", text(a, R.id.name));
        assertEquals("Dark Forest", text(a, R.id.enlish));
        assertEquals("2019, Россия, триллер", text(a, R.id.genre));
        assertEquals("Группа туристов теряется в лесу, где время идёт иначе.", text(a, R.id.desc));
        assertEquals("7.6", text(a, R.id.kp));
        assertEquals("7.1", text(a, R.id.imdb1));
        // For this 105-minute film the length field reads 1Ч, while the 45-minute series episode
        // below reads 45М.
        assertEquals("1Ч", text(a, R.id.views1));
        assertEquals("16+", text(a, R.id.views3));
        assertEquals("Производство: Россия\nЖанр: триллер\nПродолжительность:  105 минут", text(a, R.id.desc4));
        // The API answer gives two frames, so the frames list has two items, and the second
        // frame's image request is awaited below.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.my_recycler_view1)).getAdapter().getItemCount());
        requested("kinopoiskapiunofficial.tech/images/posters/kp_small/301.jpg");
        requested("films.example/frames/301/2.jpg");
    }

    @Test
    public void seriesOpensFromItsLinkAndFramelessFilmShowsTrailerThumbnail() {
        // The link has the same form that ShareClickListener puts into a share, so the manifest
        // must route it to InfoActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(FilmApi.BASE_URL + "/video/401/"));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(InfoActivity.class.getName(), handler.activityInfo.name);
        // setClassName aims the intent at the resolved activity, as the system does after
        // resolving the link. The screen must then find id 401 in the link's path.
        InfoActivity serial = open(link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name));
        assertEquals("Город теней", text(serial, R.id.name));
        assertEquals("Производство: Россия\nЖанр: детектив\nПродолжительность серии:  45 минут\nСтатус: Завершен",
                text(serial, R.id.desc4));
        assertEquals("45М", text(serial, R.id.views1));
        // The series hides the trailer block, while the film 302 below shows it.
        assertEquals(View.GONE, serial.findViewById(R.id.constraintLayout).getVisibility());

        InfoActivity film = film("302");
        // Film 302 has no frames, so its frames list is hidden, and the trailer's YouTube
        // thumbnail and the large poster are requested instead.
        assertEquals(View.GONE, film.findViewById(R.id.my_recycler_view1).getVisibility());
        assertEquals(View.VISIBLE, film.findViewById(R.id.constraintLayout).getVisibility());
        requested("img.youtube.com/vi/lastFlight2/maxresdefault.jpg");
        requested("kinopoiskapiunofficial.tech/images/posters/kp/302.jpg");
    }

    @Test
    public void shareTrailerAndBack() {
        InfoActivity a = film("301");
        a.findViewById(R.id.imageView7).performClick();
        // The share starts a chooser, and the SEND intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Name and year come from the API answer, in the "name (year)" form that
        // ShareClickListener writes above the link.
        assertEquals("Тёмный лес (2019)\n" + FilmApi.BASE_URL + "/video/301/", send.getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.traimage).performClick();
        // The trailer image opens a YouTube watch URL built from the film's trailer key.
        assertEquals("https://www.youtube.com/watch?v=darkForest1", shadowOf(a).getNextStartedActivity().getDataString());

        // imageView6 acts as the back button and must finish the screen.
        a.findViewById(R.id.imageView6).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void favouriteTogglesBothWaysInTheStore() {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        InfoActivity a = film("301");
        Button fav = a.findViewById(R.id.button3);
        // Adding 301 stores its id in "fav" and a per-film value under "301_rr", here 1080, and
        // relabels the button.
        fav.performClick();
        assertEquals(Arrays.asList("301"), store.getList("fav"));
        assertEquals("1080", store.getString("301_rr"));
        assertEquals("Удалить", fav.getText().toString());
        // A second press removes the id and restores the original label.
        fav.performClick();
        assertEquals(Arrays.asList(), store.getList("fav"));
        assertEquals("В избранное", fav.getText().toString());

        // A list that already holds 302 checks that a new favourite is appended at the end.
        store.putList("fav", new java.util.ArrayList<>(Arrays.asList("302")));
        Button serial = film("401").findViewById(R.id.button3);
        serial.performClick();
        assertEquals(Arrays.asList("302", "401"), store.getList("fav"));
        // For the series 401 the per-film value goes under "401_ee" instead, here 3.
        assertEquals("3", store.getString("401_ee"));
        // A fresh screen for 401 must show Удалить, so the label is read from the store when the
        // screen opens.
        assertEquals("Удалить", text(film("401"), R.id.button3));
    }

    @Test
    public void watchRecordsHistoryAndOpensFilesOrSeasons() {
        InfoActivity film = film("301");
        // The watch press records the history at once, but the next screen starts only after an
        // asynchronous ad-block check, hence started waits for it.
        film.findViewById(R.id.buttonL).performClick();
        Intent next = started(film);
        assertEquals(FileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("id"));
        assertEquals("Тёмный лес", next.getStringExtra("name"));

        InfoActivity serial = film("401");
        serial.findViewById(R.id.buttonL).performClick();
        next = started(serial);
        // A series opens SerialActivity instead of FileActivity, with the same id and name extras.
        assertEquals(SerialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("401", next.getStringExtra("id"));
        assertEquals("Город теней", next.getStringExtra("name"));

        // Watching 301 again moves it to the front. WatchClickListener removes the id and
        // reinserts it at index 0, so the history goes from 401,301 to 301,401.
        film.findViewById(R.id.buttonL).performClick();
        started(film);
        assertEquals(Arrays.asList("301", "401"), new PreferenceStore(film).getList("history"));
    }

    @Test
    public void blockedAdHostShowsTheDialogUnlessProxied() {
        InfoActivity a = film("301");
        // The callback is built directly, so the ad-block result can be fed in by hand instead of
        // coming from the network check.
        AdBlockCheckCallback check = new AdBlockCheckCallback(false, a, "301", "Тёмный лес");
        NotifyAdBlockKt.notifyAdBlock(a, blocked -> { check.invoke(blocked); return Unit.INSTANCE; }, "0.0.0.0");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.ad), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The positive button must start a mail chooser. Its listener runs from a main-looper
        // message, hence the idle.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());

        // With the proxy setting on, the same blocked result skips the dialog and opens
        // FileActivity directly.
        prefs().edit().putBoolean("proxy", true).apply();
        NotifyAdBlockKt.notifyAdBlock(a, blocked -> { check.invoke(blocked); return Unit.INSTANCE; }, "0.0.0.0");
        assertEquals(FileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownFilmClosesTheScreen() {
        // StandInServer knows no film 999, so the screen must close and show a toast.
        InfoActivity a = film("999");
        assertTrue(a.isFinishing());
        assertEquals("Фильм недоступен :(", ShadowToast.getTextOfLatestToast());
    }
}
