package com.jalrinex.hotspotfinder.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

/**
 * Assigns the OverlayHelper fields by view id. Every lookup is required, so the layout must
 * contain each listed id or binding throws.
 */
public final class OverlayHelper_ViewBinding implements Unbinder {

    public OverlayHelper target;

    public OverlayHelper_ViewBinding(OverlayHelper helper, View container) {
        this.target = helper;
        helper.expand = Utils.findRequiredViewAsType(
                container, R.id.icon_expand_overlay, "field 'expand'", ImageView.class
        );
        helper.overlay = Utils.findRequiredView(container, R.id.overlay, "field 'overlay'");
        helper.ssid = Utils.findRequiredViewAsType(
                container, R.id.hotspot_name, "field 'ssid'", TextView.class
        );
        helper.bssid = Utils.findRequiredViewAsType(
                container, R.id.name, "field 'bssid'", TextView.class
        );
        helper.limit = Utils.findRequiredViewAsType(
                container, R.id.description_minutes, "field 'limit'", TextView.class
        );
        helper.limitleft = Utils.findRequiredViewAsType(
                container, R.id.minutes, "field 'limitleft'", TextView.class
        );
        // These results are not stored. The lookups only require info_icon and button_layout to
        // exist in the layout.
        Utils.findRequiredView(container, R.id.info_icon, "field 'buttonInfo'");
        Utils.findRequiredView(container, R.id.button_layout, "field 'containerButtons'");
        helper.logoutButton = Utils.findRequiredViewAsType(
                container, R.id.logout_button, "field 'logoutButton'", TextView.class
        );
        helper.button_extend_limit = Utils.findRequiredViewAsType(
                container, R.id.extend_time, "field 'button_extend_limit'", TextView.class
        );
    }

    @Override
    public void unbind() {
        OverlayHelper helper = this.target;
        if (helper == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        helper.expand = null;
        helper.overlay = null;
        helper.ssid = null;
        helper.bssid = null;
        helper.limit = null;
        helper.limitleft = null;
        helper.logoutButton = null;
        helper.button_extend_limit = null;
    }
}
