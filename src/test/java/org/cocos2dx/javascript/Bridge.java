/*
 * Reads what reached the game's scripts from Robolectric's ShadowLog, as the messages logged under
 * the engine bridge's TAG, and advances the main looper so posted tasks run. Entries accumulate,
 * so tests clear ShadowLog to see only later scripts.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

/** What reached the game's scripts through the engine's bridge. */
final class Bridge {

    static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
