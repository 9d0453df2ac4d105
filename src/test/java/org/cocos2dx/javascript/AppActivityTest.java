/*
 * Launches AppActivity through Robolectric's full setup, then checks that both managers were
 * created and that a script handed to callJsFunction_fromOutside reaches the bridge's log once the
 * main looper idles.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchCreatesTheManagersAndScriptsReachTheBridge() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertNotNull(AppActivity.adManager);
        assertNotNull(AppActivity.customerService);

        AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setAdReady()");
        Bridge.idle(0);
        assertEquals(List.of("GameCtr.dataCtr.setAdReady()"), Bridge.scripts());
    }
}
