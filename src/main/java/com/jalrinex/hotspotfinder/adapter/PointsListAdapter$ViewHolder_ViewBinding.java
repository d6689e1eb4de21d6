package com.jalrinex.hotspotfinder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

/**
 * Binds the four row views of PointsListAdapter.ViewHolder.
 */
public class PointsListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public PointsListAdapter.ViewHolder target;

    /**
     * Every view is required, so a row layout missing title, adress, distance or icon fails when
     * the holder is created.
     */
    public PointsListAdapter$ViewHolder_ViewBinding(PointsListAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        viewHolder.mAdress = Utils.findRequiredViewAsType(view, R.id.adress, "field 'mAdress'", TextView.class);
        viewHolder.mDistance = Utils.findRequiredViewAsType(view, R.id.distance, "field 'mDistance'", TextView.class);
        viewHolder.mIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    /**
     * Nulls all four fields. Calling again throws because target is already cleared.
     */
    @Override
    public void unbind() {
        PointsListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.mTitle = null;
        viewHolder.mAdress = null;
        viewHolder.mDistance = null;
        viewHolder.mIcon = null;
    }
}
