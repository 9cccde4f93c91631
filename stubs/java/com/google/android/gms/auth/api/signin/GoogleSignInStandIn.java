// A stand-in for Google's account service, which can't be had: it gives the answers of Google's sign-in
// activity (the one GoogleSignInClient.getSignInIntent() starts) for the app's onActivityResult.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

import java.util.HashSet;

/** Result Intents of Google's sign-in activity, read by GoogleSignIn.getSignedInAccountFromIntent. */
public final class GoogleSignInStandIn {
    private GoogleSignInStandIn() {
    }

    /** The user chose the Google account with this id (Google's user id), name and e-mail. */
    public static Intent signedIn(String id, String name, String email) {
        // The library's factory: id, idToken, email, displayName, givenName, familyName, photoUrl, expiry, obfuscated id, scopes.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, name, null, null, null, 0L, email, new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** The user left the account chooser. */
    public static Intent cancelled() {
        return new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
    }
}
