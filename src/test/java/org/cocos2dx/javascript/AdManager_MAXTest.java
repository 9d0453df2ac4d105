/*
 * Compares the scripts the game receives after each ad call, read back from the bridge's log. SDK
 * callbacks are posted to the main looper, so each test advances it with Bridge.idle. Timed rules
 * (loads 6 s after init, retries 3 s apart, a 30 s guard) are checked by idling exact numbers of
 * seconds.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.applovin.mediation.ads.MaxFullscreenAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The ad jobs, called as the game's scripts call the ad manager that AppActivity holds. */
@RunWith(RobolectricTestRunner.class)
public class AdManager_MAXTest {

    private static final String READY = "GameCtr.dataCtr.setAdReady()";
    private static final String NOT_READY = "GameCtr.dataCtr.setAdNotReady()";
    private static final String HIDDEN = "GameCtr.dataCtr.setAdHidden()";
    private static final String PLAYED = "GameCtr.dataCtr.setAdPlayed(\"supersonic\")";
    private static final String READY_BIG_PIC = "GameCtr.dataCtr.setAdReadyBigPic()";
    private static final String NOT_READY_BIG_PIC = "GameCtr.dataCtr.setAdNotReadyBigPic()";

    private AppActivity activity;
    private AdManager_MAX ads;

    @Before
    public void setUp() {
        // These switches are static and the activity is built after them, so every test starts
        // with fills, no taps and zero revenue.
        MaxFullscreenAd.noFill = false;
        MaxFullscreenAd.viewerTaps = false;
        MaxFullscreenAd.revenue = 0;
        Cocos2dxActivity.ad_on_play = false;
        // With 1, loads start on their own after init; with 0 they wait for a preload call, as the
        // test that sets 0 shows.
        CommonFunc.gameReadyStatus = 1;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ads = AppActivity.adManager;
    }

    /** Initializes the SDK and waits for maxInit, then forgets what the game received. */
    private void init() {
        ads.adPreSet(true);
        ads.adInit();
        // 6 s covers the SDK start plus the timed first loads; clearing the log leaves each test
        // only its own scripts.
        Bridge.idle(6);
        ShadowLog.clear();
    }

    /** What the game received, less the revenue reports. */
    private static List<String> events() {
        // Every shown ad also sends a revenue report; dropping those keeps the event lists exact.
        return Bridge.scripts().stream().filter(s -> !s.contains("setAdRevenueStatistics")).collect(Collectors.toList());
    }

    private static String hiddenBigPic(String result) {
        return "GameCtr.dataCtr.setAdHiddenBigPic(\"" + result + "\")";
    }

    private boolean unitReady(String adUnitId) {
        return MaxRewardedAd.getInstance(adUnitId, activity).isReady();
    }

    @Test
    public void initLoadsBothFormatsSixSecondsAfterTheSdkOnceTheGameIsReady() {
        ads.adPreSet(true);
        ads.adInit();
        // Nothing at 5 s and both formats ready at 6 s, so the loads start 6 s after adInit.
        Bridge.idle(5);
        assertEquals(List.of(), Bridge.scripts());
        Bridge.idle(1);
        assertEquals(List.of(READY, READY_BIG_PIC), Bridge.scripts());
        assertEquals(1, AdManager_MAX.getAdReadyFlag());
    }

    @Test
    public void everyCallAnswersNotReadyBeforeInit() {
        ads.handle_PreloadAD();
        ads.handle_ShowAD("reward");
        ads.handle_PreloadAD_BigPic();
        ads.handle_ShowAD_BigPic("inter");
        ads.handle_UpdateAdStatus();
        Bridge.idle(0);
        // Before init every call refuses: the rewarded show sends NOT_READY and HIDDEN, the
        // interstitial show one not_ready hide, and the status update nothing.
        assertEquals(List.of(NOT_READY, NOT_READY, HIDDEN, NOT_READY_BIG_PIC, hiddenBigPic("not_ready")), Bridge.scripts());
        assertEquals(0, AdManager_MAX.getAdReadyFlag());
    }

