/*
 * Checks MainActivity's start-up branch: with no stored sign-in it starts LoginScreen, and after
 * signIn() it starts nothing and shows its own list and title.
 */
package club.jalsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void freshStartOpensLoginAndStoredEmailOpensMainScreen() {
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(fresh).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());

        signIn();
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A signed-in start must not redirect anywhere.
        assertNull(shadowOf(signedIn).getNextStartedActivity());
        assertNotNull(signedIn.findViewById(R.id.mrv2));
        assertEquals("KinoHome", signedIn.getSupportActionBar().getTitle());
    }
}
