/*
 * Stand-in for the Google Maps SDK's SupportMapFragment (the real SDK needs Google Play services on the device).
 * A Fragment whose view is a plain map surface (see GoogleMap). getMapAsync hands the fragment's GoogleMap to the
 * callback on the main thread once the view has been laid out; the map's loaded callback follows.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks queue in waiting until the surface is first laid out with a non-zero size; handOver
 * then runs them in order on the main looper and calls the map's onLoaded, and onDestroyView makes
 * a recreated view wait again.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean ready;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext(), map);
        map.view = surface;
        surface.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (!ready && right > left && bottom > top) {
                ready = true;
                handler.post(this::handOver);
            }
        });
        return surface;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ready = false;
        map.onViewGone();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (ready) {
            handler.post(this::handOver);
        }
    }

    private void handOver() {
        if (!ready) {
            return;
        }
        while (!waiting.isEmpty()) {
            waiting.remove(0).onMapReady(map);
        }
        map.onLoaded();
    }

    /** The map's view: draws the map and turns drags and taps into map gestures. */
    static final class MapSurface extends View {

        private final GoogleMap map;
        private final int touchSlop;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only one-finger drags and taps reach the map; other pointer actions fall to default
            // and are ignored, unlike the SDK map, which also zooms on pinch and double tap.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        map.panBy(lastX - event.getX(), lastY - event.getY());
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        map.endDrag();
                    } else {
                        map.tap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
