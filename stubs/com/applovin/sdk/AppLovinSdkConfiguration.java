// Stand-in for the AppLovin MAX SDK's configuration (ad service, not rebuilt).
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {

    /** The device locale's country. */
    public String getCountryCode() {
        // Real AppLovin SDK reports the user's country as determined by AppLovin, not the device
        // locale.
        return Locale.getDefault().getCountry();
    }
}
