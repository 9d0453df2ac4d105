/*
 * Drives AppLovin MAX rewarded and interstitial ads for a Cocos2d-x game and reports ad events to
 * the JavaScript side by passing GameCtr script strings to AppActivity.callJsFunction_fromOutside.
 * adInit starts the SDK. Six seconds after the SDK reports initialization, maxInit builds one
 * interstitial and two rewarded slots and initFinish becomes 4; each public handle_ method does
 * nothing useful until then. Two rewarded units are kept so one can load while the other shows,
 * and onRewardedViewFetch throttles loads per slot. Each show arms a delayed guard that reports
 * failure if the ad never displays, and per-show flags guard against duplicate hide reports.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.ads.AdSettings;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class AdManager_MAX {
    /**
     * Delays before the show guards run: 3 s for an interstitial and 30 s for a rewarded ad. Each
     * guard acts only if its show has not displayed by then.
     */
    final int maxWaitTime_inter = 1000 * 3;
    final int maxWaitTime_reward = 1000 * 30;
    private static final String TAGAds = "Ads:";


    private MaxRewardedAd rewardedAd;
    private MaxRewardedAd rewardedAd2;
    private MaxInterstitialAd interstitialAd;
    final String adUnitId_reward = "YOUR_REWARD_AD_UNIT_ID";
    final String adUnitId_reward2 = "YOUR_REWARD_AD_UNIT_ID_2";
    final String adUnitId_inter = "YOUR_INTER_AD_UNIT_ID";


    private final String applovinSDKKey = "YOUR_APPLOVIN_SDK_KEY";

    /**
     * Set to 1 while an interstitial load started here is pending, so handle_PreloadAD_BigPic
     * neither starts a second load nor repeats the not-ready message. Load success, load failure
     * and a new show clear it.
     */
    private int preloadBigPicFlag = 0;
    /**
     * Becomes 1 once setAdPlayed has been sent for the current rewarded show. handle_ShowAD resets
     * it, so the reward is reported at most once per show.
     */
    private int setPlayFlag = 0;
    /**
     * Becomes 1 once the hide result of the current interstitial show has been reported by
     * onAdHidden or interPlayGuard. While it is 0, failures and clicks may still report one.
     */
    private int setAdHiddenBigPicFlag = 0;
    /**
     * Start time of the current rewarded show, which onAdHidden uses to credit a view lasting over
     * 20 s.
     */
    private long adWatchTime = 0;
    /**
     * Is 1 from a rewarded show until it ends, rewards, fails or times out, or until
     * handle_UpdateAdStatus finds no ad ready. While it is 1, handle_ShowAD ignores further
     * requests.
     */
    private int rewardOnplay = 0;
    /**
     * Becomes 1 once the current rewarded show has been closed out by onAdHidden,
     * onAdDisplayFailed or rewardPlayGuard.
     */
    private int setAdHiddenFlag = 0;
    private boolean bDebug = false;
    private final Activity mActivity;
    /**
     * Time of the last loadAd for each rewarded slot. A value of 0 lets the next
     * onRewardedViewFetch load at once, because the elapsed time is then the whole clock value.
     */
    private long rewardFetchTime = 0;
    private long rewardFetchTime2 = 0;
    /**
     * Consecutive load failures per slot, reset on a successful load. Below 4, a failure clears
     * the fetch time so the retry three seconds later is not throttled.
     */
    private int fetchFailNumber = 0;
    private int fetchFailNumber2 = 0;
    /**
     * Show start times armed for the guards. onAdDisplayed sets them to 0, which the guards read
     * as a show that did display.
     */
    private long mInterstitial_show = 0;
    private long mReward_show = 0;
    /**
     * Gates every interstitial load; nothing in this class assigns it.
     */
    private boolean interstitial_on = true;
    /**
     * Static so getAdReadyFlag can be read without an instance. It is 1 while some rewarded slot
     * is believed ready.
     */
    private static int adReadyFlag = 0;
    /**
     * Init stage: 0 before adInit, 1 while the SDK starts, and 4 once maxInit has run. The handle_
     * methods require 4.
     */
    private int initFinish = 0;

    /**
     * Writes to logcat only after adPreSet(true) has turned on bDebug.
     */
    protected void LogD(String TAG, String msg) {
        if (bDebug) {
            Log.d(TAG, msg);
        }
    }


    public AdManager_MAX(Activity ownerActivity) {
        this.mActivity = ownerActivity;
    }

    public static int getAdReadyFlag() {
        return adReadyFlag;
    }

    /**
     * Starts the SDK only on the first call. The increment makes later calls return early, even
     * before initialization completes.
     */
    public void adInit() {//-----------MaxSdk begin
        if (initFinish != 0) {
            return;
        }
        initFinish += 1;
        LogD(TAGAds, "adInit");
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(applovinSDKKey, mActivity)
                .setMediationProvider("max")
                .build();

        AppLovinSdk.getInstance(mActivity).initialize(initConfig, initSdkListener());

        AppLovinSdk.getInstance(mActivity).getSettings().setCreativeDebuggerEnabled(false);
    }//-----------MaxSdk end

    /**
     * Returns the SDK callback that waits six seconds after the SDK reports ready, then builds the
     * ad objects and sets initFinish to 4, which opens the handle_ methods.
     */
    private AppLovinSdk.SdkInitializationListener initSdkListener() {
        return new AppLovinSdk.SdkInitializationListener() {//-----------SdkListenter begin
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, configure and start loading ads.
                LogD(TAGAds, "onSdkInitialized");

                // new Handler() binds to the looper of the thread running this callback, so
                // maxInit later runs on that thread.
                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        maxInit();
                        // Set only after maxInit has created the ad objects that the handle_
                        // methods use.
                        initFinish = 4;
                    }
                }, 1000 * 6);
            }//-----------SdkListenter end

        };

    }

    /**
     * Creates the interstitial and both rewarded slots and attaches the listeners. It starts the
     * first loads only if the game has already reported ready through CommonFunc.gameReadyStatus.
     */
    private void maxInit() {
        LogD(TAGAds, "maxInit");

        // Interstitial callbacks. Each load that ends, by success or by failure, clears
        // preloadBigPicFlag.
        MaxAdListener mMaxAdListener = new MaxAdListener() {//-----------MaxAdListener begin
            public void onAdLoaded(MaxAd ad) {
                LogD(TAGAds, "mMaxAdListener onAdLoaded");
                preloadBigPicFlag = 0;
                AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdReadyBigPic()");
            }

            //onAdDisplayed
            public void onAdDisplayed(MaxAd ad) {
                LogD(TAGAds, "mMaxAdListener onAdDisplayed");
                // Clearing the show time tells interPlayGuard that the ad appeared, and it lets
                // onAdHidden report success.
                mInterstitial_show = 0;
            }

            // Reloads at once, ends the play state and reports fail_to_show unless this show's
            // hide was already reported. The flag itself stays 0 here.
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                LogD(TAGAds, "mMaxAdListener onAdDisplayFailed errorCode:" + error.getMessage());
                if (interstitial_on) {
                    preloadBigPicFlag = 1;
                    interstitialAd.loadAd();
                }

                Cocos2dxActivity.ad_on_play = false;
                if (setAdHiddenBigPicFlag == 0)
                    AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHiddenBigPic(\"fail_to_show\")");

            }

            public void onAdClicked(MaxAd ad) {
                LogD(TAGAds, "mMaxAdListener onAdClicked");
                if (setAdHiddenBigPicFlag == 0)
                    AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHiddenBigPic(\"didClick\")");

                // Sent on every click, whether or not the hide has been reported.
                AppActivity.callJsFunction_fromOutside("GameCtr.adCtr.setAdClick(\"Interstitial\")");

            }

            public void onAdHidden(MaxAd ad) {
                LogD(TAGAds, "mMaxAdListener onAdHidden");
                if (interstitial_on) {
                    preloadBigPicFlag = 1;
                    interstitialAd.loadAd();
                }
                // After the hide has been reported, later click callbacks for this show do not
                // send a second setAdHiddenBigPic. handle_ShowAD_BigPic resets the flag for the
                // next show. If interPlayGuard has already reported fail_to_show, the hide sends
                // nothing more.
                boolean hiddenReported = setAdHiddenBigPicFlag == 1;
                setAdHiddenBigPicFlag = 1;
                Cocos2dxActivity.ad_on_play = false;
                if (hiddenReported)
                    return;
                // mInterstitial_show is still nonzero only if onAdDisplayed never ran for this
                // show. Example: a show armed at time T gets no display callback, and the hide
                // then reports fail_to_show.
                if (mInterstitial_show == 0)
                    AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHiddenBigPic(\"success\")");
                else
                    AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHiddenBigPic(\"fail_to_show\")");
            }

            // A failed load reports fail_to_show only when ad_on_play says a show is in progress,
            // so failures of background preloads send nothing to the game.
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                LogD(TAGAds, "mMaxAdListener onAdLoadFailed errorCode:" + error.getMessage());
                preloadBigPicFlag = 0;
                boolean tmpaddisplay = Cocos2dxActivity.ad_on_play;
                Cocos2dxActivity.ad_on_play = false;
                if (setAdHiddenBigPicFlag == 0 && tmpaddisplay)
                    AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHiddenBigPic(\"fail_to_show\")");

            }

        };//-----------MaxAdListener end


        // Shared by both rewarded slots. The ad unit id picks the slot, and any id other than
        // adUnitId_reward is handled as slot 2.
        MaxRewardedAdListener rewardedListener = new MaxRewardedAdListener() {//-----------MaxRewardedAdListener begin
            public void onAdClicked(MaxAd ad) {
                LogD(TAGAds, "mMaxRewardedAdListener onAdClicked setAdHiddenFlag:" + setAdHiddenFlag);

                // Clicks that arrive after the show has been closed out are not reported.
                if (setAdHiddenFlag == 0)
                    AppActivity.callJsFunction_fromOutside("GameCtr.adCtr.setAdClick(\"Reward\")");

            }

            public void onAdHidden(MaxAd ad) {
                // setAdHiddenFlag makes the hide handling run once per show. onAdDisplayFailed and
                // rewardPlayGuard also set it, and a later onAdHidden then does nothing.
                if (setAdHiddenFlag == 1) {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdHidden setAdHiddenFlag==1");
                    return;
                }

                setAdHiddenFlag = 1;

                rewardOnplay = 0;
                Cocos2dxActivity.ad_on_play = false;
                // A view longer than 20 s counts as played even without onUserRewarded. Example:
                // shown at 10 000 ms and hidden at 35 000 ms gives 25 000 > 20 000, so setAdPlayed
                // is sent once.
                long timePass = System.currentTimeMillis() - adWatchTime;
                if (timePass > 1000 * 20 && setPlayFlag == 0) {
                    setPlayFlag = 1;
                    AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdPlayed(\"supersonic\")");
                }

                if (ad.getAdUnitId().equals(adUnitId_reward)) {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdHidden1 timePass" + timePass + ",setPlayFlag:" + setPlayFlag);

                    // The game is told "not ready" only when the other slot has no ad to fall back
                    // on.
                    if (!rewardedAd2.isReady()) {
                        adReadyFlag = 0;
                        AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdNotReady()");
                    }
                    AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHidden()");
                    // Zeroing the fetch time bypasses the 30 s throttle, so the slot just used
                    // reloads immediately.
                    rewardFetchTime = 0;
                    onRewardedViewFetch(1);
                } else {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdHidden2 timePass" + timePass + ",setPlayFlag:" + setPlayFlag);
                    if (!rewardedAd.isReady()) {
                        adReadyFlag = 0;
                        AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdNotReady()");
                    }
                    AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHidden()");
                    rewardFetchTime2 = 0;
                    onRewardedViewFetch(2);
                }
            }

            //onAdDisplayed
            public void onAdDisplayed(MaxAd ad) {
                // Clearing mReward_show disarms rewardPlayGuard for this show. The other slot is
                // then fetched, subject to its throttle, so a backup loads while this ad plays.
                mReward_show = 0;
                if (ad.getAdUnitId().equals(adUnitId_reward)) {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdDisplayed1");
                    onRewardedViewFetch(2);
                } else {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdDisplayed2");
                    onRewardedViewFetch(1);
                }
            }


            // MAX Reward Ad Listener
            public void onAdLoaded(MaxAd ad) {
                // A load on either slot marks the game ready, so one ready slot is enough.
                adReadyFlag = 1;
                if (ad.getAdUnitId().equals(adUnitId_reward)) {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdLoaded1");
                    fetchFailNumber = 0;
                } else {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdLoaded2");
                    fetchFailNumber2 = 0;
                }

                AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdReady()");
            }

            // Marks "not ready" only if the other slot is also empty, counts the failure, then
            // retries the same slot after 3 s through the throttle.
            public void onAdLoadFailed(final String adUnitId, MaxError error) {
                if (adUnitId.equals(adUnitId_reward)) {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdLoadFailed1 errorCode:" + error.getMessage() + ",adUnitId:" + adUnitId);
                    if (!rewardedAd2.isReady()) {
                        adReadyFlag = 0;
                        AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdNotReady()");
                    }

                    fetchFailNumber++;
                    // From the fourth consecutive failure on, the fetch time is kept, so the 3 s
                    // retry is skipped until 30 s have passed since the last load. Example:
                    // failures 1 to 3 reload after 3 s; after failure 4 a reload waits for a call
                    // made past that window.
                    if (fetchFailNumber < 4)
                        rewardFetchTime = 0;

                } else {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdLoadFailed2 errorCode:" + error.getMessage() + ",adUnitId:" + adUnitId);
                    if (!rewardedAd.isReady()) {
                        adReadyFlag = 0;
                        AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdNotReady()");
                    }

                    fetchFailNumber2++;
                    if (fetchFailNumber2 < 4)
                        rewardFetchTime2 = 0;

                }


                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adUnitId.equals(adUnitId_reward))
                            onRewardedViewFetch(1);
                        else
                            onRewardedViewFetch(2);
                    }
                }, 1000 * 3);
            }

            // Reports the reward once per show. If onAdHidden already closed the show, setAdHidden
            // is sent again so that it follows setAdPlayed.
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                LogD(TAGAds, "mMaxRewardedAdListener onUserRewarded");
                rewardOnplay = 0;
                if (setPlayFlag == 0) {
                    setPlayFlag = 1;
                    AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdPlayed(\"supersonic\")");

                    if (setAdHiddenFlag == 1) {
                        AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHidden()");
                    }
                }
            }

            // Closes out the show at once, so a later onAdHidden is ignored, then refetches the
            // same slot. The fetch time is not reset, so within 30 s of that slot's last load the
            // refetch is skipped.
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                rewardOnplay = 0;
                setAdHiddenFlag = 1;
                Cocos2dxActivity.ad_on_play = false;
                AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHidden()");
                if (ad.getAdUnitId().equals(adUnitId_reward)) {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdDisplayFailed1 errorCode:" + error.getMessage());
                    onRewardedViewFetch(1);
                } else {
                    LogD(TAGAds, "mMaxRewardedAdListener onAdDisplayFailed2 errorCode:" + error.getMessage());
                    onRewardedViewFetch(2);
                }

            }
        };
        //----------- RewardedAdListener end


        //---------Revenue beigin
        MaxAdRevenueListener revenueListener = new MaxAdRevenueListener() {
            // One revenue listener serves all three ad objects and forwards each valid impression
            // to the game as Base64-encoded JSON.
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                LogD(TAGAds, "onAdRevenuePaid called");

                double revenue = ad.getRevenue();
                String countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
                String networkName = ad.getNetworkName();
                String adUnitId = ad.getAdUnitId();
                MaxAdFormat adFormat = ad.getFormat();
                String placement = ad.getPlacement();
                String networkPlacement = ad.getNetworkPlacement();

                if (revenue == -1) {
                    // Invalid impression-level ad revenue
                    LogD(TAGAds, "onAdRevenuePaid error");
                    return;
                }

                LogD(TAGAds, "onAdRevenuePaid revenue::" + revenue +
                        " countryCode::" + countryCode +
                        " networkName::" + networkName +
                        " adUnitId::" + adUnitId +
                        " adFormat::" + adFormat.getLabel() +
                        " placement::" + placement +
                        " networkPlacement::" + networkPlacement);


                try {
                    // Ten fixed decimals in Locale.US give a dot separator and no exponent
                    // notation. Example: 0.00012 becomes "0.0001200000".
                    String result = String.format(Locale.US, "%.10f", revenue);

                    LogD(TAGAds, "onAdRevenuePaid revenueStr::" + result);

                    // placement and networkPlacement are only logged; they are not put in the
                    // JSON.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("revenue", result);
                    jsonObject.put("countryCode", countryCode);
                    jsonObject.put("networkName", networkName);
                    jsonObject.put("adUnitId", adUnitId);
                    jsonObject.put("adFormat", adFormat.getLabel());

                    String content = jsonObject.toString();
                    byte[] bt = content.getBytes(StandardCharsets.UTF_8);
                    // NO_WRAP Base64 yields only letters, digits, +, / and =, so the payload fits
                    // inside the double-quoted JS argument with no escaping and no line breaks.
                    String strContent = Base64.encodeToString(bt, Base64.NO_WRAP);
                    AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdRevenueStatistics(\"" + strContent + "\")");
                } catch (Exception e) {
                    LogD(TAGAds, "onAdRevenuePaid json error::" + e.getMessage());
                    e.printStackTrace();
                }
            }
        };

        //----------  Revenue end


        interstitialAd = new MaxInterstitialAd(adUnitId_inter, mActivity);
        // The interstitial is a new instance, while the rewarded ads come from getInstance keyed
        // by ad unit id.
        interstitialAd.setListener(mMaxAdListener);
        interstitialAd.setRevenueListener(revenueListener);


        //---reward init

        rewardedAd = MaxRewardedAd.getInstance(adUnitId_reward, mActivity);
        rewardedAd.setListener(rewardedListener);
        rewardedAd.setRevenueListener(revenueListener);

        rewardedAd2 = MaxRewardedAd.getInstance(adUnitId_reward2, mActivity);
        rewardedAd2.setListener(rewardedListener);
        rewardedAd2.setRevenueListener(revenueListener);

        // Zeroed fetch times let the first onRewardedViewFetch for each slot load at once.
        rewardOnplay = 0;
        rewardFetchTime = 0;
        rewardFetchTime2 = 0;

        // Slot 2 is not loaded here. It is first fetched when slot 1 displays or through later
        // handle_ calls, and nothing loads at all if the game is not yet ready.
        if (CommonFunc.gameReadyStatus == 1) {
            onRewardedViewFetch(1);
            if (interstitial_on)
                interstitialAd.loadAd();
        }

    }//-------reward init end

    //************************************* end maxInit  ---------------------

    private void onRewardedViewFetch(int orderFlag) {
        long temptime = System.currentTimeMillis();
        long timepass = 0;


        if (orderFlag == 2) {

            timepass = temptime - rewardFetchTime2;
            if (timepass > 1000 * 30) {
                LogD(TAGAds, "onRewardedViewFetch2:" + timepass);
                rewardFetchTime2 = temptime;
                rewardedAd2.loadAd();
            } else {
                LogD(TAGAds, "onRewardedViewFetch2 timePass:" + timepass);
            }

        } else {
            timepass = temptime - rewardFetchTime;
            if (timepass > 1000 * 30) {
                LogD(TAGAds, "onRewardedViewFetch:" + timepass);
                rewardFetchTime = temptime;
                rewardedAd.loadAd();
            } else {
                LogD(TAGAds, "onRewardedViewFetch timePass:" + timepass);
            }
        }
    }

    //================================== onResume =====
    public void onResume() {

    }
    //================================== end onResume ============

    public void onPause() {

    }

    /**
     * Sets whether LogD writes to logcat.
     */
    public void adPreSet(boolean debug) {
        bDebug = debug;
    }

    //========================= handle_ShowAD
    public void handle_ShowAD(String type) {

        // Shows a rewarded ad, preferring slot 1. A request made while a show is running is
        // ignored. Otherwise the game gets setAdHidden from a listener, from the guard, or at once
        // when nothing can show.
        LogD(TAGAds, "handle_ShowAD");

        // Before init, both "not ready" and "hidden" are sent so the game does not wait for a
        // show.
        if (initFinish != 4) {
            adReadyFlag = 0;
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdNotReady()");
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHidden()");
            return;
        }

        if (rewardOnplay != 0) {
            return;
        }

        if (rewardedAd.isReady()) {
            LogD(TAGAds, "handle_ShowAD ad1");
            // The per-show flags are reset before showAd so that this show's callbacks start
            // clean. rewardShowTime is captured so the guard acts on this show only, not on a
            // later one.
            adWatchTime = System.currentTimeMillis();
            Cocos2dxActivity.ad_on_play = true;
            final long rewardShowTime = System.currentTimeMillis();
            mReward_show = rewardShowTime;
            rewardOnplay = 1;
            setPlayFlag = 0;
            setAdHiddenFlag = 0;
            rewardedAd.showAd();

            Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardPlayGuard(rewardShowTime);
                }
            }, maxWaitTime_reward);
        } else if (rewardedAd2.isReady()) {
            LogD(TAGAds, "handle_ShowAD ad2");
            adWatchTime = System.currentTimeMillis();
            Cocos2dxActivity.ad_on_play = true;
            final long rewardShowTime = System.currentTimeMillis();
            mReward_show = rewardShowTime;
            rewardOnplay = 1;
            setPlayFlag = 0;
            setAdHiddenFlag = 0;
            rewardedAd2.showAd();

            Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardPlayGuard(rewardShowTime);
                }
            }, maxWaitTime_reward);
        } else {
            LogD(TAGAds, "handle_ShowAD can not play now, rewardOnplay:" + rewardOnplay);
            adReadyFlag = 0;
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdNotReady()");
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHidden()");
            // With no ad ready, slot 1 is fetched if its throttle window has passed; otherwise
            // slot 2 is tried. Example: slot 1 loaded 10 s ago, so slot 2 is fetched.
            long timepass = System.currentTimeMillis() - rewardFetchTime;

            if (timepass > 1000 * 30) {
                onRewardedViewFetch(1);
            } else {
                onRewardedViewFetch(2);
            }

        }

    }//end handle_ShowAD


    /**
     * Applies the consent choice to AppLovin, with do-not-sell set to its opposite, and to the
     * Facebook ad settings: an empty options array when consent is given, otherwise the "LDU"
     * option with the arguments 1 and 1000.
     */
    public void setConsent(boolean tag) {
        LogD(TAGAds,"setConsent status:" + tag);

        AppLovinPrivacySettings.setHasUserConsent( tag, mActivity );
        AppLovinPrivacySettings.setDoNotSell( !tag, mActivity );

        if (tag)
            AdSettings.setDataProcessingOptions(new String[] {});
        else
            AdSettings.setDataProcessingOptions(new String[] {"LDU"}, 1, 1000);


    }

