/*
 * Checks that ForgroundNotification posts each notification on its channel, with the given title
 * and text and a content intent aimed at MainActivity. AppHost.tap fires that intent and hands the
 * started intent to the running activity as a new intent, after which the page's listener must
 * receive a notificationClicked event carrying the tapped notification's id and data.
 */
package plugins.ForgroundNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.zophop.AppHost;
import com.zophop.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForgroundNotificationTest {

    /**
     * Values are inserted without escaping, so callers pass text with no quotes or backslashes.
     */
    private static String show(int id, String title, String content, String data) {
        return "{\"notificationId\":" + id + ",\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"data\":\"" + data + "\"}";
    }

    @Test
    public void eachNotificationIsPostedOnTheChannelAndItsTapReachesThePage() throws Exception {
        AppHost host = AppHost.launch();
        // Registered first so the click event sent after the tap has a page listener to reach.
        host.call("ForgroundNotification", "addListener", "{\"eventName\":\"notificationClick\"}");
        assertTrue(host.call("ForgroundNotification", "showNotification", show(1, "Bus arriving", "In 2 min", "trip-1")).getBoolean("success"));
        host.call("ForgroundNotification", "showNotification", show(2, "Trip ended", "Thanks", "trip-2"));

        NotificationManager manager = host.activity().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("notification_foreground_channel"));
        Notification first = host.notification(1);
        assertEquals("notification_foreground_channel", first.getChannelId());
        assertEquals("Bus arriving", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Thanks", host.notification(2).extras.getString(Notification.EXTRA_TEXT));
        // The intent saved inside the PendingIntent targets MainActivity, which is why tap can
        // deliver it to the same activity as a new intent.
        assertEquals(MainActivity.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

        List<String> answers = host.tap(1);
        // The first answer after the tap is the listener event; notification 1 was shown with data
        // "trip-1", so that is what must come back.
        JSONObject event = new JSONObject(answers.get(0)).getJSONObject("data");
        assertEquals("notificationClicked", event.getString("action"));
        assertEquals(1, event.getInt("notificationId"));
        assertEquals("trip-1", event.getString("data"));
        host.destroy();
    }
}
