// Stand-in for Firebase Auth (not served by the package registries). No auth server is reached:
// a credential that carries an id token signs in, one without fails, as the server would refuse it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential has no id token."));
        }
        return Tasks.forResult(new AuthResult());
    }
}