//========================= handle_PreloadAD
    public void handle_PreloadAD() {
        // Reports rewarded readiness to the game. When neither slot is ready, it also starts a
        // fetch, choosing the slot the same way handle_ShowAD does.
        LogD(TAGAds,"handle_PreloadAD");

        if (initFinish != 4) {
            LogD(TAGAds,"handle_PreloadAD ad not ready initFinish != 4");
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdNotReady()");
            return;
        }

        if (!rewardedAd.isReady() && !rewardedAd2.isReady()) {
            LogD(TAGAds,"handle_PreloadAD ad not ready");
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdNotReady()");
            long timepass = System.currentTimeMillis() - rewardFetchTime;
            if (timepass > 1000 * 30)
                onRewardedViewFetch(1);
            else
                onRewardedViewFetch(2);
        } else {
            LogD(TAGAds,"handle_PreloadAD ad ready");
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdReady()");
        }

    }//========================= end handle_PreloadAD
//========================= handle_PreloadAD_BigPic
    public void handle_PreloadAD_BigPic() {
        // Reports interstitial readiness. If no ad is ready and no load is pending, it sends "not
        // ready" once and starts a load; while a load is pending, repeated calls send nothing.
        LogD(TAGAds, "handle_PreloadAD_BigPic");
        if (initFinish != 4) {
            LogD(TAGAds, "handle_PreloadAD_BigPic ad not ready initFinish != 4");
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdNotReadyBigPic()");
            return;
        }

        if (interstitialAd.isReady()) {
            LogD(TAGAds, "handle_PreloadAD_BigPic setAdReadyBigPic");
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdReadyBigPic()");
        } else {
            if (preloadBigPicFlag == 0) {
                preloadBigPicFlag = 1;
                LogD(TAGAds, "handle_PreloadAD_BigPic setAdNotReadyBigPic");
                AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdNotReadyBigPic()");
                if (interstitial_on) {
                    interstitialAd.loadAd();
                }
            }

        }

    }//========================= end handle_PreloadAD_BigPic

