/* Stand-in for the AMap SDK (map renderer, location and navigation device; not served by the registry). */
package com.amap.api.maps.model;

/** A marker the map keeps: what the app gave it, and whether its info window is shown. */
public class Marker {
    /** Called by the map when a marker is removed or its info window opens or closes. */
    public interface Host {
        void onRemove(Marker marker);

        void onInfoWindow(Marker marker, boolean shown);
    }

    private final Host host;
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        host.onInfoWindow(this, true);
    }

    public void hideInfoWindow() {
        host.onInfoWindow(this, false);
    }

    public void remove() {
        host.onRemove(this);
    }
}
