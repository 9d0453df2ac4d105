// Stand-in for Google Sign-In's account (sign-in service, not rebuilt).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.Map;

public class GoogleSignInAccount {

    /** The account's fields, as the chooser's answer carries them. */
    public static final String[] FIELDS = {"id", "displayName", "givenName", "familyName", "email", "photoUrl", "idToken"};
    /** The time, in milliseconds since the epoch, at which the sign-in expires. */
    public static final String EXPIRATION_TIME = "expirationTimeMillis";

    private final Map<String, String> fields;
    private final long expirationTimeMillis;

    GoogleSignInAccount(Map<String, String> fields, long expirationTimeMillis) {
        this.fields = fields;
        this.expirationTimeMillis = expirationTimeMillis;
    }

    public String getId() {
        return fields.get("id");
    }

    public String getDisplayName() {
        return fields.get("displayName");
    }

    public String getGivenName() {
        return fields.get("givenName");
    }

    public String getFamilyName() {
        return fields.get("familyName");
    }

    public String getEmail() {
        return fields.get("email");
    }

    public String getIdToken() {
        return fields.get("idToken");
    }

    public Uri getPhotoUrl() {
        String photoUrl = fields.get("photoUrl");
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expirationTimeMillis;
    }
}
