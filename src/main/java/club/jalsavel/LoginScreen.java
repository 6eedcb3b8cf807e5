package club.jalsavel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

import unnamed.AppDispatchers;
import unnamed.ApiException;
import unnamed.BaseActivity;
import unnamed.Coroutines;
import unnamed.ExecutorListener;
import unnamed.GoogleCredential;
import unnamed.Intrinsics;
import unnamed.LoginClickListener;
import unnamed.SignInClient;
import unnamed.SignInCompleteListener;
import unnamed.SignInResult;
import unnamed.Task;
import unnamed.TaskExecutor;
import unnamed.TaskExecutors;
import unnamed.TextClickListener;
import unnamed.Tasks;

/**
 * Sign-in screen: the Google sign-in result returns through onActivityResult, and a credential
 * built from the account goes to auth.
 */
public final class LoginScreen extends BaseActivity {
    public static final int defaultResult = 0;
    public FirebaseAuth auth;
    public SignInClient signInClient;
    /**
     * Only results carrying this request code are handled in onActivityResult; other results go
     * only to super.
     */
    public final int signInRequestCode = 123;

    /**
     * Assigning here keeps auth non-null from construction; onCreate assigns it again from the
     * same getInstance() call.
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

        signInClient = new SignInClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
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
            Object dispatcher = AppDispatchers.DEFAULT;
            GoogleSignInAccount account;
            boolean success;
            // Build the sign-in result from what the Google sign-in screen returned
            SignInResult googleSignInResult;
            // No intent data counts as an internal error, so the flow takes the failure branch.
            if (data == null) {
                googleSignInResult = new SignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signedInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (signedInAccount == null) {
                    // Without an account the status extra is used, falling back to an internal
                    // error so status is never null below.
                    googleSignInResult = new SignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                } else {
                    // Any returned account counts as success; the status extra is not consulted
                    // then.
                    googleSignInResult = new SignInResult(signedInAccount, Status.RESULT_SUCCESS);
                }
            }
            Task<GoogleSignInAccount> task = null;
            account = googleSignInResult.account;
            success = googleSignInResult.status.isSuccess();

            // Success needs both a successful status and a non-null account.
            if (success && account != null) {
                success = true;
            } else {
                success = false;
            }

            if (success) {
                task = Tasks.forResult(account);
            } else {
                task = Tasks.forException(Coroutines.toApiException(googleSignInResult.status));
            }

            try {
                account = task.getResult(ApiException.class);
                if (account != null) {
                    TaskExecutor taskExecutor;

                    GoogleCredential credentials = new GoogleCredential(account.s, (String) null);
                    Task authTask = auth.a(credentials);
                    SignInCompleteListener listener = new SignInCompleteListener(this, account);

                    // Deliver the Firebase sign-in result on the main thread
                    Objects.requireNonNull(authTask);
                    taskExecutor = TaskExecutors.MAIN;
                    authTask.listeners.add(new ExecutorListener<>(taskExecutor, listener));
                    authTask.drainListeners();
                }
            } catch (ApiException e) {
                // Sign-in errors are only logged; nothing is shown to the user and the screen
                // stays open.
                Log.d("AndroidRuntime", e.toString());
            }
        }
    }
}
