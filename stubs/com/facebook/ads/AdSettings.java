// Stand-in for the Facebook Audience Network SDK's AdSettings (ad service, not rebuilt): writes
// what it is handed to android.util.Log.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {

    private static final String TAG = "AdSettings";

    /**
     * Both overloads only log; the real calls store the options for later ad requests.
     */
    public static void setDataProcessingOptions(String[] options) {
        Log.i(TAG, "setDataProcessingOptions " + Arrays.toString(options));
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        Log.i(TAG, "setDataProcessingOptions " + Arrays.toString(options) + " " + country + " " + state);
    }
}
