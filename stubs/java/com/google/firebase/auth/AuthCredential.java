// Stand-in for Firebase Auth (not served by the package registries): a sign-in credential.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
