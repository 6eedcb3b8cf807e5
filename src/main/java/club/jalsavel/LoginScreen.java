/*
 * Signs a user in with a Google account and then uses that account's ID token to sign in to
 * Firebase. onCreate builds a Google sign-in client that asks for an ID token and the email,
 * stores it and the Firebase auth instance in fields, and attaches click listeners to a button and
 * a text view, each given this activity. When a result arrives with request code 123,
 * onActivityResult rebuilds the sign-in outcome from the returned intent's extras and turns it
 * into a completed Task. On success it builds a Google credential for FirebaseAuth, and a
 * SignInCompleteListener handles the Firebase result on the main thread; on failure the error is
 * only logged.
 */
package club.jalsavel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LoginClickListener;
import unnamed.SignInCompleteListener;
import unnamed.TextClickListener;

public final class LoginScreen extends AppCompatActivity {
    public static final int defaultResult = 0;
    public FirebaseAuth auth;
    public GoogleSignInClient signInClient;
    /**
     * onActivityResult acts only on results whose request code equals this value; any other result
     * goes only to super.
     */
    public final int signInRequestCode = 123;

    /**
     * Assigning auth here keeps the field non-null from construction on, before onCreate runs;
     * onCreate assigns the same shared instance again.
     */
    public LoginScreen() {
        FirebaseAuth instance = FirebaseAuth.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
        auth = instance;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_login_screen);

        // The ID token requested here is what onActivityResult passes to
        // GoogleAuthProvider.getCredential; without requestIdToken the account's getIdToken would
        // return null.
        signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build());

        FirebaseAuth instance = FirebaseAuth.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
        auth = instance;

        Button button = findViewById(R.id.buttonL);
        button.setOnClickListener(new LoginClickListener(this, 0));

        TextView textView = findViewById(R.id.textView2);
        textView.setOnClickListener(new TextClickListener(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == signInRequestCode) {
            GoogleSignInAccount account;
            boolean success;
            // Build the sign-in result from what the Google sign-in screen returned
            GoogleSignInResult googleSignInResult;
            // A null intent counts as an internal error, so the Task below fails and sign-in stops
            // with only a log entry.
            if (data == null) {
                googleSignInResult = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signedInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // With no account extra the outcome is a failure carrying the returned status, or
                // an internal error if no status extra exists; when an account is present, success
                // is assumed whatever status was returned.
                if (signedInAccount == null) {
                    googleSignInResult = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                } else {
                    googleSignInResult = new GoogleSignInResult(signedInAccount, Status.RESULT_SUCCESS);
                }
            }
            Task<GoogleSignInAccount> task;
            account = googleSignInResult.getSignInAccount();
            success = googleSignInResult.getStatus().isSuccess();

            // Success needs both a successful status and a non-null account; for example, a
            // successful status with a null account goes down the failure path.
            if (success && account != null) {
                success = true;
            } else {
                success = false;
            }

            // A completed Task lets getResult(ApiException.class) below either return the account
            // at once or throw the ApiException built from the failed status.
            if (success) {
                task = Tasks.forResult(account);
            } else {
                task = Tasks.forException(ApiExceptionUtil.fromStatus(googleSignInResult.getStatus()));
            }

            try {
                account = task.getResult(ApiException.class);
                if (account != null) {
                    // The null second argument builds the credential from the ID token alone, with
                    // no access token.
                    AuthCredential credentials = GoogleAuthProvider.getCredential(account.getIdToken(), (String) null);
                    Task authTask = auth.signInWithCredential(credentials);
                    // The listener gets this activity and the signed-in account, so it can act on
                    // both once Firebase finishes.
                    SignInCompleteListener listener = new SignInCompleteListener(this, account);

                    // Deliver the Firebase sign-in result on the main thread
                    authTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
                }
            } catch (ApiException e) {
                // A failed Google sign-in is only logged under the tag "AndroidRuntime"; nothing
                // else happens on this path.
                Log.d("AndroidRuntime", e.toString());
            }
        }
    }
}
