/*
 * Copies the chat user's restore id into shared preferences each time the chat SDK broadcasts one,
 * so FreshdeskPlugin.updateUserId can later pass it to identifyUser. FreshdeskPlugin registers
 * this receiver through LocalBroadcastManager.
 */
package plugins.FreshdeskPlugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.freshchat.consumer.sdk.Freshchat;

public class FreshChatBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            Freshchat freshchat = Freshchat.getInstance(context);
            String freshchatRestoreId = freshchat.getUser().getRestoreId();

            FreshchatSharedPreference freshchatSharedPreference = new FreshchatSharedPreference();
            freshchatSharedPreference.setFreshchatRestoreId(context, freshchatRestoreId);
        }
    }
}
