package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Maps SDK's map (not served here), see shared/STANDINS.md. It keeps the
 * map type, camera, markers, polylines and circles and draws them as plain shapes on a plain
 * background in SupportMapFragment's view; a tap on a drawn marker goes to the marker listener,
 * any other tap to the map click listener at the projected LatLng; the phone's position comes from
 * Android's LocationManager.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final View mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMapType = MAP_TYPE_NORMAL;
    private LatLng mCenter = new LatLng(0, 0);
    private float mZoom = 2;
    private final Map<Marker, MarkerOptions> mMarkers = new LinkedHashMap<Marker, MarkerOptions>();
    private final Map<Marker, RectF> mMarkerBounds = new LinkedHashMap<Marker, RectF>();
    private final Map<Polyline, PolylineOptions> mPolylines = new LinkedHashMap<Polyline, PolylineOptions>();
    private final Map<Circle, CircleOptions> mCircles = new LinkedHashMap<Circle, CircleOptions>();
    private OnMapClickListener mOnMapClick;
    private OnMarkerClickListener mOnMarkerClick;
    private OnMyLocationChangeListener mOnMyLocationChange;
    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private float mDownX, mDownY;

    private final android.location.LocationListener mPhoneLocation = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mMyLocation = location;
            mView.invalidate();
            if (mOnMyLocationChange != null) {
                mOnMyLocationChange.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(View view) {
        mView = view;
    }

    public void setMapType(int type) {
        mMapType = type;
        mView.invalidate();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * Listens to the phone's GPS and network positions (with a location permission granted).
     */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = mView.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(mPhoneLocation);
        // A missing location permission quietly leaves the layer off here, where Google Maps
        // throws a SecurityException.
        mMyLocationEnabled = enabled
                && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (mMyLocationEnabled) {
            for (String provider : manager.getAllProviders()) {
                if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, 1000, 0, mPhoneLocation, Looper.getMainLooper());
                }
            }
        }
        mView.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClick = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClick = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChange = listener;
    }

    public Circle addCircle(final CircleOptions options) {
        final Circle[] circle = new Circle[1];
        circle[0] = new Circle(new Runnable() {
            @Override
            public void run() {
                mCircles.remove(circle[0]);
                mView.invalidate();
            }
        });
        mCircles.put(circle[0], options);
        mView.invalidate();
        return circle[0];
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(new Runnable() {
            @Override
            public void run() {
                mMarkers.remove(marker[0]);
                mMarkerBounds.remove(marker[0]);
                mView.invalidate();
            }
        });
        mMarkers.put(marker[0], options);
        mView.invalidate();
        return marker[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] line = new Polyline[1];
        line[0] = new Polyline(new Runnable() {
            @Override
            public void run() {
                mPolylines.remove(line[0]);
                mView.invalidate();
            }
        });
        mPolylines.put(line[0], options);
        mView.invalidate();
        return line[0];
    }

    public void moveCamera(CameraUpdate update) {
        if (update.mTarget != null) {
            mCenter = update.mTarget;
        }
        if (!Float.isNaN(update.mZoom)) {
            mZoom = Math.max(2, Math.min(update.mZoom, 21));
        }
        mView.invalidate();
    }

    // Moves at once
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(mCenter, mZoom, mView.getResources().getDisplayMetrics().density,
                mView.getWidth(), mView.getHeight());
    }

    void draw(Canvas canvas) {
        canvas.drawColor(mMapType == MAP_TYPE_SATELLITE ? 0xff2e4a2e
                : mMapType == MAP_TYPE_HYBRID ? 0xff56663e : 0xffe8e4d8);
        Projection projection = getProjection();
        float density = mView.getResources().getDisplayMetrics().density;
        for (CircleOptions c : new ArrayList<CircleOptions>(mCircles.values())) {
            PointF p = projection.toScreen(c.getCenter());
            float r = (float) c.getRadius() * projection.pixelsPerMetre(c.getCenter().latitude);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(c.getFillColor());
            canvas.drawCircle(p.x, p.y, r, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(c.getStrokeColor());
            mPaint.setStrokeWidth(c.getStrokeWidth());
            canvas.drawCircle(p.x, p.y, r, mPaint);
        }
        for (PolylineOptions l : new ArrayList<PolylineOptions>(mPolylines.values())) {
            Path path = new Path();
            List<LatLng> points = l.getPoints();
            for (int i = 0; i < points.size(); i++) {
                PointF p = projection.toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(l.getColor());
            mPaint.setStrokeWidth(l.getWidth());
            canvas.drawPath(path, mPaint);
        }
        mMarkerBounds.clear();
        for (Map.Entry<Marker, MarkerOptions> m : new ArrayList<Map.Entry<Marker, MarkerOptions>>(mMarkers.entrySet())) {
            PointF p = projection.toScreen(m.getValue().getPosition());
            if (m.getValue().getIcon() != null) {
                mMarkerBounds.put(m.getKey(), m.getValue().getIcon().draw(mView.getContext(), canvas, p.x, p.y));
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.RED);
                // With no icon this draws a red dot standing on the point, not Google Maps'
                // default red pin.
                canvas.drawCircle(p.x, p.y - 12 * density, 12 * density, mPaint);
                mMarkerBounds.put(m.getKey(), new RectF(p.x - 12 * density, p.y - 24 * density, p.x + 12 * density, p.y));
            }
        }
        if (mMyLocationEnabled && mMyLocation != null) {
            PointF p = projection.toScreen(new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 10 * density, mPaint);
            mPaint.setColor(0xff1a73e8);
            canvas.drawCircle(p.x, p.y, 7 * density, mPaint);
        }
    }

    boolean onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                tap(event.getX(), event.getY());
            }
            return true;
        }
        // Moves are consumed but never pan or zoom the map, unlike Google Maps, whose gestures
        // move the camera.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    private void tap(float x, float y) {
        for (Map.Entry<Marker, RectF> m : new ArrayList<Map.Entry<Marker, RectF>>(mMarkerBounds.entrySet())) {
            if (m.getValue().contains(x, y)) {
                if (mOnMarkerClick != null) {
                    // The listener's answer is ignored, so returning false here neither moves the
                    // camera to the marker nor opens its info window, as Google Maps does.
                    mOnMarkerClick.onMarkerClick(m.getKey());
                }
                return;
            }
        }
        if (mOnMapClick != null) {
            mOnMapClick.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void stopMyLocation() {
        LocationManager manager = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(mPhoneLocation);
    }
}
