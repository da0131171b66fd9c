/*
 * Tests FirebaseAnalyticsPlugin against the FirebaseAnalytics and FirebaseRemoteConfig classes on
 * the test classpath, whose accessors getEvents, getUserId and getUserProperties read back what
 * the plugin set. Remote config values are served from a file named by a system property. Each
 * test gets a fresh host in setUp, and tearDown clears that property so a later test fetches with
 * no file and sees a failed fetch.
 */
package plugins.FirebaseAnalyticsPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zophop.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsPluginTest {
    private AppHost host;
    private FirebaseAnalytics analytics;

    @Before
    public void setUp() {
        host = AppHost.launch();
        // Read back after the plugin's calls to see what they recorded.
        analytics = FirebaseAnalytics.getInstance(host.activity());
    }

    @After
    public void tearDown() {
        System.clearProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY);
        host.destroy();
    }

    private JSONObject call(String method, String options) throws Exception {
        return host.call("FirebaseAnalyticsPlugin", method, options);
    }

    /** The fetch answers from another thread, so the answer is awaited. */
    private JSONObject remoteConfig() throws Exception {
        // Posted directly with a fixed callback id, because call settles only once and the fetch
        // answers from another thread.
        List<String> answers = host.post("{\"type\":\"message\",\"callbackId\":\"rc\",\"pluginId\":\"FirebaseAnalyticsPlugin\","
                + "\"methodName\":\"getRemoteConfigValue\",\"options\":{}}");
        // Settles up to 40 more times, each round ending after 250 ms of quiet, until the fetch's
        // answer arrives; that bounds the wait at roughly 40 × 250 ms = 10 s beyond the work done.
        for (int i = 0; answers.isEmpty() && i < 40; i++) {
            answers = host.settle();
        }
        return new JSONObject(answers.get(0));
    }

    @Test
    public void logEventSendsEachParamAsAString() throws Exception {
        call("logEvent", "{\"eventName\":\"screen_view\",\"params\":{\"screen\":\"home\",\"count\":3}}");
        // The numeric count 3 is expected to reach the event as the string "3"; the expected text
        // puts count before screen, so the order of the recorded params matters to this assertion.
        assertEquals(Collections.singletonList("screen_view {count=3, screen=home}"), analytics.getEvents());
    }

    @Test
    public void setUserIdAndUserProperties() throws Exception {
        call("setUserId", "{\"userId\":\"user-42\"}");
        call("setUserProperty", "{\"properties\":{\"city\":\"pune\",\"plan\":\"monthly\"}}");
        assertEquals("user-42", analytics.getUserId());
        assertEquals("pune", analytics.getUserProperties().get("city"));
        assertEquals("monthly", analytics.getUserProperties().get("plan"));
    }

    @Test
    public void eachMethodRejectsAMissingArgument() throws Exception {
        assertEquals("Must provide an eventName and params.",
                call("logEvent", "{\"eventName\":\"screen_view\"}").getJSONObject("error").getString("message"));
        assertEquals("Must provide a userId.", call("setUserId", "{}").getJSONObject("error").getString("message"));
        assertEquals("Must provide a properties object.", call("setUserProperty", "{}").getJSONObject("error").getString("message"));
        // No event recorded shows that the rejected logEvent never reached analytics.
        assertEquals(0, analytics.getEvents().size());
    }

    @Test
    public void remoteConfigAnswersEveryServedValue() throws Exception {
        // A temporary file with two keys is written, and the property is set before the fetch is
        // posted so that the fetch reads it.
        File served = File.createTempFile("remote-config", ".json");
        Files.write(served.toPath(), "{\"banner\":\"on\",\"min_version\":\"2\"}".getBytes());
        System.setProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY, served.getPath());
        JSONObject values = remoteConfig().getJSONObject("data").getJSONObject("remoteConfig");
        assertEquals(2, values.length());
        assertEquals("on", values.getString("banner"));
        assertEquals("2", values.getString("min_version"));
    }

    @Test
    public void remoteConfigRejectsAFailedFetch() throws Exception {
        // No file property is set here, so the fetch fails and the plugin rejects with "Fetch
        // failed".
        JSONObject answer = remoteConfig();
        assertFalse(answer.getBoolean("success"));
        assertEquals("Fetch failed", answer.getJSONObject("error").getString("message"));
    }
}
