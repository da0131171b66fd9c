// Stand-in for the Freshchat SDK (a support-chat service, not served by any registry here). It keeps
// the config and the user, makes restore ids and announces them by local broadcast as the SDK does,
// and draws no screen: each screen asked for is logged under the tag "Freshchat".
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** One instance per app. */
public class Freshchat {
    public static final String FRESHCHAT_USER_RESTORE_ID_GENERATED = "com.freshchat.consumer.sdk.UserRestoreIdGenerated";
    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private final Context context;
    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private String externalId;
    private final Map<String, String> userProperties = new LinkedHashMap<>();

    private Freshchat(Context context) {
        this.context = context;
    }

    public static synchronized Freshchat getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Freshchat(app);
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
        Log.i(TAG, "init " + config);
    }

    public FreshchatUser getUser() {
        return user;
    }

    public Freshchat setUser(FreshchatUser user) throws MethodNotAllowedException {
        checkInit("setUser");
        this.user = user;
        Log.i(TAG, "setUser " + user);
        return this;
    }

    public void setUserProperty(String key, String value) throws MethodNotAllowedException {
        checkInit("setUserProperty");
        userProperties.put(key, value);
        Log.i(TAG, "setUserProperty " + key + "=" + value);
    }

    /** Identifies the user by the app's id; restores the given restore id, or makes and announces a new one. */
    public Freshchat identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        checkInit("identifyUser");
        this.externalId = externalId;
        if (restoreId != null) {
            user.setRestoreId(restoreId);
            Log.i(TAG, "identifyUser " + externalId + " restored " + restoreId);
        } else {
            // Made and broadcast before identifyUser returns; the SDK gets the id from its server
            // and broadcasts it later.
            user.setRestoreId(UUID.randomUUID().toString());
            Log.i(TAG, "identifyUser " + externalId + " generated restore id " + user.getRestoreId());
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(FRESHCHAT_USER_RESTORE_ID_GENERATED));
        }
        return this;
    }

    public static void resetUser(Context context) {
        Freshchat freshchat = getInstance(context);
        freshchat.user = new FreshchatUser();
        freshchat.externalId = null;
        freshchat.userProperties.clear();
        Log.i(TAG, "resetUser");
    }

    public static void showFAQs(Context context, FaqOptions options) {
        Log.i(TAG, "showFAQs " + options);
    }

    public static void showConversations(Context context, ConversationOptions options) {
        Log.i(TAG, "showConversations");
    }

    private void checkInit(String method) throws MethodNotAllowedException {
        if (config == null) {
            throw new MethodNotAllowedException(method + " is not allowed before Freshchat.init");
        }
    }
}
