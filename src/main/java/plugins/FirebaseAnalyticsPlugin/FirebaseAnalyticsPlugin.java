/*
 * Forwards analytics events, the user id and user properties to Firebase Analytics, and returns
 * the whole Remote Config key/value set to JS. The analytics instance is created in load, so the
 * logging methods depend on load having run first. Event parameters and user properties are read
 * with getString and sent as strings, whatever their JSON type.
 */
package plugins.FirebaseAnalyticsPlugin;

import android.os.Bundle;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Iterator;

@CapacitorPlugin(name = "FirebaseAnalyticsPlugin")
public class FirebaseAnalyticsPlugin extends Plugin {
    private static final int CAMERA_PERMISSION_CODE = 100;
    /**
     * Set once in load and shared by logEvent, setUserId and setUserProperty.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void load() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @PluginMethod
    public void logEvent(PluginCall call) {
        String eventName = call.getString("eventName");
        JSObject params = call.getObject("params");

        if (eventName == null || params == null) {
            call.reject("Must provide an eventName and params.");
            return;
        }

        Bundle eventParams = new Bundle();
        // Each value is read with getString and stored with putString, so the Bundle carries only
        // string parameters.
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String key = it.next();
            eventParams.putString(key, params.getString(key));
        }

        mFirebaseAnalytics.logEvent(eventName, eventParams);
        call.success();

    }

    @PluginMethod
    public void setUserId(PluginCall call) {
        String userId = call.getString("userId");

        if (userId == null) {
            call.reject("Must provide a userId.");
            return;
        }

        mFirebaseAnalytics.setUserId(userId);
        call.success();
    }

    @PluginMethod
    public void setUserProperty(PluginCall call) {
        JSObject properties = call.getObject("properties");
        if (properties == null) {
            call.reject("Must provide a properties object.");
            return;
        }
        // Properties are applied one key at a time; the call succeeds only after every key has
        // been passed on.
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = properties.getString(key);
            mFirebaseAnalytics.setUserProperty(key, value);
        }

        call.success();
    }
    /**
     * Sets a 60-second minimum fetch interval, then fetches and activates. On success the active
     * values come back under remoteConfig as strings; on failure the call rejects with "Fetch
     * failed".
     */
    @PluginMethod
    public void getRemoteConfigValue(PluginCall call) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60).build();
        remoteConfig.setConfigSettingsAsync(settings);

        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                JSObject remoteConfigObject = new JSObject();
                // The empty prefix matches every key, so the whole active config is copied.
                for (String key: remoteConfig.getKeysByPrefix("")) {
                    remoteConfigObject.put(key, remoteConfig.getString(key));
                }
                JSObject data = new JSObject();
                data.put("remoteConfig",remoteConfigObject);
                call.success(data);
            } else {
                call.reject("Fetch failed");
            }
        });
    }

}
