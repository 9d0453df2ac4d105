// Replacement for the AIHelp SDK (in-game customer support; its server cannot be had here). It
// keeps what the SDK keeps for the app (initialization, the user, the push token) and answers each
// call's event on the main looper, as JSON, to the listener registered for its type when the event
// is delivered. With no support screen here, show() writes the entrance and the user to
// android.util.Log, as do the calls that send something.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

import net.aihelp.config.LoginConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.event.Acknowledgment;
import net.aihelp.event.AsyncEventListener;
import net.aihelp.event.EventType;

import org.json.JSONObject;

public final class AIHelpSupport {

    private static final String TAG = "AIHelpSupport";
    private static final Map<EventType, AsyncEventListener> listeners = new EnumMap<>(EventType.class);
    private static boolean initialized = false;
    private static String userId;
    private static UserConfig userConfig;
    private static String pushToken;
    /** Set only by a test's own call: the logged-in user's unread replies. */
    public static int unreadReplies = 0;

    public static void enableLogging(boolean enable) {
        Log.i(TAG, "enableLogging " + enable);
    }

    public static void initialize(Context context, String domain, String appId) {
        // Any non-empty domain and app id succeed without the server check the real SDK makes.
        initialized = !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appId);
        post(EventType.INITIALIZATION, Map.of("isSuccess", initialized,
                "message", initialized ? "initialized" : "domain and app id are required"));
    }

    /** One listener per type. */
    public static void registerAsyncEventListener(EventType type, AsyncEventListener listener) {
        listeners.put(type, listener);
    }

    public static void unregisterAsyncEventListener(EventType type) {
        listeners.remove(type);
    }

    public static void login(LoginConfig config) {
        boolean success = initialized && !TextUtils.isEmpty(config.getUserId());
        if (success) {
            userId = config.getUserId();
            userConfig = config.getUserConfig();
            Log.i(TAG, "login " + userId + " " + userConfig);
        }
        post(EventType.USER_LOGIN, Map.of("code", success ? 1 : -1,
                "message", success ? "logged in" : initialized ? "user id is required" : "not initialized"));
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
        Log.i(TAG, "updateUserInfo " + userId + " " + userConfig);
    }

    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
        pushToken = token;
        Log.i(TAG, "setPushTokenAndPlatform " + token + " " + platform + " for " + userId);
    }

    public static void logout() {
        userId = null;
        userConfig = null;
        pushToken = null;
        Log.i(TAG, "logout");
    }

    public static void show(String entranceId) {
        Log.i(TAG, "show " + entranceId + " for " + userId + " " + userConfig + " token=" + pushToken);
    }

    public static void fetchUnreadMessageCount() {
        // The count comes from unreadReplies, not from the support server the real SDK asks.
        post(EventType.MESSAGE_ARRIVAL, Map.of("eventType", EventType.MESSAGE_ARRIVAL.ordinal(),
                "msgCount", userId == null ? 0 : unreadReplies));
    }

    private static void post(final EventType type, Map<String, ?> event) {
        final String json = new JSONObject(event).toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            AsyncEventListener listener = listeners.get(type);
            if (listener != null) {
                listener.onAsyncEventReceived(json, new Acknowledgment());
            }
        });
    }
}
