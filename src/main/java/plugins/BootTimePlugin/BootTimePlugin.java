/*
 * Exposes four calls to the web layer through Capacitor: a camera permission check that may prompt
 * the user, a device uptime reading, the installed app's version name, and a test of whether a
 * point lies inside a latitude/longitude box. The permission flow is split in two.
 * checkCameraAccess either answers at once, or parks the call with saveCall and fires a system
 * request. handleRequestPermissionsResult later picks up the parked call by request code 100. The
 * permission flow always resolves and never rejects, so callers tell a grant from a denial by
 * which key, permission or permissionDenied, is present.
 */
package plugins.BootTimePlugin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Calendar;

@CapacitorPlugin(name = "BootTimePlugin")
public class BootTimePlugin extends Plugin {

    /**
     * Request code that ties the system permission callback to this plugin's camera request;
     * handleRequestPermissionsResult ignores every other code.
     */
    private static final int CAMERA_PERMISSION_CODE = 100;

    /**
     * Resolves {permission: true} at once when camera access is already granted; otherwise
     * requestCameraPermission answers, either immediately or after the user responds to the
     * dialog.
     */
    @PluginMethod
    public void checkCameraAccess(PluginCall call) {
        if (hasCameraPermission()) {
            JSObject permissionAllowed = new JSObject();
            permissionAllowed.put("permission", true);
            call.resolve(permissionAllowed);
        } else {
            requestCameraPermission(call);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission(PluginCall call) {
        // When the system would show a rationale, the user has already refused once, so the call
        // resolves with {permissionDenied: true} without asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            JSObject result = new JSObject();
            result.put("permissionDenied", true);
            call.resolve(result);
        } else {
            // The call must be saved before the request goes out, because
            // handleRequestPermissionsResult looks it up with getSavedCall and returns early when
            // nothing was saved, leaving the JS promise unsettled.
            saveCall(call);
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }

    @Override
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.handleRequestPermissionsResult(requestCode, permissions, grantResults);

        // Other request codes pass through untouched after the superclass has seen them.
        if (requestCode == CAMERA_PERMISSION_CODE) {
            PluginCall savedCall = getSavedCall();
            // With no saved call there is nothing to answer, so the result is dropped.
            if (savedCall == null) {
                return;
            }

            // An empty grantResults array counts as a denial and gets the same {permissionDenied:
            // true} answer as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                JSObject permissionAllowed = new JSObject();
                permissionAllowed.put("permission", true);
                savedCall.resolve(permissionAllowed);
            } else {
                JSObject result = new JSObject();
                result.put("permissionDenied", true);
                savedCall.resolve(result);
            }
        }
    }
    /**
     * getBootTime is wall time minus elapsedRealtime, so subtracting it from the wall time gives
     * roughly the milliseconds since boot: with wall time 1,000,000 and elapsedRealtime 400,000,
     * boot is 600,000 and uptime is 400,000, plus any milliseconds between the two clock reads.
     */
    @PluginMethod
    public void getBootTimeChalo(PluginCall call) {
        long currentTime = System.currentTimeMillis();
        long uptime = currentTime - getBootTime();
        JSObject result = new JSObject();
        result.put("uptimeFromSwift", uptime);
        call.resolve(result);
    }
    /**
     * Reads versionName from this app's own package info; NameNotFoundException is the only
     * failure handled, and it rejects the call.
     */
    @PluginMethod
    public void getAppVersion(PluginCall call) {
        try {
            Context context = getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            JSObject ret = new JSObject();
            ret.put("version", version);
            call.success(ret);
        } catch (PackageManager.NameNotFoundException e) {
            call.reject("Failed to get app version", e);
        }
    }
    /**
     * Boot instant in wall-clock milliseconds, taken as the current time minus elapsedRealtime,
     * which keeps counting through deep sleep; a change to the wall clock shifts the result.
     */
    private static long getBootTime() {
        return Calendar.getInstance().getTimeInMillis() - SystemClock.elapsedRealtime();
    }
    /**
     * Expects currentLocation, southWest and northEast objects, each with lat and lng. A missing
     * object rejects with a fixed message, and any exception while reading values, such as a
     * missing lat key, rejects with that exception's message.
     */
    @PluginMethod
    public void getLocationInBound(PluginCall call) {
        try {
            JSObject currentLocation = call.getObject("currentLocation");
            JSObject southwest = call.getObject("southWest");
            JSObject northeast = call.getObject("northEast");

            if (currentLocation != null && southwest != null && northeast != null) {
                double locationLat = currentLocation.getDouble("lat");
                double locationLng = currentLocation.getDouble("lng");
                double southwestLat = southwest.getDouble("lat");
                double southwestLng = southwest.getDouble("lng");
                double northeastLat = northeast.getDouble("lat");
                double northeastLng = northeast.getDouble("lng");

                boolean isLocationInBound = isLocationInBounds(locationLat, locationLng, southwestLat, southwestLng, northeastLat, northeastLng);
                JSObject ret = new JSObject();
                ret.put("isLocationInBound", isLocationInBound);
                call.resolve(ret);
            } else {
                call.reject("Invalid arguments. Coordinate objects are missing.");
            }
        } catch (Exception e) {
            call.reject("Error occurred: " + e.getMessage());
        }
    }
    /**
     * Builds a LatLngBounds from the two corners and tests containment. The constructor throws
     * when the southwest latitude is north of the northeast latitude, and getLocationInBound turns
     * that into a rejection. Longitudes may wrap: southwest lng 170 with northeast lng -170 spans
     * the 180° meridian.
     */
    private boolean isLocationInBounds(double locationLat, double locationLng, double southwestLat, double southwestLng, double northeastLat, double northeastLng) {
            LatLng currentLocation = new LatLng(locationLat, locationLng);
            LatLng southwest = new LatLng(southwestLat, southwestLng);
            LatLng northeast = new LatLng(northeastLat, northeastLng);
            LatLngBounds bounds = new LatLngBounds(southwest, northeast);
            return bounds.contains(currentLocation);
    }
}
