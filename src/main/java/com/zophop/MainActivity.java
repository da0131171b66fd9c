package com.zophop;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

import plugins.BootTimePlugin.BootTimePlugin;
import plugins.FirebaseAnalyticsPlugin.FirebaseAnalyticsPlugin;
import plugins.ForgroundNotification.ForgroundNotification;
import plugins.FreshdeskPlugin.FreshdeskPlugin;

/**
 * The app's launcher activity: Capacitor's bridge with the app's four plugins.
 */
public class MainActivity extends BridgeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Plugins must be registered before super.onCreate, which builds the bridge from the
        // registered list. A plugin added after it would not be found by the page's pluginId.
        registerPlugin(BootTimePlugin.class);
        registerPlugin(FirebaseAnalyticsPlugin.class);
        registerPlugin(ForgroundNotification.class);
        registerPlugin(FreshdeskPlugin.class);
        super.onCreate(savedInstanceState);
    }

    /**
     * The bridge hands permission results only to legacy plugins, so BootTimePlugin's camera
     * request is answered from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The bridge's own routing runs first, so BootTimePlugin is answered after it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((BootTimePlugin) bridge.getPlugin("BootTimePlugin").getInstance())
                .handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
