package com.jalrinex.hotspotfinder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.adapter.ClusterPointsListAdapter;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.PointCluster;
import com.jalrinex.hotspotfinder.models.PointSingle;

import java.util.List;

import unnamed.C3;
import unnamed.NavigateHudTouchListener;
import unnamed.SettingsStore;

/**
 * Lists the points of one cluster. The close button, a cancel and A() each set overlayDialogClosed
 * on the HomeFragment listener.
 */
public class MapOverlayDialogPointCluster extends C3 implements View.OnClickListener, View.OnTouchListener {
    public static final String TAG = MapOverlayDialogPointCluster.class.getSimpleName();

    @BindView(R.id.listView) public ListView mList;
    @BindView(R.id.background) public View mBackground;
    @BindView(R.id.hud_navigate) public View mHudNavigate;

    public PointClusterListener listener;
    public PointCluster cluster;

    public interface PointClusterListener {
    }

    @Override
    public void A() {
        F = true;
        Log.i(TAG, "onDestroy");
        ((HomeFragment) this.listener).overlayDialogClosed = true;
    }

    @Override
    public void F() {
        super.F();

        Window window = f0.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0;

        // The transparent background and a dimAmount of 0 let the map show through unchanged.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(params);

        try {
            f0.setCanceledOnTouchOutside(true);
            // A cancel, such as a touch outside, also records the navigate hint as seen.
            f0.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((HomeFragment) listener).overlayDialogClosed = true;
                    SettingsStore.setNavigateHudSeen(j(), true);
                }
            });
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // style 1: dialog without title
        a(1, R.style.SpotSelectionDialog);
    }

    @Override public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clustered_points_list, container, false);
        // The close button is looked up directly, so it needs no bound field.
        view.findViewById(R.id.close).setOnClickListener(this);

        ButterKnife.bind(this, view);

        view.setBackgroundColor(this.j().getResources().getColor(R.color.transparent));

        mBackground.setOnTouchListener(this);

        // The hint's touch listener is attached only while the hint is still unseen.
        if (!SettingsStore.isNavigateHudSeen(j())) {
            mHudNavigate.setVisibility(View.GONE);
            mHudNavigate.setOnTouchListener(new NavigateHudTouchListener(this));
        }
        return view;
    }

    @Override public Dialog h(Bundle savedInstanceState) {
        Dialog dialog = super.h(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public void onClick(View v) {
        ((HomeFragment) this.listener).overlayDialogClosed = true;
        a(false, false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any background touch closes the dialog and records the hint as seen. Returning true
        // consumes the touch.
        a(false, false);
        SettingsStore.setNavigateHudSeen(this.j(), true);
        return true;
    }

    /**
     * cluster must be set before the view is created, otherwise getPoints() throws.
     */
    @Override public void a(View view, Bundle savedInstanceState) {
        ClusterPointsListAdapter adapter = new ClusterPointsListAdapter(j(), new ClusterPointsListAdapter.Listener() {
        });
        List<PointSingle> pointsCopy = this.cluster.getPoints();

        // The adapter's list is cleared and refilled, then notified so the ListView redraws with
        // the cluster's points.
        adapter.points.clear();
        adapter.points.addAll(pointsCopy);
        adapter.notifyDataSetChanged();

        mList.setAdapter(adapter);
    }
}
