// Stand-in for the AppLovin MAX SDK's settings (ad service, not rebuilt): writes what it is
// handed to android.util.Log.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {

    public void setCreativeDebuggerEnabled(boolean enabled) {
        // Only logs; the real call turns the creative debugger on or off.
        Log.i("AppLovinSdkSettings", "setCreativeDebuggerEnabled " + enabled);
    }
}
