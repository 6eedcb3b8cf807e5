/*
 * Tests the login screen's Google sign-in without Google's servers. answer presses the sign-in
 * button, takes the SignInHubActivity request that the screen started for a result, and returns a
 * result intent built by hand. A successful answer must store the account's email, start
 * MainActivity and finish the login screen. Cancelled, empty or refused answers must leave the
 * screen open with nothing stored. The support link is checked to start a mail chooser.
 */
package club.jalsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTest {

    /**
     * The JSON varies only in its token key: "tokenId" gives an account with an id token, and any
     * other key gives one without it. The email in it is the one a successful sign-in must store.
     */
    private static GoogleSignInAccount account(String tokenKey) throws Exception {
        return GoogleSignInAccount.zab("{\"" + tokenKey + "\":\"token-1\",\"email\":\"viewer@mail.example\",\"obfuscatedIdentifier\":\"u1\","
                + "\"expirationTime\":4102444800,\"grantedScopes\":[\"email\"]}");
    }

    /** Presses the button, checks that the sign-in screen was asked for with code 123, and answers it. */
    private static void answer(LoginScreen login, int result, Intent data) {
        login.findViewById(R.id.buttonL).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // The sign-in screen must be asked for with request code 123.
        assertEquals(123, asked.requestCode);
        assertTrue(asked.intent.getComponent().getClassName().endsWith("SignInHubActivity"));
        // The same start is also queued as an ordinary started activity. Draining it here keeps it
        // from being taken later for MainActivity's start.
        shadowOf(login).getNextStartedActivity();
        // receiveResult delivers the answer to the screen as if SignInHubActivity had returned it.
        // The idle then lets the queued task callbacks run.
        shadowOf(login).receiveResult(asked.intent, result, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAccountSignsInStoresItsEmailAndOpensTheMainScreen() throws Exception {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // textView2 is the support link, and it must start a chooser that wraps a mailto intent.
        login.findViewById(R.id.textView2).performClick();
        Intent mail = shadowOf(login).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", mail.getDataString());

        // The googleSignInAccount and googleSignInStatus extras carry the result. A success status
        // with an account that has an id token must end in SignInCompleteListener, which stores
        // the email and opens the main screen.
        answer(login, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account("tokenId"))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        assertEquals("viewer@mail.example", prefs().getString("email", null));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aCancelledOrRefusedSignInStaysOnTheScreen() throws Exception {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // Three answers in a row: a cancelled status, no data at all, and an account without an id
        // token.
        answer(login, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        answer(login, Activity.RESULT_CANCELED, null);
        // an account without an id token: the auth server refuses the credential
        answer(login, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account("noToken")));
        // After all three, no start may be queued, the screen must still be open, and no email may
        // be stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(prefs().getString("email", null));
    }
}
