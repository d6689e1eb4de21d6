/*
 * Stand-in for the Google Maps SDK's GoogleMap (the real SDK needs Google Play services on the device).
 * Only the members the app calls. A plain map on the SupportMapFragment's view: it keeps the camera, map type and
 * markers, draws a tile grid and the markers' icons, pans on drag, and hands taps on a marker to the marker-click
 * listener (unconsumed: the camera centres on the marker). Camera changes reach the camera-change listener on the
 * main thread after the move. No map imagery is loaded.
 */
package com.google.android.gms.maps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Named by android-maps-utils' ClusterManager, which the app's listener type lives in. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /** Named by android-maps-utils' ClusterManager, which the app's listener type lives in. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings(this::redraw);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int nextMarkerId;
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private boolean loaded;
    private Runnable animation;
    private CancelableCallback animationCallback;
    private Marker toolbarMarker;
    View view;

    GoogleMap() {
    }

    public final void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public final int getMapType() {
        return mapType;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, markers, this::redraw);
        markers.add(marker);
        redraw();
        return marker;
    }

    public final void clear() {
        markers.clear();
        redraw();
    }

    public final void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(apply(update));
    }

    /**
     * Unlike the SDK, which moves the camera gradually over durationMs, this stub leaves the
     * camera unchanged and jumps to the target once the delay has elapsed. getCameraPosition
     * therefore shows the move only after the main looper has run past durationMs.
     */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cancelAnimation();
        CameraPosition target = apply(update);
        animationCallback = callback;
        animation = () -> {
            CancelableCallback finished = animationCallback;
            animation = null;
            animationCallback = null;
            setCamera(target);
            if (finished != null) {
                finished.onFinish();
            }
        };
        handler.postDelayed(animation, durationMs);
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Always 21 in this stub. In the SDK the maximum zoom depends on the camera's location and the
     * map type.
     */
    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** The callback runs once, after the map has been handed over and laid out. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) {
            handler.post(this::deliverLoaded);
        }
    }

    // ---- stand-in plumbing, called by SupportMapFragment and its view ----

    void onLoaded() {
        loaded = true;
        deliverLoaded();
    }

    void onViewGone() {
        loaded = false;
        view = null;
    }

    private void deliverLoaded() {
        OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    private int width() {
        return view == null ? 0 : view.getWidth();
    }

    private int height() {
        return view == null ? 0 : view.getHeight();
    }

    private CameraPosition apply(CameraUpdate update) {
        CameraPosition next = update.step.apply(camera, width(), height());
        float zoom = Float.isNaN(next.zoom) ? camera.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        return CameraPosition.fromLatLngZoom(next.target, zoom);
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        redraw();
        handler.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(position);
            }
        });
    }

    private void cancelAnimation() {
        if (animation != null) {
            handler.removeCallbacks(animation);
            CancelableCallback cancelled = animationCallback;
            animation = null;
            animationCallback = null;
            if (cancelled != null) {
                cancelled.onCancel();
            }
        }
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    /** A drag moved the map by (dx, dy) px; the camera-change listener hears of it when the drag ends. */
    void panBy(float dx, float dy) {
        cancelAnimation();
        camera = CameraPosition.fromLatLngZoom(getProjection().fromScreenLocation(
                new Point(Math.round(width() / 2f + dx), Math.round(height() / 2f + dy))), camera.zoom);
        redraw();
    }

    void endDrag() {
        setCamera(camera);
    }

    /** A tap at (x, y) px on the map view. */
    void tap(float x, float y) {
        if (uiSettings.zoomControlsEnabled) {
            for (int i = 0; i < 2; i++) {
                if (controlBox(i + 1).contains(x, y)) {
                    moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, camera.zoom + (i == 0 ? 1 : -1)));
                    return;
                }
            }
        }
        if (toolbarMarker != null && markers.contains(toolbarMarker) && controlBox(uiSettings.zoomControlsEnabled ? 3 : 1).contains(x, y)) {
            LatLng at = toolbarMarker.getPosition();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + at.latitude + "," + at.longitude
                    + "?q=" + at.latitude + "," + at.longitude)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no maps app installed
            }
            return;
        }
        toolbarMarker = null;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && iconBox(marker).contains(x, y)) {
                // An unconsumed click here only recentres the camera and may set the toolbar
                // marker. The SDK's default behaviour also opens the marker's info window, which
                // this stub never shows.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    toolbarMarker = uiSettings.mapToolbarEnabled ? marker : null;
                    animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 250, null);
                }
                redraw();
                return;
            }
        }
        redraw();
    }

    void draw(Canvas canvas) {
        int background = mapType == MAP_TYPE_SATELLITE || mapType == MAP_TYPE_HYBRID ? Color.rgb(46, 74, 52)
                : Color.rgb(232, 228, 216);
        canvas.drawColor(background);
        if (mapType != MAP_TYPE_SATELLITE) {
            // tile borders, every 256 px of the world at the current zoom
            paint.setColor(mapType == MAP_TYPE_HYBRID ? Color.rgb(200, 200, 160) : Color.rgb(200, 196, 184));
            paint.setStrokeWidth(1);
            Point origin = getProjection().toScreenLocation(new LatLng(0, 0));
            double tile = Projection.worldSize(camera.zoom) / Math.pow(2, Math.floor(camera.zoom));
            for (double x = ((origin.x % tile) + tile) % tile; x < width(); x += tile) {
                canvas.drawLine((float) x, 0, (float) x, height(), paint);
            }
            for (double y = ((origin.y % tile) + tile) % tile; y < height(); y += tile) {
                canvas.drawLine(0, (float) y, width(), (float) y, paint);
            }
        }
        for (Marker marker : markers) {
            if (!marker.isVisible()) {
                continue;
            }
            RectF box = iconBox(marker);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, box.left, box.top, null);
            } else {
                paint.setColor(Color.rgb(219, 68, 55));
                canvas.drawOval(box, paint);
            }
        }
        int controls = 0;
        if (uiSettings.zoomControlsEnabled) {
            drawControl(canvas, controlBox(1), "+");
            drawControl(canvas, controlBox(2), "-");
            controls = 2;
        }
        if (toolbarMarker != null && markers.contains(toolbarMarker)) {
            drawControl(canvas, controlBox(controls + 1), "Maps");
        }
    }

    private void drawControl(Canvas canvas, RectF box, String label) {
        paint.setColor(Color.WHITE);
        canvas.drawRect(box, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(box.height() / 3);
        canvas.drawText(label, box.centerX(), box.centerY() + box.height() / 9, paint);
    }

    /** Where a marker's icon lies on the view: the icon's bottom centre sits on the position. */
    private RectF iconBox(Marker marker) {
        Point at = getProjection().toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
        float w = icon == null ? 16 * density() : icon.getWidth();
        float h = icon == null ? 16 * density() : icon.getHeight();
        return new RectF(at.x - w / 2, at.y - h, at.x + w / 2, at.y);
    }

    /** The n-th control button from the bottom right corner, stacked upwards. */
    private RectF controlBox(int n) {
        float size = 40 * density();
        float margin = 8 * density();
        float bottom = height() - margin - (n - 1) * (size + margin);
        return new RectF(width() - margin - size, bottom - size, width() - margin, bottom);
    }

    private float density() {
        return view == null ? 1 : view.getResources().getDisplayMetrics().density;
    }
}
