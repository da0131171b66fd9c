/*
 * Builds CapacitorGoogleMapMarker from marker JSON and checks it both as a ClusterItem and as
 * MarkerOptions: position, title, snippet, a hidden marker, and the InvalidArgumentsError on a
 * missing coordinate or latitude. Icons are picked by the iconUrl key and drawn at per-key pixel
 * sizes, which the tests read off the bitmaps. updateIcon, setTitle and setRotation are checked on
 * a Marker built from the options and attached with setGoogleMapMarker.
 */
package plugins.googleMapPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.capacitorjs.plugins.googlemaps.InvalidArgumentsError;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CapacitorGoogleMapMarkerTest {

    private static CapacitorGoogleMapMarker marker(String json) throws Exception {
        return new CapacitorGoogleMapMarker(RuntimeEnvironment.getApplication(), new JSONObject(json));
    }

    private static Bitmap icon(String iconUrl) throws Exception {
        MarkerOptions options = marker("{\"coordinate\":{\"lat\":1,\"lng\":2},\"iconUrl\":\"" + iconUrl + "\"}").getMarkerOptions();
        // Takes the bitmap behind the icon descriptor so sizes can be checked in pixels.
        return options.getIcon().getBitmap();
    }

    @Test
    public void parsesAClusterItemAndItsOptions() throws Exception {
        ClusterItem item = marker("{\"coordinate\":{\"lat\":12.5,\"lng\":77.25},\"title\":\"Stop\",\"snippet\":\"Platform 2\"}");
        assertEquals(12.5, item.getPosition().latitude, 0);
        assertEquals(77.25, item.getPosition().longitude, 0);
        assertEquals("Stop", item.getTitle());
        assertEquals("Platform 2", item.getSnippet());
        MarkerOptions options = ((CapacitorGoogleMapMarker) item).getMarkerOptions();
        assertEquals("Stop", options.getTitle());
        assertEquals("Platform 2", options.getSnippet());
        assertEquals(12.5, options.getPosition().latitude, 0);
        // With no iconUrl the options carry no icon.
        assertNull(options.getIcon());

        // hideMarker true is expected to drop the snippet from the options.
        MarkerOptions hidden = marker("{\"coordinate\":{\"lat\":1,\"lng\":2},\"snippet\":\"s\",\"hideMarker\":true}").getMarkerOptions();
        assertNull(hidden.getSnippet());
    }

    @Test
    public void aMissingCoordinateOrLatThrows() {
        assertThrows(InvalidArgumentsError.class, () -> marker("{\"title\":\"Stop\"}"));
        // A coordinate object without lat is rejected just like a missing coordinate.
        assertThrows(InvalidArgumentsError.class, () -> marker("{\"coordinate\":{\"lng\":2}}"));
    }

    @Test
    public void iconsAreDrawnOrScaledToTheirSizes() throws Exception {
        Bitmap busStop = icon("busstopicon");
        // Each key is expected to give its own size, so a key that resolved to the wrong drawable
        // shows up as a wrong width or height.
        assertEquals(78, busStop.getWidth());
        assertEquals(108, busStop.getHeight());
        Bitmap walking = icon("walkingicon");
        assertEquals(88, walking.getWidth());
        Bitmap end = icon("endmarker");
        assertEquals(72, end.getWidth());
        assertEquals(72, end.getHeight());
        Bitmap unselected = icon("busnearbyunselected");
        assertEquals(90, unselected.getWidth());
        assertEquals(104, unselected.getHeight());
    }

    @Test
    public void aKeyThatIsNoExactDrawableNameKeepsTheIcon() throws Exception {
        // "endmarker.png" is not an exact key because of its extension, so no icon is set.
        assertNull(marker("{\"coordinate\":{\"lat\":1,\"lng\":2},\"iconUrl\":\"endmarker.png\"}").getMarkerOptions().getIcon());
        CapacitorGoogleMapMarker marker = marker("{\"coordinate\":{\"lat\":1,\"lng\":2},\"iconUrl\":\"busnearbyunselected\"}");
        // A Marker built from the options is attached so updateIcon has a live marker to change.
        marker.setGoogleMapMarker(new Marker(marker.getMarkerOptions()));
        marker.updateIcon("busnearbyselected.png");
        // The ".png" key is not exact either, so the icon stays the 90-pixel-wide
        // busnearbyunselected one.
        assertEquals(90, marker.getGoogleMapMarker().getIcon().getBitmap().getWidth());
    }

    @Test
    public void updateIconTitleAndRotationOnALiveMarker() throws Exception {
        CapacitorGoogleMapMarker marker = marker("{\"coordinate\":{\"lat\":1,\"lng\":2},\"title\":\"Bus\",\"iconUrl\":\"busnearbyunselected\"}");
        marker.setGoogleMapMarker(new Marker(marker.getMarkerOptions()));
        marker.updateIcon("busnearbyselected");
        // The exact key swaps in the 120-wide bitmap and records the new key.
        assertEquals(120, marker.getGoogleMapMarker().getIcon().getBitmap().getWidth());
        assertEquals("busnearbyselected", marker.getIconUrl());

        marker.setTitle("Bus 500D");
        assertEquals("Bus 500D", marker.getGoogleMapMarker().getTitle());
        // setTitle changes only the live marker's title; the item keeps the title it was built
        // with.
        assertEquals("Bus", marker.getTitle());
        marker.setRotation(90);
        assertEquals(90, marker.getMarkerRotation());
    }
}
