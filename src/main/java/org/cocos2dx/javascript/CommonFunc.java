/*
 * One static readiness flag, on which the ad manager's loading depends.
 */
package org.cocos2dx.javascript;

public class CommonFunc {
    /**
     * 0 until the game's scripts set it to 1 once their main scene runs.
     */
    public static int gameReadyStatus = 0;
}
