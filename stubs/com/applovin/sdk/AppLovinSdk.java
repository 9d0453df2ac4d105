// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only what the game calls.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();

    /** One SDK per app. */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /** Reports the SDK initialized later, on the main looper. */
    public void initialize(AppLovinSdkInitializationConfiguration initConfig, final SdkInitializationListener listener) {
        // Ignores the init configuration and fetches nothing, unlike AppLovin's SDK, which
        // contacts its servers before reporting.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(configuration));
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }
}