    @Test
    public void whileTheGameIsNotReadyThePreloadHandlersStartTheFirstLoads() {
        CommonFunc.gameReadyStatus = 0;
        init();
        // One second past the 6 s start still loads nothing while the game is not ready.
        Bridge.idle(1);
        assertEquals(List.of(), Bridge.scripts());

        ads.handle_PreloadAD();
        ads.handle_PreloadAD_BigPic();
        ads.handle_PreloadAD_BigPic();
        Bridge.idle(0);
        // Each first preload answers not-ready at once and starts a load; the repeated
        // interstitial preload adds no script; both loads land on the idle.
        assertEquals(List.of(NOT_READY, NOT_READY_BIG_PIC, READY, READY_BIG_PIC), Bridge.scripts());

        ShadowLog.clear();
        ads.handle_PreloadAD();
        ads.handle_PreloadAD_BigPic();
        assertEquals(List.of(READY, READY_BIG_PIC), Bridge.scripts());
    }

    @Test
    public void aReadyRewardedAdPlaysWhileTheOtherUnitLoads() {
        init();
        ads.handle_ShowAD("reward");
        Bridge.idle(0);
        List<String> scripts = Bridge.scripts();
        // One PLAYED before one HIDDEN; afterwards unit 1 has reloaded and unit 2, loaded after
        // the show began, is ready too.
        assertEquals(1, Collections.frequency(scripts, PLAYED));
        assertEquals(1, Collections.frequency(scripts, HIDDEN));
        assertTrue(scripts.indexOf(PLAYED) < scripts.indexOf(HIDDEN));
        assertFalse(Cocos2dxActivity.ad_on_play);
        assertTrue(unitReady(ads.adUnitId_reward2));
        assertTrue(unitReady(ads.adUnitId_reward));

        // The 30 s guard stays silent for an ad that was displayed.
        Bridge.idle(30);
        assertEquals(1, Collections.frequency(Bridge.scripts(), HIDDEN));
    }

    @Test
    public void aShowWhileOneIsInProgressIsIgnoredUntilTheStatusUpdateClearsIt() {
        init();
        ads.handle_ShowAD("reward");
        ads.handle_ShowAD("reward");
        ads.handle_UpdateAdStatus();
        // No idle has run, so the first show's callbacks and unit 2's load are still queued: the
        // second show sends nothing, and the status update finds no unit ready.
        assertEquals(0, AdManager_MAX.getAdReadyFlag());
        assertEquals(List.of(), Bridge.scripts());

        ads.handle_ShowAD("reward");
        // The cleared state lets this show through, but unit 1 was used up by the first show, so
        // it is refused at once.
        assertEquals(List.of(NOT_READY, HIDDEN), Bridge.scripts());
    }

    @Test
    public void theUnitsAlternateAndNotReadyIsSentOnlyWhenNeitherCanShow() {
        init();
        ads.handle_ShowAD("reward");
        Bridge.idle(0);
        MaxFullscreenAd.noFill = true;
        ShadowLog.clear();

        // Unit 1 plays; its reload fails, but unit 2 is still ready.
        ads.handle_ShowAD("reward");
        Bridge.idle(0);
        assertEquals(List.of(PLAYED, HIDDEN), events());
        assertFalse(unitReady(ads.adUnitId_reward));
        // Flag 1: unit 2, loaded after the first show, can still play.
        assertEquals(1, AdManager_MAX.getAdReadyFlag());

        // Unit 2 plays in its place; then neither can show, and both reloads fail.
        ShadowLog.clear();
        ads.handle_ShowAD("reward");
        Bridge.idle(0);
        // Unit 2's PLAYED, a NOT_READY before HIDDEN since neither unit remains ready, then one
        // NOT_READY for each failed reload.
        assertEquals(List.of(PLAYED, NOT_READY, HIDDEN, NOT_READY, NOT_READY), events());
        assertEquals(0, AdManager_MAX.getAdReadyFlag());
    }

    @Test
    public void failedLoadsRetryEveryThreeSecondsFourTimesThenWaitThirtySeconds() {
        MaxFullscreenAd.noFill = true;
        ads.adInit();
        Bridge.idle(6);
        assertEquals(List.of(NOT_READY), Bridge.scripts());
        Bridge.idle(3);
        assertEquals(2, Bridge.scripts().size());
        Bridge.idle(20);
        // Attempts at 6, 9, 12 and 15 s give four reports; idling on to 29 s adds none, because
        // the next try waits 30 s.
        assertEquals(List.of(NOT_READY, NOT_READY, NOT_READY, NOT_READY), Bridge.scripts());

        // Unit 1 was fetched less than 30 s ago, so the preload asks unit 2.
        MaxFullscreenAd.noFill = false;
        ShadowLog.clear();
        ads.handle_PreloadAD();
        Bridge.idle(0);
        // The preload answers NOT_READY at once; unit 2's load then succeeds on the idle.
        assertEquals(List.of(NOT_READY, READY), Bridge.scripts());
        assertTrue(unitReady(ads.adUnitId_reward2));
        assertFalse(unitReady(ads.adUnitId_reward));
    }

