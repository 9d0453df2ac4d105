// Stand-in for the AppLovin MAX SDK's full-screen ads (ad service, not rebuilt): what the
// interstitial and the rewarded ad share. Every callback is posted to the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public abstract class MaxFullscreenAd {

    /** Set only by a test's own call: while on, loads fail with no fill. */
    public static boolean noFill = false;
    /** Set only by a test's own call: while on, the viewer taps each ad shown. */
    public static boolean viewerTaps = false;
    /** Set only by a test's own call: the revenue that a shown ad carries. */
    public static double revenue = 0;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready = false;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        // No request is made: noFill alone decides the result, unlike MAX, which fetches an ad
        // from its networks.
        handler.post(() -> {
            if (noFill) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd(adUnitId, format, revenue));
            }
        });
    }

    /** A ready ad is used up by the show. */
    public void showAd() {
        final MaxAd ad = new MaxAd(adUnitId, format, revenue);
        if (!ready) {
            handler.post(() -> listener.onAdDisplayFailed(ad, new MaxError("Ad not ready")));
            return;
        }
        ready = false;
        // All callbacks fire in one task here; in MAX they follow the viewer over the ad's run.
        handler.post(() -> {
            listener.onAdDisplayed(ad);
            if (viewerTaps) {
                listener.onAdClicked(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
            }
            listener.onAdHidden(ad);
        });
    }
}
