/*
 * Builds the own-position overlay as an AlertDialog whose content view is inflated in
 * onCreateDialog. That view shows the title, an optional highlighted icon, and a progress
 * indicator in place of the address text. The address lookup task receives position and a callback
 * that holds this dialog, and the result is handled by that callback. When the dialog is
 * destroyed, camera updates on the listener, cast to HomeFragment, are turned back on.
 */
package com.jalrinex.hotspotfinder.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;

import unnamed.AddressLookupTask;
import unnamed.MyPositionAddressCallback;
import unnamed.TaskUtils;

/**
 * Overlay for the user's own position. The title shows at once, and an address lookup runs when
 * onResume() runs.
 */
public class MapOverlayDialogMyPosition extends DialogFragment {
    /**
     * Must be a HomeFragment; onDestroy casts it without a check.
     */
    public MyPositionListener listener;
    public String title;
    public boolean highlighted;

    @BindView(R.id.map_overlay_hotspot_name) public TextView mTitleView;
    @BindView(R.id.map_overlay_adress) public TextView mTextView;
    @BindView(R.id.icon_spot_type) public ImageView mIcon;
    @BindView(R.id.progress) public ViewGroup mProgress;

    /**
     * Must be set before the dialog resumes, because onResume passes it to the address lookup.
     */
    public LatLng position;

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((HomeFragment) this.listener).cameraUpdatesEnabled = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the dialog starts another lookup.
        TaskUtils.executeTask(new AddressLookupTask(this.position, new MyPositionAddressCallback(this)),
                new Context[]{this.getContext()});
    }

    @SuppressLint("InflateParams")
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null root, the layout's own root layout parameters are ignored, which is the lint
        // warning suppressed above.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_map_overlay_my_position, null, false);
        ButterKnife.bind(this, view);

        // The progress indicator shows and the address text stays hidden until the lookup callback
        // changes them.
        this.mProgress.setVisibility(View.VISIBLE);
        this.mTextView.setVisibility(View.GONE);

        // A null title is shown as empty text.
        mTitleView.setText(this.title == null ? "" : this.title);
        if (this.highlighted)
            this.mIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_search_hightlighted));

        return new AlertDialog.Builder(this.getContext())
                .setView(view)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 leaves the map behind the dialog undimmed.
        params.dimAmount = 0;
        window.setAttributes(params);

        try {
            getDialog().setCanceledOnTouchOutside(true);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public interface MyPositionListener {
    }
}
