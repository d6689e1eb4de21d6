package com.jalrinex.hotspotfinder.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class NavigationDrawerAdapter$ViewHolderSub_ViewBinding implements Unbinder {
    public NavigationDrawerAdapter.ViewHolderSub target;

    /**
     * The title view is required, so a sub layout without R.id.title fails at binding time.
     */
    public NavigationDrawerAdapter$ViewHolderSub_ViewBinding(NavigationDrawerAdapter.ViewHolderSub viewHolderSub, View view) {
        this.target = viewHolderSub;
        viewHolderSub.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
    }

    /**
     * The first call nulls target, so unbinding twice throws.
     */
    @Override
    public void unbind() {
        NavigationDrawerAdapter.ViewHolderSub viewHolderSub = this.target;
        if (viewHolderSub == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolderSub.mTitle = null;
    }
}
