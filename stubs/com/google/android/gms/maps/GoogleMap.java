// Stand-in for the Google Maps SDK's GoogleMap (the SDK, a map renderer, is not served here): only the
// info-window adapter that the app implements.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public final class GoogleMap {
    private GoogleMap() {
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
