package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps SDK's projection (not served here): Web Mercator around the
 * camera's centre and zoom at the time it was taken, 256 dp tiles, in the map view's pixels.
 */
public class Projection {
    private final double mWorld;      // world width in pixels
    private final double mCenterX, mCenterY;
    private final int mWidth, mHeight;

    Projection(LatLng center, float zoom, float density, int width, int height) {
        mWorld = 256 * density * Math.pow(2, zoom);
        mCenterX = worldX(center.longitude);
        mCenterY = worldY(center.latitude);
        mWidth = width;
        mHeight = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (point.x - mWidth / 2.0 + mCenterX) / mWorld;
        double y = (point.y - mHeight / 2.0 + mCenterY) / mWorld;
        double lng = x * 360 - 180;
        double lat = 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }

    PointF toScreen(LatLng latLng) {
        return new PointF((float) (worldX(latLng.longitude) - mCenterX + mWidth / 2.0),
                (float) (worldY(latLng.latitude) - mCenterY + mHeight / 2.0));
    }

    // Pixels per metre at a latitude
    float pixelsPerMetre(double latitude) {
        return (float) (mWorld / (40075016.686 * Math.cos(Math.toRadians(latitude))));
    }

    private double worldX(double lng) {
        return (lng + 180) / 360 * mWorld;
    }

    private double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mWorld;
    }
}
