/*
 * Pins the three LatLngInterpolator variants to worked points across the 180th meridian and along
 * great circles, comparing coordinates within small tolerances.
 */
package plugins.googleMapPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

public class LatLngInterpolatorTest {
    private static final LatLng EAST = new LatLng(10, 170);
    private static final LatLng WEST = new LatLng(20, -170);

    @Test
    public void linearGoesTheLongWayAndLinearFixedTheShortWayAcrossThe180thMeridian() {
        LatLng linear = new LatLngInterpolator.Linear().interpolate(0.5f, EAST, WEST);
        assertEquals(15, linear.latitude, 1e-9);
        // (170 + -170) / 2 = 0, so Linear averages the raw longitudes and passes through longitude
        // 0, the 340° way round.
        assertEquals(0, linear.longitude, 1e-9);
        LatLng fixed = new LatLngInterpolator.LinearFixed().interpolate(0.25f, EAST, WEST);
        assertEquals(12.5, fixed.latitude, 1e-9);
        // The short way east spans 20°, so a quarter of it gives 170 + 5 = 175.
        assertEquals(175, fixed.longitude, 1e-9);
        LatLng across = new LatLngInterpolator.LinearFixed().interpolate(0.75f, EAST, WEST);
        // 170 + 15 = 185, which the LatLng constructor wraps to -175.
        assertEquals(-175, across.longitude, 1e-9);
    }

    @Test
    public void sphericalFollowsTheGreatCircleFromEndToEnd() {
        LatLngInterpolator spherical = new LatLngInterpolator.Spherical();
        LatLng from = new LatLng(0, 0);
        LatLng to = new LatLng(0, 90);
        assertEquals(0, spherical.interpolate(0, from, to).longitude, 1e-9);
        assertEquals(90, spherical.interpolate(1, from, to).longitude, 1e-9);
        LatLng middle = spherical.interpolate(0.5f, from, to);
        assertEquals(0, middle.latitude, 1e-9);
        assertEquals(45, middle.longitude, 1e-9);
        LatLng north = spherical.interpolate(0.5f, new LatLng(60, 0), new LatLng(60, 180));
        // Longitudes 180° apart lie in one meridian plane, so the great-circle midpoint of two
        // points at latitude 60 is the North Pole.
        assertEquals(90, north.latitude, 1e-6);
        // Equal ends must give back the start instance itself, not an equal copy.
        assertSame(EAST, spherical.interpolate(0.5f, EAST, new LatLng(10, 170)));
    }
}
