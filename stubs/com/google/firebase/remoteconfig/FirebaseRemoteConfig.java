// Stand-in for Firebase Remote Config (Google's service; its SDK is not served here). It plays the
// Remote Config server with a file: fetchAndActivate() reads a JSON object of key -> value from the
// file that the system property "remoteconfig.file" names, off the main thread, and activates it.
// With no such property, or a file that can't be read as such an object, the fetch fails.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseRemoteConfig {
    public static final String SERVER_FILE_PROPERTY = "remoteconfig.file";
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Executor fetchExecutor = Executors.newSingleThreadExecutor();
    private volatile Map<String, String> active = new TreeMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Fetches the server's values and activates them; the result says whether they changed. */
    public Task<Boolean> fetchAndActivate() {
        // Reads the file on each call, ignoring the minimum fetch interval; the SDK serves cached
        // values within that interval.
        return Tasks.call(fetchExecutor, () -> {
            String file = System.getProperty(SERVER_FILE_PROPERTY);
            if (file == null || file.isEmpty()) {
                throw new IllegalStateException("no Remote Config server: " + SERVER_FILE_PROPERTY + " is not set");
            }
            JSONObject served = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            Map<String, String> fetched = new TreeMap<>();
            for (Iterator<String> keys = served.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, served.getString(key));
            }
            boolean changed = !fetched.equals(active);
            active = fetched;
            Log.i(TAG, "activated " + fetched.size() + " values from " + file);
            return changed;
        });
    }

    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : active.keySet()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
