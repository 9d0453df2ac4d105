/*
 * Starts GoogleSignInActivity once AppActivity is set up, so AppActivity's static fields exist.
 * The activity asks for an account with request code 9001; the tests answer that request with an
 * intent carrying the account's extras, then read the script sent back and check that the activity
 * finishes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Sign-in as the game starts it, with the account chooser's answer delivered through the host. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInActivityTest {

    /**
     * The JSON the test expects, field order included, since it is compared as encoded text.
     */
    private static final String ANN = "{\"name\":\"Ann\",\"id\":\"42\",\"email\":\"ann@example.com\",\"idToken\":\"id-token\"}";

    @Before
    public void setUp() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static GoogleSignInActivity start() {
        return Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
    }

    private static String userInfo(String payload) {
        return "GameCtr.OSCtr.nativeGetOSUserInfoCB(\"" + payload + "\")";
    }

    /** Has the chooser answer the activity's sign-in with Ann, signed in for the given time. */
    private static GoogleSignInActivity signInAnn(GoogleSignInActivity activity, long validForMillis) {
        // Fails here if the activity started no account request.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        // The answer copies the request and adds the account; the expiry is relative to now, so a
        // negative time gives an account that has already expired.
        Intent answer = new Intent(signIn.intent)
                .putExtra("id", "42")
                .putExtra("displayName", "Ann")
                .putExtra("email", "ann@example.com")
                .putExtra("idToken", "id-token")
                .putExtra("expirationTimeMillis", System.currentTimeMillis() + validForMillis);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
        Bridge.idle(0);
        return activity;
    }

    @Test
    public void aChosenAccountIsReportedAndTheActivityFinishes() {
        GoogleSignInActivity activity = signInAnn(start(), 3_600_000);
        // The script carries standard Base64 of a JSON with name, id, email and idToken, in that
        // order.
        String encoded = Base64.getEncoder().encodeToString(ANN.getBytes(StandardCharsets.UTF_8));
        assertEquals(List.of(userInfo(encoded)), Bridge.scripts());
        assertTrue(activity.isFinishing());
        // The sign-in activity, not AppActivity, ends up in gActivity.
        assertSame(activity, AppActivity.gActivity);
        assertNotNull(AppActivity.mGoogleSignInClient);
    }

    @Test
    public void aRememberedAccountIsReportedAtOnceUnlessItExpired() {
        signInAnn(start(), -1_000);
        // Expired: signInAnn sees the sign-in intent started again.
        signInAnn(start(), 3_600_000);
        ShadowLog.clear();
        // The account is now valid for an hour, so this start reports at once without asking.
        GoogleSignInActivity again = start();
        Bridge.idle(0);
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertEquals(1, Bridge.scripts().size());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aCancelledSignInReportsTheFailure() {
        GoogleSignInActivity activity = start();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        Bridge.idle(0);
        // A cancel is reported as a fail_ string, not as Base64.
        assertEquals(List.of(userInfo("fail_12501: Sign-in cancelled")), Bridge.scripts());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchesPassThroughSafeDk() {
        GoogleSignInActivity activity = start();
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        activity.dispatchTouchEvent(touch);
        // One touch gives one DetectTouchUtils log entry.
        assertEquals(1, Bridge.logs("DetectTouchUtils").size());
    }
}
