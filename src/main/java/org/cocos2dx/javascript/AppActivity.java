/*
 * Builds the ad manager and the customer service when Android creates the activity, and keeps the
 * live activity in a static field, so the static callJs methods can only be used after onCreate
 * has run. Resume and pause are passed to the ad manager after the engine has handled them, which
 * also needs onCreate first. Both callJs methods end in the same single post to the GL thread.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's main activity. The game's scripts reach the ad manager and the customer service
 * through the static fields below, and hear back through the two callJs methods.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Not set in this class; the sign-in test expects the sign-in activity to fill this field and
     * gActivity.
     */
    public static GoogleSignInClient mGoogleSignInClient;
    public static Activity gActivity;
    public static AdManager_MAX adManager;
    public static CustomerService_aihelp customerService;
    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        adManager = new AdManager_MAX(this);
        customerService = new CustomerService_aihelp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPause();
    }

    /**
     * Hands the script to the engine's JavaScript bridge on the GL thread.
     */
    public static void callJsFunction_fromOutside(final String js) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Used by the sign-in flow, which can report before the main scene runs.
     */
    public static void callJsFunctionBeforeMainScene_fromOutside(final String js) {
        callJsFunction_fromOutside(js);
    }
}
