/*
 * Checks CustomerService_aihelp through the instance AppActivity creates, reading its calls as log
 * lines: AIHelpSupport's under its own tag, and csInit attempts under "Cs:". Requests do nothing
 * until the service is preset and initialized; setUp resets the static unread count, which would
 * otherwise carry over between tests.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.aihelp.init.AIHelpSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The customer service jobs, called as the game's scripts call the one that AppActivity holds. */
@RunWith(RobolectricTestRunner.class)
public class CustomerService_aihelpTest {

    private static final String USER = "{\"uid\":\"7\",\"userName\":\"Ann\",\"serverID\":\"s1\",\"tag1\":\"vip\",\"tag2\":\"new\",\"showType\":\"CS\"}";

    private CustomerService_aihelp cs;

    @Before
    public void setUp() {
        AIHelpSupport.unreadReplies = 0;
        Robolectric.buildActivity(AppActivity.class).setup();
        cs = AppActivity.customerService;
    }

    private void init() {
        // A non-empty domain lets init succeed; the retry test passes an empty one.
        cs.csPreSet(true, "key", "game.aihelp.net", "game_app_id");
        cs.csInit();
        Bridge.idle(0);
    }

    private static List<String> aihelp(String call) {
        return Bridge.logs("AIHelpSupport").stream().filter(msg -> msg.startsWith(call)).collect(Collectors.toList());
    }

    private static int csInitCalls() {
        // Counts csInit entries, one for each attempt that actually ran.
        return (int) Bridge.logs("Cs:").stream().filter(msg -> msg.equals("csInit")).count();
    }

    @Test
    public void initSucceedsOnceAndIsRetriedUntilItDoes() {
        cs.csPreSet(true, "key", "", "game_app_id");
        cs.csInit();
        Bridge.idle(0);
        cs.csInit();
        Bridge.idle(0);
        // With an empty domain both calls log csInit, so a failed init is tried again.
        assertEquals(2, csInitCalls());

        init();
        cs.csInit();
        // The third attempt succeeds; the call after it logs nothing, so a finished init is not
        // repeated.
        assertEquals(3, csInitCalls());
    }

    @Test
    public void aRequestBeforeInitStartsInitAndIsDropped() throws Exception {
        cs.csPreSet(true, "key", "game.aihelp.net", "game_app_id");
        cs.updateUserInfoAndShowService(USER, true);
        Bridge.idle(0);
        // The request triggers one init attempt but is not replayed afterwards: no login or show
        // follows.
        assertEquals(1, csInitCalls());
        assertEquals(List.of(), aihelp("login"));
        assertEquals(List.of(), aihelp("show"));
    }

    @Test
    public void theFirstRequestLogsInAndShowsTheHumanEntrance() throws Exception {
        init();
        cs.updateUserInfoAndShowService(USER, true);
        Bridge.idle(0);
        List<String> login = aihelp("login");
        assertEquals(1, login.size());
        // tag1 and tag2 are joined into userTags as vip,new, and customData carries the JSON
        // without them.
        assertTrue(login.get(0).startsWith("login 7 userName=Ann serverId=s1 userTags=vip,new customData="));
        assertTrue(login.get(0).endsWith("{\"uid\":\"7\",\"userName\":\"Ann\",\"serverID\":\"s1\",\"showType\":\"CS\"}"));
        // showType CS on a shown request opens entrance E001 for uid 7.
        assertEquals(1, aihelp("show E001 for 7").size());
    }

    @Test
    public void laterRequestsUpdateTheUserAndWithoutShowTypeOpenTheFaq() throws Exception {
        init();
        cs.updateUserInfoAndShowService(USER, false);
        Bridge.idle(0);
        cs.updateUserInfoAndShowService("{\"uid\":\"7\",\"userName\":\"Bo\"}", true);
        Bridge.idle(0);
        assertEquals(1, aihelp("login").size());
        // A user already logged in is updated, not logged in again.
        assertEquals(1, aihelp("updateUserInfo 7 userName=Bo").size());
        assertEquals(1, aihelp("show").size());
        // With no showType, the one show goes to E002.
        assertEquals(1, aihelp("show E002 for 7").size());
    }

    @Test
    public void aRequestWithoutUidSendsNothing() throws Exception {
        init();
        cs.updateUserInfoAndShowService("{\"userName\":\"Ann\",\"showType\":\"CS\"}", true);
        Bridge.idle(0);
        assertEquals(List.of(), aihelp("login"));
        assertEquals(List.of(), aihelp("show"));
    }

    @Test
    public void thePushTokenIsSentOncePerLogin() throws Exception {
        init();
        cs.csPushTokenSet("token-1");
        // Nothing is sent before a user is logged in.
        assertEquals(List.of(), aihelp("setPushTokenAndPlatform"));

        cs.updateUserInfoAndShowService(USER, false);
        Bridge.idle(0);
        cs.csPushTokenSet("token-1");
        assertEquals(List.of("setPushTokenAndPlatform token-1 FIREBASE for 7"), aihelp("setPushTokenAndPlatform"));

        cs.userLogout();
        assertEquals(List.of("logout"), aihelp("logout"));
        ShadowLog.clear();
        cs.updateUserInfoAndShowService(USER, false);
        Bridge.idle(0);
        assertEquals(1, aihelp("login").size());
        // The new login resends the stored token without another csPushTokenSet call.
        assertEquals(List.of("setPushTokenAndPlatform token-1 FIREBASE for 7"), aihelp("setPushTokenAndPlatform"));
    }

    @Test
    public void unreadRepliesReachTheGameOffsetByAThousand() throws Exception {
        init();
        cs.updateUserInfoAndShowService(USER, false);
        Bridge.idle(0);
        AIHelpSupport.unreadReplies = 3;
        cs.getUnReadMessageCount();
        Bridge.idle(0);
        // 3 unread replies reach the game as 1003.
        assertEquals(List.of("GameCtr.dataCtr.setFeedNumAndShow(\"1003\")"), Bridge.scripts());
    }
}
