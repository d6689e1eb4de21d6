/*
 * Connects OverlayHelper's fields to views in a layout. ButterKnife.bind finds this class by the
 * target's class name plus the _ViewBinding suffix, the constructor looks up each view by id, and
 * unbind clears the fields again. The lookups are the required variants, so a missing or wrongly
 * typed view throws instead of leaving a field null.
 */
package com.jalrinex.hotspotfinder.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public final class OverlayHelper_ViewBinding implements Unbinder {

    public OverlayHelper target;

    public OverlayHelper_ViewBinding(OverlayHelper target, View source) {
        this.target = target;
        target.expand = Utils.findRequiredViewAsType(
                source, R.id.icon_expand_overlay, "field 'expand'", ImageView.class
        );
        target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
        target.ssid = Utils.findRequiredViewAsType(
                source, R.id.hotspot_name, "field 'ssid'", TextView.class
        );
        target.bssid = Utils.findRequiredViewAsType(
                source, R.id.name, "field 'bssid'", TextView.class
        );
        target.limit = Utils.findRequiredViewAsType(
                source, R.id.description_minutes, "field 'limit'", TextView.class
        );
        target.limitleft = Utils.findRequiredViewAsType(
                source, R.id.minutes, "field 'limitleft'", TextView.class
        );
        // These two views are looked up only to require that they exist; the results are not
        // stored on the target.
        Utils.findRequiredView(source, R.id.info_icon, "field 'buttonInfo'");
        Utils.findRequiredView(source, R.id.button_layout, "field 'containerButtons'");
        target.logoutButton = Utils.findRequiredViewAsType(
                source, R.id.logout_button, "field 'logoutButton'", TextView.class
        );
        target.button_extend_limit = Utils.findRequiredViewAsType(
                source, R.id.extend_time, "field 'button_extend_limit'", TextView.class
        );
    }

    @Override
    public void unbind() {
        OverlayHelper target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.expand = null;
        target.overlay = null;
        target.ssid = null;
        target.bssid = null;
        target.limit = null;
        target.limitleft = null;
        target.logoutButton = null;
        target.button_extend_limit = null;
    }
}
