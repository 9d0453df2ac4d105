/*
 * Connects the game to the AIHelp support SDK. csPreSet stores the debug flag, domain and app id,
 * and must run before csInit, which sets initFinish only when the SDK's init event reports
 * success. updateUserInfoAndShowService parses a JSON map of user fields. It logs the user in the
 * first time, updates the info after that, and opens the FAQ or human entrance. A push token is
 * sent only after init and a uid, and once per login. userLogout clears those login flags. Unread
 * message counts go to the JavaScript layer through AppActivity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import net.aihelp.config.LoginConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.event.Acknowledgment;
import net.aihelp.event.AsyncEventListener;
import net.aihelp.event.EventType;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerService_aihelp
{
    private final static String TAGCS="Cs:";
    private final Activity mActivity;
    private boolean bDebug = false;
    private String aihelp_app_key;
    private String aihelp_app_domain;
    private String aihelp_app_id;
    /**
     * Set only in the init callback. It gates both user updates and push token sending.
     */
    private boolean initFinish = false;
    /**
     * Keeps the last non-empty token so it can be sent later, once login completes.
     */
    private String pushToken = "";
    /**
     * True once the token has been sent. Logout resets it so the next login sends it again.
     */
    private boolean tokenSet = false;
    /**
     * Set once a non-empty uid has been parsed. Nothing here resets it.
     */
    private boolean uidset = false;
    private boolean isAihelpLogin = false;
    /**
     * 2 selects FAQEntrance and any other value selects humanEntrance. Each update call resets it
     * to 2.
     */
    private int showType = 0;
    private String aihelpUid = "";
    private String humanEntrance = "E001";
    private String FAQEntrance = "E002";
    private boolean setMessageListen = false;


    public CustomerService_aihelp(Activity activity)
    {
        mActivity = activity;
    }
    /**
     * Writes only when bDebug was turned on by csPreSet.
     */
    protected void LogD(String tag,String s)
    {
        if (bDebug) {
            Log.d(tag, s);
        }
    }

    private void showService()
    {
        LogD(TAGCS,"showService showType::"+showType);
        if (showType == 2) // 自助服务
        {
            LogD(TAGCS,"show entrance:"+FAQEntrance);
            AIHelpSupport.show(FAQEntrance);
        } else {
            LogD(TAGCS,"show entrance:"+humanEntrance);
            AIHelpSupport.show(humanEntrance);
        }
    }

    /**
     * Returns early only after a successful init. Each earlier call initializes again and
     * registers a new listener, using the domain and id stored by csPreSet.
     */
    public void csInit()
    {
        if (initFinish) return;
        LogD(TAGCS,"csInit");
        try {
            AIHelpSupport.initialize(mActivity, aihelp_app_domain, aihelp_app_id);
            AIHelpSupport.registerAsyncEventListener(EventType.INITIALIZATION,new AsyncEventListener() {
                @Override
                public void onAsyncEventReceived(String s, Acknowledgment acknowledgment) {
                    // Unregisters first, so each registration handles exactly one init event.
                    AIHelpSupport.unregisterAsyncEventListener(EventType.INITIALIZATION);
                    try {
                        JSONObject json = new JSONObject(s);

                        boolean isSuccess = json.getBoolean("isSuccess"); //如果isSuccess为 true则初始化成功，false为初始化失败
                        String message = json.getString("message");
                        LogD(TAGCS,"csInit onAsyncEventReceived isSuccess::"+isSuccess+"  message::"+message);
                        // On failure initFinish stays false, so the next update call runs csInit
                        // again.
                        if (isSuccess) {
                            initFinish = true;
                        }
                    } catch (JSONException e) {
                        LogD(TAGCS,"csInit onAsyncEventReceived JSON解析失败");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Errors from initialize or registration are logged and swallowed, and initFinish
            // stays false.
            Log.e(TAGCS, "invalid init params : ", e);
        }
    }
    public void csPreSet(boolean debug,String appKey,String appDomain,String appId)
    {
        bDebug = debug;
        aihelp_app_key = appKey;
        aihelp_app_domain = appDomain;
        aihelp_app_id = appId;
        if (bDebug)
        {
            AIHelpSupport.enableLogging(true);
        }
    }
    /**
     * An empty token keeps the stored one, which lets the login callback pass "" to send a token
     * that arrived earlier. For example, a token that arrives before init is only stored, and it
     * is sent once login succeeds with uidset true and tokenSet false.
     */
    public void csPushTokenSet(String token)
    {
        if (!token.isEmpty()) {
            pushToken = token;
        }
        if (initFinish && !pushToken.isEmpty()) {
            LogD(TAGCS,"csPushTokenSet pushToken:" + pushToken + ",uidset:"+uidset+",tokenSet:"+tokenSet+",bDebug:"+bDebug);
            if (uidset && !tokenSet) {
                // Firebase 推送
                AIHelpSupport.setPushTokenAndPlatform(pushToken, PushPlatform.FIREBASE);
                tokenSet = true;
                LogD(TAGCS, "csPushTokenSet pushToken is set");
            }
        }
    }
    /**
     * When init has not finished, this starts csInit and returns without updating or showing, so
     * the caller must call again. userInfo must be a JSON object with string values.
     */
    public void updateUserInfoAndShowService(String userInfo,boolean show) throws JSONException {
        if (!initFinish) {
            csInit();
            return;
        }
        LogD(TAGCS,"updateUserInfo userInfo:"+userInfo);


        showType = 2; // 默认自助服务
        JSONObject json = new JSONObject();
        String aihelpUserId = "";
        String userTags = "";
        String userName = "";
        String serverID = "";

        Gson g = new Gson();
        // Recognised keys are uid, userName, serverID, showType and any key starting with "tag".
        Map<String,String> map = g.fromJson(userInfo, new TypeToken<Map<String, String>>(){}.getType());

        for (Map.Entry<String,String> entry : map.entrySet())
        {
            switch (entry.getKey())
            {
                case "uid":
                    aihelpUserId = entry.getValue();
                    LogD(TAGCS,"uid:"+aihelpUserId);
                    break;
                case "userName":
                    userName = entry.getValue();
                    LogD(TAGCS,"userName:"+userName);
                    break;
                case "serverID":
                    serverID = entry.getValue();
                    LogD(TAGCS,"serverID:"+serverID);
                    break;
                case"showType":
                    String s = entry.getValue();
                    // Only the value "CS" switches to the human entrance; any other value keeps
                    // the FAQ.
                    if (s.equals("CS")) {
                        showType = 1;
                    }
                    LogD(TAGCS,"showType:"+showType);
                    break;
            }
            // Tag keys are joined with commas in the map's iteration order and kept out of custom
            // data, while every other key, uid included, goes into custom data. For example,
            // {"uid":"7","tagA":"vip","tagB":"new"} gives tags "vip,new" and custom data
            // {"uid":"7"}.
            if (entry.getKey().startsWith("tag")) {
                LogD(TAGCS,"tag add:"+entry.getValue());

                if (userTags.equals("")) userTags=entry.getValue();
                else userTags+=","+entry.getValue();
            } else json.put(entry.getKey(),entry.getValue());
        }

        // Without a uid nothing is sent or shown, though showType has already been updated.
        if (aihelpUserId.isEmpty())
        {
            LogD(TAGCS,"uid is empty");
            return;
        }

        uidset = true;
        aihelpUid = aihelpUserId;
        LogD(TAGCS,"userTags:"+userTags);

        UserConfig userConfig = new UserConfig.Builder()
                .setUserName(userName) //指定玩家名字
                .setServerId(serverID) //所在服号
                .setUserTags(userTags) //玩家标签，便于区分筛选
                .setCustomData(json.toString()).build(); //自定义数据

        // Once logged in, only the profile is refreshed and the service is shown right away.
        if (isAihelpLogin) {
            LogD(TAGCS, "updateUserInfo run Update");
            AIHelpSupport.updateUserInfo(userConfig);
            if (show) {
                showService();
            }
        } else {
            LogD(TAGCS,"updateUserInfo run Login");

            LoginConfig loginConfig = new LoginConfig.Builder()
                    .setUserId(aihelpUserId)// string userId
                    .setUserConfig(userConfig)//参考userConfig
                    .build();

            // Registered before login is called, so the result event has a listener when it
            // arrives.
            AIHelpSupport.registerAsyncEventListener(EventType.USER_LOGIN,new AsyncEventListener() {
                @Override
                public void onAsyncEventReceived(String s, Acknowledgment acknowledgment) {
                    AIHelpSupport.unregisterAsyncEventListener(EventType.USER_LOGIN);
                    try {
                        JSONObject json = new JSONObject(s);

                        int respCode = json.getInt("code");
                        String message = json.getString("message");
                        LogD(TAGCS,"updateUserInfo onAsyncEventReceived respCode::"+respCode+"  message::"+message);
                        // Code 1 means success. Any other code leaves isAihelpLogin false, so the
                        // next call tries login again and nothing is shown.
                        if (respCode == 1) { // 登录成功
                            isAihelpLogin = true;
                            if (!tokenSet) {
                                // Sends any token stored before login, now that uidset is true.
                                csPushTokenSet("");
                            }
                            if (show) {
                                showService();
                            }
                        }
                    } catch (JSONException e) {
                        LogD(TAGCS,"updateUserInfo onAsyncEventReceived JSON解析失败");
                        e.printStackTrace();
                    }
                }
            });

            AIHelpSupport.login(loginConfig);
        }
    }
    /**
     * Resets only the login and token flags, so the next update logs in again and sends the token
     * again. initFinish and uidset are kept.
     */
    public void userLogout()
    {
        LogD(TAGCS,"userLogout");

        AIHelpSupport.logout();
        isAihelpLogin = false;
        tokenSet = false;
    }

    public void getUnReadMessageCount() {
        LogD(TAGCS,"getUnReadMessageCount");
        // Handles one arrival event, then unregisters itself.
        AsyncEventListener eventListener = (s, acknowledgment) -> {
            AIHelpSupport.unregisterAsyncEventListener(EventType.MESSAGE_ARRIVAL);
            try {
                JSONObject json = new JSONObject(s);

                int eventType = json.getInt("eventType");
                // Adds 1000 before passing the count on. For example, 3 unread messages becomes
                // "1003".
                int msgCount = json.getInt("msgCount") + 1000;
                LogD(TAGCS,"getUnReadMessageCount onAsyncEventReceived eventType::"+eventType+"  msgCount::"+msgCount);
                AppActivity.callJsFunction_fromOutside("GameCtr.dataCtr.setFeedNumAndShow(\""+msgCount+"\")");
            } catch (JSONException e) {
                LogD(TAGCS,"getUnReadMessageCount onAsyncEventReceived JSON解析失败");
                e.printStackTrace();
            }
        };

        // The listener is registered before the fetch so the result is caught.
        AIHelpSupport.registerAsyncEventListener(EventType.MESSAGE_ARRIVAL, eventListener);
        AIHelpSupport.fetchUnreadMessageCount();

    }
}
