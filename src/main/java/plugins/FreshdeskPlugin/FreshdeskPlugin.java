/*
 * Bridges JS to the Freshchat SDK: one-time initialization, setting the user's email, name and id,
 * showing the FAQ and conversation screens, and clearing user state. Initialize stores the context
 * in a field, and most other methods reject with "Context is null" until it has run;
 * showConversation alone fetches the context itself. Whether setup has happened is kept in shared
 * preferences, not in memory. load clears the flag, Initialize sets it, and unregistering the
 * receiver clears it again. The registered receiver keeps the stored restore id current for
 * updateUserId.
 */
package plugins.FreshdeskPlugin;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.ArrayList;
import java.util.List;

@CapacitorPlugin(name = "FreshdeskPlugin")
public class FreshdeskPlugin extends Plugin {
    /**
     * Null until Initialize runs; the null checks in the other methods treat it as a sign that
     * Initialize has not been called yet.
     */
    private Context context;
    /**
     * A single receiver instance, so unregisterReceiver removes exactly the one that was
     * registered.
     */
    FreshChatBroadcastReceiver freshChatBroadcastReceiver = new FreshChatBroadcastReceiver();
    FreshchatSharedPreference freshchatSharedPreference = new FreshchatSharedPreference();

    /**
     * A new process has not run init yet, so a flag left by a process that was killed before
     * handleOnDestroy must not make Initialize skip it.
     */
    @Override
    public void load() {
        freshchatSharedPreference.resetInitializationCalled(getContext());
    }

    @PluginMethod
    public void Initialize(PluginCall call) {
        // Assigned even when setup is skipped, so a second Initialize in the same process still
        // enables the other methods.
        this.context = getContext();
        if (this.context != null ) {
            // Initialize only if not already done
            if (!freshchatSharedPreference.isInitializationCalled(context)) {
                // The flag is set before setup, so a repeated Initialize does not register the
                // receiver a second time.
                freshchatSharedPreference.setInitializationCalled(context,true);
                FreshchatConfig config = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID","YOUR_FRESHCHAT_APP_KEY");
                config.setCameraCaptureEnabled(true);
                config.setGallerySelectionEnabled(true);
                config.setTeamMemberInfoVisible(true);
                Freshchat.getInstance(context).init(config);
                registerFreshchatRestoreIdReceiver();
            }
        }
        // Resolves with this message whether setup ran, was skipped, or the context was null.
        JSObject response = new JSObject();
        response.put("message", "Freshchat initialized successfully");
        call.success(response);
    }

    @PluginMethod
    public void setEmail(PluginCall call) {
        if (context == null) {
            call.reject("Context is null");
            return;
        }
        String email = call.getString("email");

        Freshchat freshchat = Freshchat.getInstance(context);

        FreshchatUser freshchatUser = freshchat.getUser();
        freshchatUser.setEmail(email);
        // Any exception from setUser or setUserProperty rejects the call with that exception
        // attached.
        try {
            freshchat.setUser(freshchatUser);
            freshchat.setUserProperty("email",email);
            JSObject response = new JSObject();
            response.put("email", email);
            call.success(response);
        } catch (Exception e) {
            e.printStackTrace();
            call.reject("Failed to set email", e);
        }
    }
    @PluginMethod
    public void setUserName(PluginCall call) {
        if (context == null) {
            call.reject("Context is null");
            return;
        }
        String userName = call.getString("userName");
        Freshchat freshchat = Freshchat.getInstance(context);
        FreshchatUser freshchatUser = freshchat.getUser();
        freshchatUser.setFirstName(userName);
        try {
            freshchat.setUser(freshchatUser);
            freshchat.setUserProperty("name",userName);
            JSObject response = new JSObject();
            response.put("userName", userName);
            call.success(response);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
            call.reject("Failed to set userName", e);
        }
    }

    @PluginMethod
    public void updateUserId(PluginCall call) {
        if (context == null) {
            call.reject("Context is null");
            return;
        }
        String uniqueId = call.getString("userId");
        // Null until the receiver has stored a restore id.
        String restoreId = freshchatSharedPreference.getFreshchatRestoreId(context);
        try {
            // identifyUser returns the Freshchat instance, and its current user is then set back
            // on the SDK.
            Freshchat freshchat =  Freshchat.getInstance(context).identifyUser(uniqueId,restoreId);
            Freshchat.getInstance(context).setUser(freshchat.getUser());
            JSObject response = new JSObject();
            response.put("success", true);
            call.success(response);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
            call.reject("Failed to update user ID: " + e.getMessage());
        }
    }


    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent within this app's process
     * reach the receiver; with no context yet, it does nothing.
     */
    @PluginMethod
    public void registerFreshchatRestoreIdReceiver()
    {
        if(context != null)
        {
            IntentFilter freshChatIntentFilter = new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated");
            LocalBroadcastManager.getInstance(context).registerReceiver(freshChatBroadcastReceiver, freshChatIntentFilter);
        }
    }

    /**
     * Also clears the initialization flag, so after destroy the next Initialize sets up and
     * registers again.
     */
    @PluginMethod
    public void unregisterFreshchatRestoreIdReceiver()
    {
        if(context != null)
        {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(freshChatBroadcastReceiver);
            freshchatSharedPreference.resetInitializationCalled(context);
        }
    }
    @PluginMethod
    public void showFAQs(PluginCall call) {
        if (context == null) {
            call.reject("Context is null");
            return;
        }
        // The city value and the fixed "commontag" both filter the FAQ categories; a missing city
        // adds null to the tag list.
        String tag = call.getString("city");
        List<String> tagList = new ArrayList<>();
        tagList.add(tag);
        tagList.add("commontag");
        Boolean showContactUs = true;
        FaqOptions faqOptions = new FaqOptions();
        faqOptions.filterByTags(tagList, "Help and Support", FaqOptions.FilterType.CATEGORY).showFaqCategoriesAsGrid(false);
        if (!showContactUs) {
            faqOptions.showContactUsOnFaqNotHelpful(false).showContactUsOnAppBar(false).showContactUsOnFaqScreens(false);
        }
        Freshchat.showFAQs(context, faqOptions);
        JSObject response = new JSObject();
        response.put("success", true);
        call.success(response);
    }
    @PluginMethod
    public void showConversation(PluginCall call) {
        Context context = getContext();
        if (context == null) {
            call.reject("Context is null");
            return;
        }
        Freshchat.showConversations(context, new ConversationOptions());
        JSObject response = new JSObject();
        response.put("success", true);
        call.success(response);
    }
    @PluginMethod
    public void clearFreshchatSharedPreference(PluginCall call) {
        if (context == null) {
            call.reject("Context is null");
            return;
        }
        // Resets the SDK user, then clears the whole preference file, which also clears the
        // initialization flag, so a later Initialize runs setup again.
        Freshchat.resetUser(context);
        JSObject response = new JSObject();
        response.put("success", true);
        freshchatSharedPreference.clearFreshchatRestoreId(context);
        call.success(response);
    }
    @Override
    protected void handleOnDestroy() {
        super.handleOnDestroy();
        // Without a context the receiver was never registered, so there is nothing to remove.
        if(context != null)
        {
            unregisterFreshchatRestoreIdReceiver();
        }
    }
}
