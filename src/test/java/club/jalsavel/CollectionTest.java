/*
 * Checks that a collection on the main screen opens its films. With API posters turned on,
 * clicking the second entry of the collections list starts PodbActivity. That screen must show the
 * collection's title, its three films in order, a poster fetched from the API's poster URL, and
 * one banner view.
 */
package club.jalsavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.StandInServer;

public class CollectionTest extends AppTest {

    @Test
    public void collectionFromMainScreenShowsItsFilms() {
        signIn();
        prefs().edit().putBoolean("posters", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView collections = main.findViewById(R.id.mrv5);
        // The catalog holds two collections, and the second is the one titled "Для всей семьи".
        waitFor(() -> collections.getChildCount() == 2);
        collections.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The started intent carries the collection's ids and name, so the screen is built from it
        // exactly as the system would build it.
        PodbActivity p = Robolectric.buildActivity(PodbActivity.class, open).setup().get();
        assertEquals("Для всей семьи", p.getSupportActionBar().getTitle());
        RecyclerView rv = p.findViewById(R.id.my_recycler_view);
        waitFor(() -> rv.getChildCount() == 3);
        String[] names = {"Зимняя сказка", "Северный ветер", "Последний рейс"};
        for (int i = 0; i < 3; i++)
            assertEquals(names[i], ((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString());
        // With "posters" set to true, the poster URL comes from the API's answer rather than being
        // built from the film id.
        waitFor(() -> StandInServer.requests().contains("films.example/posters/small/303.jpg"));
        assertEquals(1, ((ViewGroup) p.findViewById(R.id.appodealBannerView)).getChildCount());
    }
}
