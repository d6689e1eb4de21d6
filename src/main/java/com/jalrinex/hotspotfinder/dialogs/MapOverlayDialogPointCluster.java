/*
 * Shows a cluster's points as a list in a transparent, undimmed dialog. onViewCreated fills a
 * ClusterPointsListAdapter from cluster, and sends each row's navigate and details actions to
 * MapOverlayDialogPointSingle's static helpers along with that row's PointSingle. A background
 * touch or a cancel records the navigate hint as seen in SettingsStore. Both cluster and listener
 * must be set before the view is created, and listener must be a HomeFragment.
 */
package com.jalrinex.hotspotfinder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.adapter.ClusterPointsListAdapter;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.PointCluster;
import com.jalrinex.hotspotfinder.models.PointSingle;

import unnamed.NavigateHudTouchListener;
import unnamed.SettingsStore;

/**
 * Lists the points of one cluster. The close button, a cancel and onDestroy() each set
 * cameraUpdatesEnabled on the HomeFragment listener.
 */
public class MapOverlayDialogPointCluster extends DialogFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Tag used for this dialog's log output.
     */
    public static final String TAG = MapOverlayDialogPointCluster.class.getSimpleName();

    @BindView(R.id.listView) public ListView mList;
    @BindView(R.id.background) public View mBackground;
    @BindView(R.id.hud_navigate) public View mHudNavigate;

    /**
     * Must be a HomeFragment; every path that re-enables camera updates casts it without a check.
     */
    public PointClusterListener listener;
    /**
     * Must be non-null before onViewCreated, which reads its points.
     */
    public PointCluster cluster;

    public interface PointClusterListener {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        ((HomeFragment) this.listener).cameraUpdatesEnabled = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0;

        // Together with the transparent view background and the transparent window from
        // onCreateDialog, this leaves only the layout's drawn parts visible.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(params);

        try {
            getDialog().setCanceledOnTouchOutside(true);
            // Set on every start, replacing any earlier cancel listener; it runs for outside
            // touches and the back key.
            getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((HomeFragment) listener).cameraUpdatesEnabled = true;
                    SettingsStore.setHudNavigateOverlay(getContext(), true);
                }
            });
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.SpotSelectionDialog);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clustered_points_list, container, false);
        // The close button is found directly on the inflated view, so it needs no bound field.
        view.findViewById(R.id.close).setOnClickListener(this);

        ButterKnife.bind(this, view);

        view.setBackgroundColor(this.getContext().getResources().getColor(R.color.transparent));

        // A background touch dismisses the dialog through onTouch.
        mBackground.setOnTouchListener(this);

        if (!SettingsStore.isHudNavigateOverlayOn(getContext())) {
            mHudNavigate.setVisibility(View.VISIBLE);
            mHudNavigate.setOnTouchListener(new NavigateHudTouchListener(this));
        }
        return view;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onClick(View v) {
        ((HomeFragment) this.listener).cameraUpdatesEnabled = true;
        dismiss();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The first touch event dismisses the dialog and marks the hint as seen; returning true
        // consumes it.
        dismiss();
        SettingsStore.setHudNavigateOverlay(this.getContext(), true);
        return true;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        ClusterPointsListAdapter adapter = new ClusterPointsListAdapter(getContext(), new ClusterPointsListAdapter.Listener() {
            // A row acts as the single-spot popup: navigate (a home spot only gets the toast) or
            // open the details, then the popup is cancelled.
            @Override
            public void onNavigateToClicked(int position) {
                // position is the row index, and the list's item at that index is the adapter's
                // point at the same index.
                MapOverlayDialogPointSingle.navigate(MapOverlayDialogPointCluster.this,
                        (PointSingle) mList.getItemAtPosition(position));
            }

            @Override
            public void onDetailsClicked(int position) {
                MapOverlayDialogPointSingle.openDetails(MapOverlayDialogPointCluster.this,
                        (PointSingle) mList.getItemAtPosition(position));
            }
        });
        // Clearing first replaces any earlier contents instead of appending duplicates, and the
        // adapter is told before being attached to the list.
        adapter.points.clear();
        adapter.points.addAll(this.cluster.getPoints());
        adapter.notifyDataSetChanged();

        mList.setAdapter(adapter);
    }
}
