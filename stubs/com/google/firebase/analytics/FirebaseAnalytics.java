// Stand-in for Firebase Analytics (Google's service; its SDK is not served here). It records what it
// is sent, in memory and in the app's log under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeSet;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();
    private final Map<String, String> userProperties = new LinkedHashMap<>();
    private String userId;

    private final Context app;

    private FirebaseAnalytics(Context app) {
        this.app = app;
    }

    /** One instance per app. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    /**
     * A null params throws here, whereas the SDK takes null as an event without parameters. Values
     * that are not strings, such as longs, come out as null through getString.
     */
    public void logEvent(String name, Bundle params) {
        StringJoiner event = new StringJoiner(", ", name + " {", "}");
        for (String key : new TreeSet<>(params.keySet())) {
            event.add(key + "=" + params.getString(key));
        }
        events.add(event.toString());
        Log.i(TAG, "logEvent " + event);
    }

    public void setUserId(String id) {
        userId = id;
        Log.i(TAG, "setUserId " + id);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    public List<String> getEvents() {
        return events;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, String> getUserProperties() {
        return userProperties;
    }
}
