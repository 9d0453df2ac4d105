/*
 * A short-lived activity that signs in to Google and reports the result to the game's JavaScript
 * layer, then finishes. onCreate builds a client that asks for an ID token for the server client
 * id and for the email, and shares the client and the activity through AppActivity statics.
 * onStart reports a non-expired signed-in account directly; otherwise it launches the sign-in
 * screen, and onActivityResult passes the result to handleSignInResult. Success sends
 * Base64-encoded JSON with name, id, email and idToken, and failure sends "fail_" plus a reason.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInActivity extends Activity {

    private static final String TAG = "GoogleSignInActivity";
    /**
     * Static, so each onCreate replaces the client that AppActivity also holds.
     */
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that onActivityResult matches to recognise the sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final boolean bDebug = false;

    /**
     * The body is empty, so every LogD call in this class produces no output.
     */
    private void LogD(String tag,String s)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogD(TAG,"onCreate");
        // R.string.server_client_id在string.xml中定义的WEB应用程序ID
        String server_client_id=getString(R.string.server_client_id);
        LogD(TAG,"server_client_id:"+server_client_id);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(server_client_id)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Exposes the client and this activity to AppActivity through its static fields.
        AppActivity.mGoogleSignInClient = mGoogleSignInClient;
        AppActivity.gActivity = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogD(TAG,"onStart");
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Check if user has signed in (non-null) and account has not expired
        if (account != null && !account.isExpired()) {

            // 获取登录的账号，并发送到 JS 端
            try {
                // The JSON is Base64-encoded with NO_WRAP, so the argument has no quotes or line
                // breaks that could break the quoted JS call string.
                JSONObject userInfo = new JSONObject();
                userInfo.put("name",account.getDisplayName());
                userInfo.put("id",account.getId());
                userInfo.put("email",account.getEmail());
                userInfo.put("idToken",account.getIdToken());
                String info = userInfo.toString();
                AppActivity.callJsFunctionBeforeMainScene_fromOutside("GameCtr.OSCtr.nativeGetOSUserInfoCB(\""+ Base64.encodeToString(info.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)+"\")");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The activity closes right after reporting a cached account.
            finish();
        } else {
            // With no account or an expired one, the interactive sign-in starts.
            signIn();
        }
    }

    private void signIn() {
        LogD(TAG,"signIn");
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Goes through the wrapper below, which skips a null intent.
        safedk_Activity_startActivityForResult(this,signInIntent, RC_SIGN_IN);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogD(TAG,"onActivityResult requestCode::"+requestCode+"  resultCode::"+resultCode);
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        // Finishes for any request code, including ones not handled here.
        finish();
    }

    /**
     * There are three outcomes: an account is reported and the method returns, a null account
     * gives "login failed", or an ApiException gives its message.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        String errCode;
        LogD(TAG,"handleSignInResult");
        try {
            // Throws ApiException when sign-in failed or was cancelled.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account == null) {
                errCode = "login failed";
            }
            else {
                LogD(TAG, "handleSignInResult  Id::" + account.getId());
                LogD(TAG, "handleSignInResult  Name::" + account.getDisplayName());
                LogD(TAG, "handleSignInResult  GivenName::" + account.getGivenName());
                LogD(TAG, "handleSignInResult  FamilyName::" + account.getFamilyName());
                LogD(TAG, "handleSignInResult  Email::" + account.getEmail());
                LogD(TAG, "handleSignInResult  idtoken::" + account.getIdToken());
                LogD(TAG, "handleSignInResult  photoUrl::" + account.getPhotoUrl());

                try {
                    JSONObject userInfo = new JSONObject();
                    userInfo.put("name",account.getDisplayName());
                    userInfo.put("id",account.getId());
                    userInfo.put("email",account.getEmail());
                    userInfo.put("idToken",account.getIdToken());
                    String info = userInfo.toString();
                    AppActivity.callJsFunctionBeforeMainScene_fromOutside("GameCtr.OSCtr.nativeGetOSUserInfoCB(\""+ Base64.encodeToString(info.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)+"\")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returning here keeps the failure callback below from also running.
                return;
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            String signInResult = "failed code=" + e.getStatusCode();
            LogD(TAG,"handleSignInResult signInResult:"+signInResult);
            // The status code is only passed to the silent LogD; the exception message becomes the
            // reason.
            errCode = e.getMessage();
        }
        // The failure text is sent without Base64 encoding, as "fail_" followed by the reason.
        AppActivity.callJsFunctionBeforeMainScene_fromOutside("GameCtr.OSCtr.nativeGetOSUserInfoCB(\""+"fail_"+errCode+"\")");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Reports each touch to DetectTouchUtils before normal dispatch, and the dispatch result
        // is returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Logs the call and returns without starting anything when the intent is null. Otherwise it
     * passes the intent to BrandSafetyUtils.detectAdClick, then starts it for a result.
     */
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }
}
