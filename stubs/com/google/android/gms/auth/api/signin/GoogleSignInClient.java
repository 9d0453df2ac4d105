// Stand-in for Google Sign-In's client (sign-in service, not rebuilt).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * Asks the account chooser for a result. The chooser answers with this intent's extras and the
     * chosen account's fields (GoogleSignInAccount.FIELDS, and its expiry time) as extras.
     */
    public Intent getSignInIntent() {
        // Carries only the server client id; the real sign-in intent carries all of the options.
        Intent intent = new Intent(ACTION_SIGN_IN);
        if (options.serverClientId != null) {
            intent.putExtra("serverClientId", options.serverClientId);
        }
        return intent;
    }
}
