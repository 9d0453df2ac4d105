// Stand-in for Google Sign-In (sign-in service, not rebuilt). There is no account chooser screen:
// its answer is the result Intent that the host delivers to onActivityResult. The last signed-in
// account is kept in the app's SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class GoogleSignIn {

    /** The status code of a sign-in that the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;
    private static final String PREFS = "com.google.android.gms.signin";
    private static Context appContext;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("id")) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        for (String key : GoogleSignInAccount.FIELDS) {
            fields.put(key, prefs.getString(key, null));
        }
        return new GoogleSignInAccount(fields, prefs.getLong(GoogleSignInAccount.EXPIRATION_TIME, 0));
    }

    /** Reads the chooser's answer and remembers its account as the last signed-in one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Any answer without an id counts as a cancellation with status 12501, whatever status the
        // chooser gave; the real call reads the status from the result.
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        // Needs an earlier getClient call, which sets appContext; the real method needs no earlier
        // call.
        SharedPreferences.Editor editor = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String key : GoogleSignInAccount.FIELDS) {
            // An id token only when the sign-in asked for one.
            boolean asked = !key.equals("idToken") || data.hasExtra("serverClientId");
            editor.putString(key, asked ? data.getStringExtra(key) : null);
        }
        editor.putLong(GoogleSignInAccount.EXPIRATION_TIME, data.getLongExtra(GoogleSignInAccount.EXPIRATION_TIME, 0));
        editor.commit();
        return new Task<>(getLastSignedInAccount(appContext), null);
    }
}
