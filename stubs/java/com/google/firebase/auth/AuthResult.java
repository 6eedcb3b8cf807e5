// Stand-in for Firebase Auth (not served by the package registries): the outcome of a sign-in.
package com.google.firebase.auth;

public final class AuthResult {
}
