// Stand-in for the Google Maps SDK's Marker (the SDK is not served here): a marker live on a map that
// draws nothing; it starts from the options it was added with and keeps each change.
package com.google.android.gms.maps.model;

public final class Marker {
    private String title;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
