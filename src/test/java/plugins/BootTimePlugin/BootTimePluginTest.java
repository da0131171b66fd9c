/*
 * Drives BootTimePlugin through the bridge as the page would, each test launching its own AppHost
 * and destroying it in tearDown. The camera tests cover four cases: permission already held,
 * rationale shown, asked and then answered through MainActivity's forwarding of
 * onRequestPermissionsResult, and denied or empty. The rest check boot time, the app version and
 * the bounds check, including a box that crosses the 180th meridian and arguments that are
 * missing, reversed or not numeric.
 */
package plugins.BootTimePlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.zophop.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BootTimePluginTest {
    /**
     * Assigned by each test rather than in a setUp, because some tests must change permission
     * state before the activity starts.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.destroy();
    }

    private JSONObject call(String method, String options) throws Exception {
        return host.call("BootTimePlugin", method, options);
    }

    /**
     * Splices the three raw JSON strings into one options object, so callers pass coordinates such
     * as {"lat":1,"lng":1} verbatim.
     */
    private JSONObject inBound(String location, String southWest, String northEast) throws Exception {
        return call("getLocationInBound", "{\"currentLocation\":" + location + ",\"southWest\":" + southWest
                + ",\"northEast\":" + northEast + "}");
    }

    @Test
    public void cameraAccessAlreadyGranted() throws Exception {
        // Granting before launch means the plugin finds the permission already held and answers at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host = AppHost.launch();
        assertTrue(call("checkCameraAccess", "{}").getJSONObject("data").getBoolean("permission"));
    }

    @Test
    public void cameraAccessWithRationaleAnswersWithoutAsking() throws Exception {
        // With the rationale flag set, the plugin is expected to answer permissionDenied straight
        // away; the check below confirms no request reached the activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        host = AppHost.launch();
        assertTrue(call("checkCameraAccess", "{}").getJSONObject("data").getBoolean("permissionDenied"));
        assertNull(shadowOf(host.activity()).getLastRequestedPermission());
    }

    @Test
    public void cameraAccessIsAskedAndAnsweredWhenTheResultComesBack() throws Exception {
        host = AppHost.launch();
        // No answer comes yet: the plugin asks for the permission and holds the call, so
        // AppHost.call finds no answer and returns null.
        assertNull(call("checkCameraAccess", "{}"));
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity()).getLastRequestedPermission();
        // The plugin's request code is checked here; the denied test reuses the same code to
        // deliver an empty result by hand.
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // answerPermission grants CAMERA to the application and routes the result through
        // MainActivity to the plugin; the first answer collected is the reply to the held call.
        JSONObject answer = new JSONObject(host.answerPermission(true).get(0));
        assertTrue(answer.getJSONObject("data").getBoolean("permission"));
    }

    @Test
    public void cameraAccessDeniedOrEmptyResultAnswersPermissionDenied() throws Exception {
        host = AppHost.launch();
        // Leaves a request pending, which the false answer below resolves.
        call("checkCameraAccess", "{}");
        JSONObject denied = new JSONObject(host.answerPermission(false).get(0));
        assertTrue(denied.getJSONObject("data").getBoolean("permissionDenied"));

        call("checkCameraAccess", "{}");
        // An empty grantResults array, as Android delivers when a request is cancelled, must also
        // count as denied; calling the activity directly skips AppHost's helper, so settle is run
        // by hand to collect the reply.
        host.activity().onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA}, new int[0]);
        JSONObject empty = new JSONObject(host.settle().get(0));
        assertTrue(empty.getJSONObject("data").getBoolean("permissionDenied"));
    }

    @Test
    public void bootTimeIsTheTimeSinceBoot() throws Exception {
        host = AppHost.launch();
        // The plugin's uptime is compared with elapsedRealtime within 1000 ms, which leaves room
        // for the time the call itself takes.
        long uptime = call("getBootTimeChalo", "{}").getJSONObject("data").getLong("uptimeFromSwift");
        assertEquals(SystemClock.elapsedRealtime(), uptime, 1000);
    }

    @Test
    public void appVersionIsTheManifestsVersionName() throws Exception {
        host = AppHost.launch();
        // Read from the package manager so the test follows whatever version name the build sets.
        String versionName = host.activity().getPackageManager().getPackageInfo(host.activity().getPackageName(), 0).versionName;
        assertEquals(versionName, call("getAppVersion", "{}").getJSONObject("data").getString("version"));
    }

    @Test
    public void locationInBoundsAndInABoxAcrossThe180thMeridian() throws Exception {
        host = AppHost.launch();
        // This box spans latitude 12.8 to 13.1 and longitude 77.4 to 77.8, so 77.59 lies inside
        // and 78.1 lies east of it.
        String southWest = "{\"lat\":12.8,\"lng\":77.4}";
        String northEast = "{\"lat\":13.1,\"lng\":77.8}";
        assertTrue(inBound("{\"lat\":12.97,\"lng\":77.59}", southWest, northEast).getJSONObject("data").getBoolean("isLocationInBound"));
        assertFalse(inBound("{\"lat\":12.97,\"lng\":78.1}", southWest, northEast).getJSONObject("data").getBoolean("isLocationInBound"));
        // Here the south-west longitude 170 is greater than the north-east -170, so the box runs
        // east from 170 through 180 to -170: -175 falls inside it and 0 does not.
        String acrossSouthWest = "{\"lat\":-20,\"lng\":170}";
        String acrossNorthEast = "{\"lat\":-10,\"lng\":-170}";
        assertTrue(inBound("{\"lat\":-15,\"lng\":-175}", acrossSouthWest, acrossNorthEast).getJSONObject("data").getBoolean("isLocationInBound"));
        assertFalse(inBound("{\"lat\":-15,\"lng\":0}", acrossSouthWest, acrossNorthEast).getJSONObject("data").getBoolean("isLocationInBound"));
    }

    @Test
    public void locationInBoundRejectsBadArguments() throws Exception {
        host = AppHost.launch();
        String point = "{\"lat\":1,\"lng\":1}";
        // A south-west corner at latitude 10 above a north-east one at 0 is expected to fail with
        // the generic "Error occurred: " prefix rather than a specific message.
        JSONObject southAboveNorth = inBound(point, "{\"lat\":10,\"lng\":0}", "{\"lat\":0,\"lng\":5}");
        assertTrue(southAboveNorth.getJSONObject("error").getString("message").startsWith("Error occurred: "));
        // Leaving out northEast gives the one specific message the plugin has for missing
        // coordinates.
        JSONObject missing = call("getLocationInBound", "{\"currentLocation\":" + point + ",\"southWest\":" + point + "}");
        assertEquals("Invalid arguments. Coordinate objects are missing.", missing.getJSONObject("error").getString("message"));
        // A latitude given as text also fails, with success false and the generic prefix.
        JSONObject notNumeric = inBound("{\"lat\":\"north\",\"lng\":1}", point, point);
        assertFalse(notNumeric.getBoolean("success"));
        assertTrue(notNumeric.getJSONObject("error").getString("message").startsWith("Error occurred: "));
    }
}
