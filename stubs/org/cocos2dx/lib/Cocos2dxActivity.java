// Stand-in for the Cocos2d-x engine's activity: no engine and no GL view, only what the game's
// Java side uses.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /** True while an ad plays over the game. */
    public static boolean ad_on_play = false;

    /** The stand-in has no GL thread: the runnable runs on the main thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
