/*
 * Shows a spot filter dialog with outdoor, indoor and home options. Their state lives in the
 * boolean fields, which must be set before the view is created because onViewCreated paints icons
 * and label colors from them. setOutdoorSelected and setIndoorSelected each change one flag,
 * repaint that option and send all three flags to the listener with false as the last argument.
 * Touching the background or canceling sends them with true, and both paths call
 * SettingsStore.setHudFilter with true. When isHudFilterOn is false, a hint overlay is shown with
 * its own touch listener.
 */
package com.jalrinex.hotspotfinder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;

import unnamed.HudFilterTouchListener;
import unnamed.SettingsStore;

public final class FilterDialog extends DialogFragment implements View.OnTouchListener {
    public static final String TAG = FilterDialog.class.getSimpleName();
    @BindView(R.id.background)
    public View mBackground;
    @BindView(R.id.hud_filter)
    public View mHudFilter;
    @BindView(R.id.hud_image)
    public View mHudImage;
    @BindView(R.id.icon_home)
    public ImageView mIconHomeSpot;
    @BindView(R.id.icon_indoor)
    public ImageView mIconIndoor;
    @BindView(R.id.icon_outdoor)
    public ImageView mIconOutdoor;
    @BindView(R.id.text_home)
    public TextView mTextHomeSpot;
    @BindView(R.id.text_indoor)
    public TextView mTextIndoor;
    @BindView(R.id.text_outdoor)
    public TextView mTextOutdoor;


    /**
     * Cast to HomeFragment wherever it is used, so it must be one.
     */
    public FilterDialog.FilterCallback listener;
    /**
     * Read only in onViewCreated: home appears highlighted when this and homeSelected are both
     * true.
     */
    public boolean homeAvailable;
    /**
     * Sent to the listener as it stands, since nothing in this dialog sets it.
     */
    public boolean homeSelected;
    public boolean outdoorSelected;
    public boolean indoorSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_spot_selection, container, false);
        ButterKnife.bind(this, root);
        // The background gets this class as its touch listener, so any touch on it runs onTouch.
        this.mBackground.setOnTouchListener(this);
        // The overlay views are made visible and given their listener only when isHudFilterOn is
        // false; otherwise they keep the layout's visibility.
        if (!SettingsStore.isHudFilterOn(getContext())) {
            this.mHudFilter.setVisibility(View.VISIBLE);
            this.mHudImage.setVisibility(View.VISIBLE);
            this.mHudFilter.setOnTouchListener(new HudFilterTouchListener(this));
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built in onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.SpotSelectionDialog);
        // Lets the back key cancel the dialog, which runs onCancel.
        setCancelable(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any exception from storing, notifying or dismissing is printed and swallowed; returning
        // true consumes the touch either way.
        try {
            SettingsStore.setHudFilter(getContext(), true);
            ((HomeFragment) this.listener).updateFilter(this.homeSelected, this.outdoorSelected, this.indoorSelected, true);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public interface FilterCallback {
    }

    /**
     * Needs the bound views and an attached context, so call it only after onCreateView.
     */
    public final void setOutdoorSelected(boolean selected) {
        this.outdoorSelected = selected;
        if (selected) {
            this.mIconOutdoor.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_outdoorspot_highlighted));
            this.mTextOutdoor.setTextColor(getResources().getColor(R.color.black));
        } else {
            this.mIconOutdoor.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_outdoorspot_gray));
            this.mTextOutdoor.setTextColor(getResources().getColor(R.color.gray_home_spots_disabled));
        }
        ((HomeFragment) this.listener).updateFilter(this.homeSelected, this.outdoorSelected, this.indoorSelected, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Transparent window background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is canceled. Unlike onTouch, it notifies the listener before
        // storing the HUD flag, and it does not call dismiss.
        try {
            ((HomeFragment) this.listener).updateFilter(this.homeSelected, this.outdoorSelected, this.indoorSelected, true);
            SettingsStore.setHudFilter(getContext(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paints all three options from the current flags without notifying the listener.
        if (this.indoorSelected) {
            this.mIconIndoor.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_indoorspot_highlighted));
            this.mTextIndoor.setTextColor(getContext().getResources().getColor(R.color.black));
        } else {
            this.mIconIndoor.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_indoorspot_gray));
            this.mTextIndoor.setTextColor(getContext().getResources().getColor(R.color.gray_home_spots_disabled));
        }
        if (this.outdoorSelected) {
            this.mIconOutdoor.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_outdoorspot_highlighted));
            this.mTextOutdoor.setTextColor(getContext().getResources().getColor(R.color.black));
        } else {
            this.mIconOutdoor.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_outdoorspot_gray));
            this.mTextOutdoor.setTextColor(getContext().getResources().getColor(R.color.gray_home_spots_disabled));
        }
        // An unavailable home option always looks gray, whatever homeSelected holds.
        if (this.homeAvailable && this.homeSelected) {
            this.mIconHomeSpot.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_home_highlighted));
            this.mTextHomeSpot.setTextColor(getContext().getResources().getColor(R.color.black));
            return;
        }
        this.mIconHomeSpot.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_home_gray));
        this.mTextHomeSpot.setTextColor(getContext().getResources().getColor(R.color.gray_home_spots_disabled));
    }

    /**
     * Mirrors setOutdoorSelected for the indoor option, with the same precondition.
     */
    public final void setIndoorSelected(boolean selected) {
        this.indoorSelected = selected;
        if (selected) {
            this.mIconIndoor.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_indoorspot_highlighted));
            this.mTextIndoor.setTextColor(getResources().getColor(R.color.black));
        } else {
            this.mIconIndoor.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_indoorspot_gray));
            this.mTextIndoor.setTextColor(getResources().getColor(R.color.gray_home_spots_disabled));
        }
        ((HomeFragment) this.listener).updateFilter(this.homeSelected, this.outdoorSelected, this.indoorSelected, false);
    }
}
