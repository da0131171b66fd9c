/*
 * Tests FreshdeskPlugin through the bridge, reading back the Freshchat layer's log lines under the
 * tag "Freshchat" and what the plugin keeps in the "freshchatPreference" shared preferences: the
 * init flag and the restore id. The tests cover rejection before Initialize, a single init even
 * when called twice or when a stale flag is present, a restore id stored and passed back on the
 * next identify, the FAQ and conversation screens, clearing, and the cleanup on destroy.
 */
package plugins.FreshdeskPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zophop.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FreshdeskPluginTest {
    private static final String RESTORE_ID_GENERATED = "com.freshchat.consumer.sdk.UserRestoreIdGenerated";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // LocalBroadcastManager keeps one instance per process; each test runs a new application.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Launching only after the reset lets the plugin register its receiver with the new
        // application's instance.
        host = AppHost.launch();
    }

    private JSONObject call(String method, String options) throws Exception {
        return host.call("FreshdeskPlugin", method, options);
    }

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("freshchatPreference", Context.MODE_PRIVATE);
    }

    private static List<String> chatLog() {
        return ShadowLog.getLogsForTag("Freshchat").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void callsBeforeInitializeReject() throws Exception {
        // Before Initialize, both calls are expected to reject with "Context is null".
        assertEquals("Context is null", call("setEmail", "{\"email\":\"a@b.c\"}").getJSONObject("error").getString("message"));
        assertEquals("Context is null", call("updateUserId", "{\"userId\":\"u1\"}").getJSONObject("error").getString("message"));
    }

    @Test
    public void initializeInitsOnceThenUserDetailsAreSet() throws Exception {
        assertNotNull(call("Initialize", "{}").getJSONObject("data").getString("message"));
        // The second Initialize must not init again, so exactly one log line starting with "init "
        // is expected.
        call("Initialize", "{}");
        assertEquals(1, chatLog().stream().filter(line -> line.startsWith("init ")).count());
        assertTrue(preferences().getBoolean("freshchatInitializeCalled", false));

        assertEquals("a@b.c", call("setEmail", "{\"email\":\"a@b.c\"}").getJSONObject("data").getString("email"));
        assertEquals("Asha", call("setUserName", "{\"userName\":\"Asha\"}").getJSONObject("data").getString("userName"));
        assertTrue(chatLog().contains("setUserProperty email=a@b.c"));
        assertTrue(chatLog().contains("setUserProperty name=Asha"));
    }

    @Test
    public void aFlagLeftByAKilledProcessDoesNotSkipInit() throws Exception {
        host.destroy();
        // commit writes synchronously, so the stale true flag is stored before the relaunch, as if
        // a killed process had left it without the destroy-time reset.
        preferences().edit().putBoolean("freshchatInitializeCalled", true).commit();
        host = AppHost.launch();
        call("Initialize", "{}");
        // Even with the flag already true, Initialize must still init once.
        assertEquals(1, chatLog().stream().filter(line -> line.startsWith("init ")).count());
    }

    @Test
    public void aNewRestoreIdIsStoredAndPassedBackOnTheNextIdentify() throws Exception {
        call("Initialize", "{}");
        // After the first identify a restore id is expected in preferences.
        assertTrue(call("updateUserId", "{\"userId\":\"u1\"}").getJSONObject("data").getBoolean("success"));
        String restoreId = preferences().getString("freshchatRestoreId", null);
        assertNotNull(restoreId);
        call("updateUserId", "{\"userId\":\"u1\"}");
        // The second identify for the same user must pass the stored id back to Freshchat.
        assertTrue(chatLog().contains("identifyUser u1 restored " + restoreId));
    }

    @Test
    public void screensAreAskedForWithTheCityTags() throws Exception {
        call("Initialize", "{}");
        call("showFAQs", "{\"city\":\"pune\"}");
        call("showConversation", "{}");
        String faqs = chatLog().stream().filter(line -> line.startsWith("showFAQs ")).findFirst().get();
        // The city given by the page is expected in the tags together with "commontag", alongside
        // a fixed title, filter type and grid=false.
        assertTrue(faqs, faqs.contains("tags=[pune, commontag], title=Help and Support, filterType=CATEGORY, grid=false"));
        assertTrue(chatLog().contains("showConversations"));
    }

    @Test
    public void clearResetsTheUserAndTheStoredState() throws Exception {
        call("Initialize", "{}");
        call("updateUserId", "{\"userId\":\"u1\"}");
        assertTrue(call("clearFreshchatSharedPreference", "{}").getJSONObject("data").getBoolean("success"));
        assertTrue(chatLog().contains("resetUser"));
        // Clearing must empty every preference key, not only the init flag.
        assertTrue(preferences().getAll().isEmpty());
    }

    @Test
    public void destroyUnregistersTheReceiverAndResetsTheFlag() throws Exception {
        call("Initialize", "{}");
        host.destroy();
        // The default true means the key must be stored as false: a missing key would fail this
        // check as well.
        assertFalse(preferences().getBoolean("freshchatInitializeCalled", true));
        // LocalBroadcastManager.sendBroadcast returns false when no receiver matches the action,
        // which shows the receiver was unregistered.
        assertFalse(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(RESTORE_ID_GENERATED)));
    }
}
