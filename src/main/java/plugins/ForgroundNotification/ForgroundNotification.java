/*
 * Posts a local notification built from JS data and reports taps on it back to JS.
 * showNotification makes sure the channel exists, then attaches a PendingIntent that relaunches
 * MainActivity with notificationId and data extras. When the activity gets that intent as a new
 * intent, handleOnNewIntent reads the extras and onNotificationClicked emits a notificationClick
 * event. The extras are the only link between the two halves, so their keys must match on both
 * sides.
 */
package plugins.ForgroundNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.talvarex.crut.R;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.zophop.MainActivity;

@CapacitorPlugin(name = "ForgroundNotification")
public class ForgroundNotification extends Plugin {

    /**
     * The same id must be used both to create the channel and to build each notification.
     */
    private static final String CHANNEL_ID = "notification_foreground_channel";

    @PluginMethod
    public void showNotification(PluginCall call) {
        // notificationId is required: getInt returns an Integer, and a missing value fails when it
        // is unboxed to int.
        int notificationId = call.getInt("notificationId");
        String title = call.getString("title");
        String content = call.getString("content");
        // The data value is not shown in the notification; it only travels in the intent extras
        // and comes back in the click event.
        String imageUrl = call.getString("data");
        
        // Runs on every call; creating a channel whose id already exists adds no second channel.
        createNotificationChannel(getContext());
    
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notificationId", notificationId);
        intent.putExtra("data", imageUrl);
    
        // The notification id is the request code, so each notification keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getContext(),
                notificationId,
                intent,
                updatePendingIntentFlagWithImmutabilityForSdkAbove23(PendingIntent.FLAG_UPDATE_CURRENT)
        );
    
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.notificationicon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent);
    
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
        // Posting again with the same notificationId replaces the earlier notification.
        notificationManagerCompat.notify(notificationId, builder.build());
    
        call.resolve();
    }
    
    /**
     * A tap on a notification comes back to the singleTask MainActivity as a new intent.
     */
    @Override
    protected void handleOnNewIntent(Intent intent) {
        super.handleOnNewIntent(intent);
        // Intents without the notificationId extra, such as ordinary launches, emit no event.
        if (intent.hasExtra("notificationId")) {
            onNotificationClicked(intent.getIntExtra("notificationId", 0), intent.getStringExtra("data"));
        }
    }

    /**
     * Emits a notificationClick event to JS listeners.
     */
    public void onNotificationClicked(int notificationId, String data) {
        JSObject event = new JSObject();
        event.put("action", "notificationClicked");
        event.put("notificationId", notificationId);
        event.put("data", data);
    
        // Notify listeners about the notification click event
        notifyListeners("notificationClick", event);
    }
    
    // Android 8 and later show a notification only on a channel that exists
    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
    
    // Adds FLAG_IMMUTABLE to the PendingIntent flags on API 23 and above
    private int updatePendingIntentFlagWithImmutabilityForSdkAbove23(int flag) {
        // FLAG_IMMUTABLE exists from API 23; for example, FLAG_UPDATE_CURRENT becomes
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE there, and it is returned unchanged on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flag | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return flag;
        }
    }
    

}
