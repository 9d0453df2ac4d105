// Stand-in for SafeDK's touch detection (ad safety service, not rebuilt): writes what it is handed
// to android.util.Log.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {

    public static void activityOnTouch(String packageName, MotionEvent event) {
        Log.i("DetectTouchUtils", "activityOnTouch " + packageName + " " + event);
    }
}
