// Stand-in for RongCloud IM's LocationMessage: a position, its address and a map picture.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Holds the four values only; RongCloud's LocationMessage also encodes itself to JSON and decodes
 * from it for sending, and this stub has no such code.
 */
public class LocationMessage extends MessageContent {

    private final double lat;
    private final double lng;
    private final String poi;
    private final Uri imgUri;

    private LocationMessage(double lat, double lng, String poi, Uri imgUri) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
        this.imgUri = imgUri;
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        return new LocationMessage(lat, lng, poi, imgUri);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }
}
