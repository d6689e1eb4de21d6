/*
 * Looks up the title, address, distance and icon views of a points list row and assigns them to
 * its view holder; unbind nulls all four fields and the target.
 */
package com.jalrinex.hotspotfinder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class PointsListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public PointsListAdapter.ViewHolder target;

    public PointsListAdapter$ViewHolder_ViewBinding(PointsListAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the row layout lacks the id or holds a different view type, so the
        // layout must contain all four.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mAdress = Utils.findRequiredViewAsType(source, R.id.adress, "field 'mAdress'", TextView.class);
        target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the target field be nulled before the holder's fields are cleared.
        PointsListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
        target.mAdress = null;
        target.mDistance = null;
        target.mIcon = null;
    }
}
