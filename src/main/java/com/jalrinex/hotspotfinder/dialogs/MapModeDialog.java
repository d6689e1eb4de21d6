/*
 * A dialog for choosing how the map is drawn: plain map, satellite, or both. The current choice
 * lives in mapMode. Each select method highlights one icon, greys the other two and sets mapMode,
 * and onViewCreated calls the one that matches the mode set before showing. On dismissal, the mode
 * and a matching grey icon are written back to the listener, which must be a HomeFragment. A touch
 * on the background, or a cancel, records in SettingsStore that the map-source hint has been seen.
 */
package com.jalrinex.hotspotfinder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.MapMode;

import unnamed.MapSourceHudTouchListener;
import unnamed.SettingsStore;

public class MapModeDialog extends DialogFragment implements View.OnTouchListener {
    /**
     * Used only by casting it to HomeFragment, in onDismiss and in the binding's click handlers.
     */
    public MapModeListener listener;
    /**
     * If this is left null, onViewCreated highlights no icon, and the switch in onDismiss throws a
     * NullPointerException that the catch there swallows.
     */
    public MapMode mapMode;

    @BindView(R.id.icon_sattelite) public ImageView mSatteliteIcon;
    @BindView(R.id.icon_map_both) public ImageView mMapbothIcon;
    @BindView(R.id.icon_map) public ImageView mMapIcon;
    @BindView(R.id.background) public View mBackground;
    @BindView(R.id.hud_filter) public View mHudMapSource;

    public interface MapModeListener { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DialogFragment applies its style when it builds the dialog, so this call belongs in
        // onCreate, before onCreateDialog runs.
        setStyle(STYLE_NO_TITLE, R.style.SpotSelectionDialog);
        // Also applied to a dialog that already exists.
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_map_mode_selection, container, false);
        // The bound fields stay null until this call, so it must come before mBackground and
        // mHudMapSource are used.
        ButterKnife.bind(this, root);

        mBackground.setOnTouchListener(this);

        // if not yet shown, invite the user to find the hud elements
        if (!SettingsStore.isHudMapSourceOn(getContext())) {
            mHudMapSource.setVisibility(View.VISIBLE);
            // The hint overlay gets its own touch listener, which holds this dialog.
            mHudMapSource.setOnTouchListener(new MapSourceHudTouchListener(this));
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            HomeFragment fragment = (HomeFragment) this.listener;
            // The fragment takes over whatever mode the dialog ended with, even after a cancel.
            fragment.mapMode = this.mapMode;
            ImageView mapType = fragment.mMapType;
            Resources resources = fragment.getResources();
            // The icon is picked by the chosen MapMode.
            switch (this.mapMode) {
                case BOTH:
                    mapType.setImageDrawable(resources.getDrawable(R.drawable.icon_hybrid_greytransparent));
                    break;
                case SATELLITE:
                    mapType.setImageDrawable(resources.getDrawable(R.drawable.icon_satellite_greytransparent));
                    break;
                case MAP:
                    mapType.setImageDrawable(resources.getDrawable(R.drawable.icon_map_greytransparent));
                    break;
                default:
                    break;
            }
            // The red background is applied whatever mode was chosen.
            fragment.mMapType.setBackgroundColor(fragment.getResources().getColor(R.color.base_red));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The first touch event of any kind dismisses the dialog. Returning true consumes it, and
        // the hint is then marked as seen.
        dismiss();
        SettingsStore.setHudMapSource(this.getContext(), true);
        return true;
    }

    /**
     * Each of the three select methods leaves exactly one icon white and the other two grey, then
     * records the matching mode.
     */
    public final void selectMap() {
        this.mMapIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_map_white));
        this.mSatteliteIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_satellite_greytransparent));
        this.mMapbothIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_hybrid_greytransparent));
        this.mapMode = MapMode.MAP;
    }

    public final void selectBoth() {
        this.mMapbothIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_hybrid_white));
        this.mSatteliteIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_satellite_greytransparent));
        this.mMapIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_map_greytransparent));
        this.mapMode = MapMode.BOTH;
    }

    public final void selectSatellite () {
        this.mSatteliteIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_satellite_white));
        this.mMapbothIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_hybrid_greytransparent));
        this.mMapIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_map_greytransparent));
        this.mapMode = MapMode.SATELLITE;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs after onCreateView, so the bound icons already exist when a select method
        // changes them.
        if (this.mapMode == MapMode.BOTH) {
            this.selectBoth();
        } else if (this.mapMode == MapMode.SATELLITE) {
            this.selectSatellite();
        } else if (this.mapMode == MapMode.MAP) {
            this.selectMap();
        }
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A fully transparent window background, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel, from back or a touch outside, marks the hint as seen, the same as a background
        // touch.
        SettingsStore.setHudMapSource(this.getContext(), true);
    }
}
