// Stand-in for the AppLovin MAX SDK's interstitial ad (ad service, not rebuilt).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends MaxFullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        // The activity is ignored here.
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }
}
