package com.zophop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The start: runs MainActivity under Robolectric as the launcher would, and plays the absent web
 * page. Each line of the file that the property "messages" names is posted as Capacitor's
 * JavaScript bridge posts it, e.g.
 * {"type":"message","callbackId":"1","pluginId":"BootTimePlugin","methodName":"getAppVersion","options":{}},
 * or is a host line for what the device does: {"host":"permission","granted":true} answers the
 * pending permission request, {"host":"tap","notificationId":N} taps notification N, and
 * {"host":"destroy"} destroys the activity. Every answer that the bridge sends back to the page is
 * printed, and so is the app's log. The tests drive the app through the same host.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Every answer arrives as a script of this form. The prefix and the closing ")" are stripped,
     * so window.Capacitor.fromNative({"a":1}) gives {"a":1}.
     */
    private static final String ANSWER = "window.Capacitor.fromNative(";
    /**
     * settle returns only after this long with nothing run. A shorter wait can miss answers that
     * other threads post late.
     */
    private static final long QUIET_MILLIS = 250;

    private ActivityController<MainActivity> controller;
    private MessageHandler messageHandler;
    private ShadowWebView webView;
    /**
     * Compared by reference, because the shadow keeps only the last evaluated script.
     */
    private String lastScript;
    /**
     * Callback ids count from 1 for each host.
     */
    private int callbacks;

    @Test
    public void start() throws Exception {
        // Sends the app's log to the output, next to the answers.
        ShadowLog.stream = System.out;
        AppHost host = launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            JSONObject message = new JSONObject(line);
            List<String> answers;
            // optString gives "" when there is no "host", so bridge messages fall to the default
            // case.
            switch (message.optString("host")) {
                case "permission":
                    answers = host.answerPermission(message.getBoolean("granted"));
                    break;
                case "tap":
                    Notification notification = host.notification(message.getInt("notificationId"));
                    System.out.println("notification " + message.getInt("notificationId") + " on " + notification.getChannelId()
                            + ": " + notification.extras.get(Notification.EXTRA_TITLE) + " / " + notification.extras.get(Notification.EXTRA_TEXT));
                    answers = host.tap(message.getInt("notificationId"));
                    break;
                case "destroy":
                    answers = host.destroy();
                    break;
                default:
                    answers = host.post(line);
            }
            for (String answer : answers) {
                System.out.println("< " + answer);
            }
        }
    }

    /** Starts MainActivity from the launcher's intent, with a WebView installed. */
    public static AppHost launch() {
        // Robolectric has no WebView package of its own. This one is set before the activity
        // starts, so the bridge finds one when it is built.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "120.0.0.0";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        AppHost host = new AppHost();
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        host.controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        WebView view = host.activity().getBridge().getWebView();
        host.webView = shadowOf(view);
        // The page posts to this interface, so the host posts through it too.
        host.messageHandler = (MessageHandler) host.webView.getJavascriptInterface("androidBridge");
        // Drains the startup work, so the first post collects only its own answers.
        host.settle();
        return host;
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** Posts a message as the page does, and gives the answers sent back until the app is quiet. */
    public List<String> post(String message) {
        messageHandler.postMessage(message);
        return settle();
    }

    /** Calls a plugin method as the page does, and gives its last answer, or null when none came. */
    public JSONObject call(String pluginId, String methodName, String options) throws Exception {
        JSONObject message = new JSONObject().put("type", "message").put("callbackId", String.valueOf(++callbacks))
                .put("pluginId", pluginId).put("methodName", methodName).put("options", new JSONObject(options));
        List<String> answers = post(message.toString());
        // Null when the plugin keeps the call open, e.g. while a permission request is pending.
        return answers.isEmpty() ? null : new JSONObject(answers.get(answers.size() - 1));
    }

    /** The user's answer to the pending permission request, given to the activity. */
    public List<String> answerPermission(boolean granted) {
        // Needs a pending request; with none, request is null and this throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Also granted in the app, so later checks see the permission.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Goes through the activity, so MainActivity's forwarding to BootTimePlugin is exercised.
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return settle();
    }

    public Notification notification(int notificationId) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(notificationId);
    }

    /** Fires the notification's content intent; the system brings it to the singleTask activity. */
    public List<String> tap(int notificationId) throws Exception {
        // send only records the start. The started intent is then delivered to the existing
        // activity, as a singleTask launch would be.
        notification(notificationId).contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.newIntent(started);
        return settle();
    }

    public List<String> destroy() {
        controller.pause().stop().destroy();
        return settle();
    }

    /** Runs the plugins' thread and the main thread until both stay idle, collecting the answers. */
    public List<String> settle() {
        List<String> answers = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Plugins run on their own real thread. A marker task is posted there and awaited,
                // so everything queued before it has run.
                if (looper.getThread().getName().equals("CapacitorPlugins")) {
                    finishQueued(looper);
                }
            }
            // An idle main looper does not reset quietSince, so the quiet time keeps counting.
            if (main.isIdle()) {
                sleep();
                continue;
            }
            while (!main.isIdle()) {
                // One task at a time, so each script evaluated is seen before the next replaces
                // it.
                main.runOneTask();
                String script = webView.getLastEvaluatedJavascript();
                if (script != lastScript && script != null && script.startsWith(ANSWER)) {
                    answers.add(script.substring(ANSWER.length(), script.length() - 1));
                }
                lastScript = script;
            }
            // Work ran, so the quiet period starts over.
            quietSince = System.currentTimeMillis();
        }
        return answers;
    }

    /** Waits until the looper has run what is queued on it; a looper that has quit takes nothing. */
    private static void finishQueued(Looper looper) {
        CountDownLatch done = new CountDownLatch(1);
        try {
            // post returns false once the looper has quit; then there is nothing to wait for.
            if (new Handler(looper).post(done::countDown)) {
                done.await();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
