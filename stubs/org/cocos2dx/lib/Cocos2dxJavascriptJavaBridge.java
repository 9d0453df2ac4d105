// Stand-in for the Cocos2d-x engine's JavaScript bridge: it runs no JavaScript, it writes each
// script that reached the game's scripts to android.util.Log under the tag below.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
