// Stand-in for SafeDK's brand safety (ad safety service, not rebuilt): writes what it is handed to
// android.util.Log.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {

    public static void detectAdClick(Intent intent, String packageName) {
        Log.i("BrandSafetyUtils", "detectAdClick " + intent + " " + packageName);
    }
}
