/*
 * Drives SearchActivity. A query is submitted through the editor's search action, the hits are
 * rendered into the RecyclerView, and a row click starts InfoActivity with the hit's id. The first
 * test covers the clear icon, a query with no hits and a query with hits. The second feeds JSON
 * straight into SearchResultHandler. The third checks that the isPremium preference leaves the
 * banner container empty on four screens.
 */
package club.jalsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.StandInServer;

public class SearchTest extends AppTest {

    /**
     * Finds the Material snackbar's text view from the decor view and returns null while no
     * snackbar is shown, which is the condition waitFor polls on.
     */
    static String snackbar(Activity a) {
        TextView t = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void queryWithoutHitsThenWithHitsShowsRowsAndRowOpensFilm() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText ed = a.findViewById(R.id.ed);
        ed.setText("нет такого");
        // The end icon of the text field must empty it.
        a.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertEquals("", ed.getText().toString());

        ed.setText("нет такого");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> snackbar(a) != null);
        assertEquals("Ничего не найдено =(", snackbar(a));
        // After a query with no hits, the field is cleared but stays visible so a new query can be
        // typed.
        assertEquals("", ed.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textField).getVisibility());

        ed.setText("st");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = a.findViewById(R.id.my_recycler_view);
        // The query "st" yields two hits, and waitFor polls until both rows are attached.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("st", a.getSupportActionBar().getTitle());
        // With hits shown, the query becomes the action bar title and the input field is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.textField).getVisibility());
        View row = rv.getChildAt(0);
        assertEquals("Тёмный лес", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("триллер", ((TextView) row.findViewById(R.id.genre)).getText().toString());
        assertEquals("Россия, 2019", ((TextView) row.findViewById(R.id.country)).getText().toString());
        // The poster is fetched by id (301), and the request is detected through
        // StandInServer.requests().
        waitFor(() -> StandInServer.requests().contains("kinopoiskapiunofficial.tech/images/posters/kp_small/301.jpg"));
        row.findViewById(R.id.papa).performClick();
        Intent film = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), film.getComponent().getClassName());
        assertEquals("301", film.getStringExtra("id"));

        // Without isPremium, the banner container holds one child.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.appodealBannerView)).getChildCount());
        a.onSupportNavigateUp();
        assertTrue(a.isFinishing());
    }

    @Test
    public void hitWithoutGenresOrCountriesStillShowsItsRow() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.my_recycler_view);
        // The handler is built by hand from the screen's own views and a query, so the parsing of
        // a result with empty genres and countries is tested without a search round trip.
        new SearchActivity.SearchResultHandler(a.findViewById(R.id.progress_bar), a, a.findViewById(R.id.textField), a.findViewById(R.id.ed), rv, "тишина")
                .invoke("[{\"id\":305,\"ru_name\":\"Тишина\",\"name\":\"Silence\",\"genres\":[],\"countries\":[],"
                        + "\"premiere\":1561939200,\"ratings\":{\"kinopoisk\":{\"rating\":\"6.1\"}}}]");
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("Тишина", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The country line joins countries and year; with no countries, only the separator and the
        // year taken from the premiere timestamp (in seconds) remain.
        assertEquals(", 2019", ((TextView) rv.getChildAt(0).findViewById(R.id.country)).getText().toString());
    }

    @Test
    public void premiumShowsNoBannerOnSearchFavouritesHistoryOrCollection() {
        prefs().edit().putBoolean("isPremium", true).apply();
        for (Class<? extends Activity> screen : List.of(SearchActivity.class, FavActivity.class, HistoryActivtiy.class, PodbActivity.class)) {
            // Every screen gets an id extra so that any screen reading it at start-up has one.
            Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("id", "301")).setup().get();
            // The screen's class name is the failure message, so a failing screen is identified.
            assertEquals(screen.getName(), 0, ((ViewGroup) a.findViewById(R.id.appodealBannerView)).getChildCount());
        }
    }
}
