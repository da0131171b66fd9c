/*
 * Launches the app through AppHost, checks that the bridge holds each plugin MainActivity
 * registers, and makes one getAppVersion round trip through the JavaScript bridge before
 * destroying the activity.
 */
package com.zophop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheFourPluginsAndAnswersACall() throws Exception {
        AppHost host = AppHost.launch();
        for (String plugin : new String[] {"BootTimePlugin", "FirebaseAnalyticsPlugin", "ForgroundNotification", "FreshdeskPlugin"}) {
            assertNotNull(plugin, host.activity().getBridge().getPlugin(plugin));
        }
        // AppHost.call posts the message with a fresh callback id and returns the last answer
        // settle collected, so a call that sent nothing back would give null here.
        JSONObject answer = host.call("BootTimePlugin", "getAppVersion", "{}");
        assertEquals("1.0", answer.getJSONObject("data").getString("version"));
        host.destroy();
    }
}
