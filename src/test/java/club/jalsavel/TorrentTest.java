/*
 * Tests TorrentActivity, which takes the search term from the name extra and the site from the
 * rutor preference and requests site/search/term. It lists the hits with name and size, and a row
 * click fetches the hit's page and copies its magnet link. search() is reused by SettingsTest.
 */
package club.jalsavel;

import static club.jalsavel.SeriesTest.loadedList;
import static club.jalsavel.SeriesTest.row;
import static club.jalsavel.SeriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/** Torrent search (TorrentActivity) against the stand-in torrent sites. */
public class TorrentTest extends AppTest {

    static TorrentActivity search(String name) {
        return Robolectric.buildActivity(TorrentActivity.class, new Intent().putExtra("name", name)).setup().get();
    }

    @Test
    public void searchShowsBothHitsAndCopiesMagnet() {
        // The site is stored before the screen starts, because the search runs as soon as the
        // screen is set up.
        prefs().edit().putString("rutor", "https://torrents-a.example").apply();
        TorrentActivity screen = search("Тёмный лес");
        RecyclerView list = loadedList(screen);
        assertTrue(StandInServer.requests().toString(), StandInServer.requests().contains("torrents-a.example/search/Тёмный лес"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Тёмный лес / Dark Forest (2019) WEB-DL 1080p", text(row(list, 0), R.id.name));
        assertEquals("1.37 GB", text(row(list, 0), R.id.genre));
        // Sizes are shown in different units: two decimals for GB, whole numbers for MB.
        assertEquals("700 MB", text(row(list, 1), R.id.genre));

        row(list, 0).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy follows a page fetch, so the toast is awaited instead of being read at once.
        waitFor(() -> "Скопировано в буфер обмена".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith("magnet:?xt=urn:btih:3f2a9c1d8e7b6a5f4c3d2e1f0a9b8c7d6e5f4a3b&dn="));
    }

    @Test
    public void pageWithoutMagnetAndSiteUnsetShowErrors() {
        prefs().edit().putString("rutor", "https://torrents-a.example").apply();
        RecyclerView list = loadedList(search("Тёмный лес"));
        // The second hit's page has no magnet link, which yields the error toast.
        row(list, 1).performClick();
        waitFor(() -> "Что-то пошло не так\nПопробуйте выбрать другой файл".equals(ShadowToast.getTextOfLatestToast()));

        // With no site stored, the search fails, the list ends empty and a failure toast is shown.
        prefs().edit().remove("rutor").apply();
        RecyclerView none = loadedList(search("Тёмный лес"));
        assertEquals(0, none.getAdapter().getItemCount());
        assertEquals("Не удалось выполнить поиск", ShadowToast.getTextOfLatestToast());
    }
}