    @Test
    public void aShownInterstitialEndsInSuccessAndReloads() {
        init();
        ads.handle_ShowAD_BigPic("inter");
        // 3 s lets the reload after the show land: success comes first, then READY_BIG_PIC.
        Bridge.idle(3);
        assertEquals(List.of(hiddenBigPic("success"), READY_BIG_PIC), events());
        assertFalse(Cocos2dxActivity.ad_on_play);
    }

    @Test
    public void anInterstitialThatCannotLoadIsNotReady() {
        MaxFullscreenAd.noFill = true;
        init();
        ads.handle_ShowAD_BigPic("inter");
        ads.handle_PreloadAD_BigPic();
        ads.handle_PreloadAD_BigPic();
        Bridge.idle(0);
        ads.handle_PreloadAD_BigPic();
        // Three preloads around a failing load give only two NOT_READY_BIG_PIC reports.
        assertEquals(List.of(hiddenBigPic("not_ready"), NOT_READY_BIG_PIC, NOT_READY_BIG_PIC), Bridge.scripts());
    }

    @Test
    public void tapsAreReportedForBothFormats() {
        MaxFullscreenAd.viewerTaps = true;
        init();
        ads.handle_ShowAD("reward");
        ads.handle_ShowAD_BigPic("inter");
        Bridge.idle(0);
        List<String> scripts = Bridge.scripts();
        assertTrue(scripts.contains("GameCtr.adCtr.setAdClick(\"Reward\")"));
        assertTrue(scripts.contains("GameCtr.adCtr.setAdClick(\"Interstitial\")"));
        assertTrue(scripts.indexOf(hiddenBigPic("didClick")) < scripts.indexOf(hiddenBigPic("success")));
    }

    @Test
    public void eachShownAdReportsItsRevenueUnlessItIsInvalid() throws Exception {
        MaxFullscreenAd.revenue = 0.0125;
        init();
        ads.handle_ShowAD("reward");
        Bridge.idle(0);
        String prefix = "GameCtr.dataCtr.setAdRevenueStatistics(\"";
        String script = Bridge.scripts().get(0);
        assertTrue(script.startsWith(prefix));
        // Strips the prefix and the closing quote and parenthesis, leaving the Base64 JSON.
        String encoded = script.substring(prefix.length(), script.length() - 2);
        JSONObject revenue = new JSONObject(new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8));
        // Revenue is sent as text with ten decimals: 0.0125 becomes 0.0125000000.
        assertEquals("0.0125000000", revenue.getString("revenue"));
        assertEquals("US", revenue.getString("countryCode"));
        assertEquals("AppLovin", revenue.getString("networkName"));
        assertEquals(ads.adUnitId_reward, revenue.getString("adUnitId"));
        assertEquals("REWARDED", revenue.getString("adFormat"));

        // A negative revenue counts as invalid, so the interstitial's show sends no report.
        MaxFullscreenAd.revenue = -1;
        ShadowLog.clear();
        ads.handle_ShowAD_BigPic("inter");
        Bridge.idle(0);
        assertTrue(Bridge.scripts().stream().noneMatch(s -> s.startsWith(prefix)));
    }

    @Test
    public void consentReachesAppLovinAndFacebook() {
        ads.setConsent(false);
        ads.setConsent(true);
        // Declining consent also sets do-not-sell, and granting clears it; each call sets both.
        assertEquals(List.of("setHasUserConsent false", "setDoNotSell true", "setHasUserConsent true", "setDoNotSell false"),
                Bridge.logs("AppLovinPrivacySettings"));
        // Declining sets the LDU data-processing option with its two numbers; granting sends an
        // empty option list.
        assertEquals(List.of("setDataProcessingOptions [LDU] 1 1000", "setDataProcessingOptions []"), Bridge.logs("AdSettings"));
    }
}