//========================= handle_ShowAD_BigPic
    public void handle_ShowAD_BigPic(String type){
        // Shows the interstitial if it is ready, otherwise answers not_ready at once. A shown ad
        // is checked by interPlayGuard after 3 s.
        LogD( TAGAds, "handle_ShowAD_BigPic" );

        if (initFinish != 4) {
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHiddenBigPic(\"not_ready\")");
            return;
        }

        if( !interstitialAd.isReady() ){
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHiddenBigPic(\"not_ready\")");
        } else {
            // Resetting the flags lets this show's callbacks report a hide result and lets a later
            // preload start a new load.
            preloadBigPicFlag = 0;
            setAdHiddenBigPicFlag = 0;

            final long showTime = System.currentTimeMillis();
            mInterstitial_show = showTime;
            Cocos2dxActivity.ad_on_play = true;
            interstitialAd.showAd();
            Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interPlayGuard(showTime);
                }
            }, maxWaitTime_inter);
        }

    }//========================= end handle_ShowAD_BigPic

//========================= handle_UpdateAdStatus
    public void handle_UpdateAdStatus() {
        // Refreshes adReadyFlag from the two slots. When neither is ready, it also clears
        // rewardOnplay, which lets handle_ShowAD accept a new request.
        LogD( TAGAds, "handle_UpdateAdStatus" );

        if (initFinish != 4) {
            adReadyFlag = 0;
            return;
        }

        if (rewardedAd.isReady() || rewardedAd2.isReady()) {
            adReadyFlag = 1;
        } else {
            adReadyFlag = 0;
            rewardOnplay = 0;
        }

    }//---------------end handle_UpdateAdStatus
