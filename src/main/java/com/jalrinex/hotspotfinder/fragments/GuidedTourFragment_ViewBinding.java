/*
 * Assigns GuidedTourFragment's pager, page indicator and close button from the inflated layout,
 * and clears them in unbind. The required lookups fail at bind time if an id is missing or a view
 * is not of the expected type. unbind works once: target is nulled first, so a second call throws
 * IllegalStateException.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;
import com.viewpagerindicator.CirclePageIndicator;

public class GuidedTourFragment_ViewBinding implements Unbinder {
    public GuidedTourFragment target;

    public GuidedTourFragment_ViewBinding(GuidedTourFragment target, View source) {
        this.target = target;

        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mIndicators = Utils.findRequiredViewAsType(source, R.id.indicators, "field 'mIndicators'", CirclePageIndicator.class);
        target.mBtnClose = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose'");
    }

    @Override
    public void unbind() {
        GuidedTourFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields leaves the fragment holding no references to the destroyed layout.
        target.mPager = null;
        target.mIndicators = null;
        target.mBtnClose = null;
    }
}
