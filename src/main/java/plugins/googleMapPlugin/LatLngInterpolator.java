/*
 * Computes the point a given fraction of the way from a to b, with one strategy per nested class
 * behind the LatLngInterpolator interface. Linear and LinearFixed blend degrees directly and
 * differ only in how they cross the ±180 meridian, while Spherical moves along the great circle.
 */
package plugins.googleMapPlugin;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    class Linear implements LatLngInterpolator {

        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    /**
     * Example: going from longitude 170 to -170 at fraction 0.5, lngDelta is -340, becomes 20
     * after the wrap, and lng is 180. The point therefore crosses the antimeridian, whereas Linear
     * would return 0. The LatLng constructor brings longitudes beyond 180 back into range.
     */
    class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat          = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta     = b.longitude - a.longitude;
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    /**
     * Treats both points as unit vectors and weights them by sin((1-f)·angle) and sin(f·angle)
     * over sin(angle). The weighted vector is then turned back into latitude and longitude in
     * degrees.
     */
    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double fromLat = Math.toRadians(a.latitude);
            double fromLng = Math.toRadians(a.longitude);
            double toLat = Math.toRadians(b.latitude);
            double toLng = Math.toRadians(b.longitude);
            double cosFromLat = Math.cos(fromLat);
            double cosToLat = Math.cos(toLat);
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = Math.sin(angle);
            // If points are too close
            if (sinAngle < 1E-6) return a;
            // Points nearly opposite each other also give a tiny sinAngle, so they too return a
            // unchanged above. These divisions are therefore never by a value near zero.
            double a1 = Math.sin((1 - fraction) * angle) / sinAngle;
            double a2 = Math.sin(fraction * angle) / sinAngle;
            // Cartesian vector coordinates.
            double x = a1 * cosFromLat * Math.cos(fromLng) + a2 * cosToLat * Math.cos(toLng);
            double y = a1 * cosFromLat * Math.sin(fromLng) + a2 * cosToLat * Math.sin(toLng);
            double z = a1 * Math.sin(fromLat) + a2 * Math.sin(toLat);
            // lat/lon
            double latitude = Math.atan2(z, Math.sqrt(x * x + y * y));
            double longitude = Math.atan2(y, x);
            return new LatLng(Math.toDegrees(latitude), Math.toDegrees(longitude));
        }

        /**
         * Returns the central angle, in radians, between two points given in radians, computed as
         * 2·asin(sqrt(h)) with h the haversine term.
         */
        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            return Math.asin(
                    Math.sqrt(
                            Math.pow(Math.sin((fromLat - toLat) / 2), 2) +
                                    Math.cos(fromLat) * Math.cos(toLat) *
                                            Math.pow(Math.sin((fromLng - toLng) / 2), 2)
                    )
            ) * 2;
        }
    }
}
