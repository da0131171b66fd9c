/*
 * Keeps two values in one private SharedPreferences file: the chat restore id and a flag that
 * records whether Initialize has done its setup. Writes use apply, so the in-memory value changes
 * at once and the disk write follows asynchronously.
 */
package plugins.FreshdeskPlugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.getcapacitor.PluginMethod;

public class FreshchatSharedPreference {
    public static final String KEY_FRESHCHAT_PREFERENCE = "freshchatPreference";
    public static final String KEY_FRESHCHAT_RESTORE_ID = "freshchatRestoreId";
    public static final String KEY_FRESHCHAT_INITIALIZE_CALLED = "freshchatInitializeCalled";

    @PluginMethod
    void setFreshchatRestoreId(Context context, String restoreId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_FRESHCHAT_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_FRESHCHAT_RESTORE_ID, restoreId);
        editor.apply();
    }

    /**
     * Returns null until the receiver has stored a restore id, and again after the file is
     * cleared.
     */
    @PluginMethod
    String getFreshchatRestoreId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_FRESHCHAT_PREFERENCE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_FRESHCHAT_RESTORE_ID, null);
    }

    /**
     * clear empties the whole file, so the initialization flag is reset along with the restore id.
     */
    @PluginMethod
    void clearFreshchatRestoreId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_FRESHCHAT_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Defaults to false when the flag was never written or the file was cleared.
     */
    @PluginMethod
    Boolean isInitializationCalled(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_FRESHCHAT_PREFERENCE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_FRESHCHAT_INITIALIZE_CALLED, false );
    }
    @PluginMethod
    void setInitializationCalled(Context context, Boolean isCalled){
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_FRESHCHAT_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_FRESHCHAT_INITIALIZE_CALLED, isCalled);
        editor.apply();
    }
    /**
     * Sets the flag back to false so the next Initialize performs the full setup again.
     */
    @PluginMethod
    void resetInitializationCalled(Context context){
        setInitializationCalled(context,false);
    }
}
