/*
 * Assigns DataProtectionFragment's terms view from the inflated layout and clears it in unbind.
 * The constructor fails at bind time if the layout lacks that id.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class DataProtectionFragment_ViewBinding implements Unbinder {
    public DataProtectionFragment target;

    public DataProtectionFragment_ViewBinding(DataProtectionFragment target, View source) {
        this.target = target;

        target.mTerms = Utils.findRequiredView(source, R.id.terms_dataprotection, "field 'mTerms'");
    }

    @Override
    public void unbind() {
        DataProtectionFragment target = this.target;
        // target is nulled before the field reset, so a second unbind throws instead of acting
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTerms = null;
    }
}
