/*
 * Has no assertions: it drives AppActivity through create, start and resume, and fails only if one
 * of those throws.
 */
package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the Android host here. Launches AppActivity as Android does.
 * Run it with: mvn -q test -Dtest=AppLaunch -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
    }
}