//========================= vedioGuard
    // Treats a rewarded ad that is still marked as playing after the delay as failed.
    private void rewardPlayGuard(long playAdTime) {

        // Acts only if the play state is still on and mReward_show still holds this show's time; a
        // display callback or a newer show changes mReward_show and disarms the guard. Example: a
        // show at 5 000 ms that displays at 6 000 ms sets it to 0, so the check at 35 000 ms does
        // nothing.
        if (Cocos2dxActivity.ad_on_play && (mReward_show == playAdTime)) {
            LogD(TAGAds, "rewardPlayGuard play fail mReward_show:" + mReward_show);
            rewardOnplay = 0;
            // Marking the show as closed makes a late onAdHidden from it return early.
            setAdHiddenFlag = 1;
            Cocos2dxActivity.ad_on_play = false;
            AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHidden()");
            onRewardedViewFetch(1);
        }
    }//========================= end vedioGuard

//========================= biginGuard
    // Treats an interstitial that has not been displayed after the delay as failed.
    private void interPlayGuard(long playAdTime) {

        // Uses the same show-time match as rewardPlayGuard, after 3 s. Unless onAdDisplayed
        // cleared mInterstitial_show or a newer show replaced it, the show counts as failed and a
        // reload starts.
        if (Cocos2dxActivity.ad_on_play && (mInterstitial_show == playAdTime)) {
            LogD(TAGAds, "interPlayGuard play fail mInterstitial_show:" + mInterstitial_show);
            if (interstitial_on) {
                preloadBigPicFlag = 1;
                interstitialAd.loadAd();
            }

            Cocos2dxActivity.ad_on_play = false;
            if (setAdHiddenBigPicFlag == 0)
                AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdHiddenBigPic(\"fail_to_show\")");
            setAdHiddenBigPicFlag = 1;
        }
    }//========================= end biginGuard


}
