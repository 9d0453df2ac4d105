// Stand-in for the AppLovin MAX SDK's privacy settings (ad service, not rebuilt): writes what it
// is handed to android.util.Log.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {

    private static final String TAG = "AppLovinPrivacySettings";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        // Only logged here; AppLovin's SDK stores the setting.
        Log.i(TAG, "setHasUserConsent " + hasUserConsent);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        Log.i(TAG, "setDoNotSell " + doNotSell);
    }
}
