/*
 * Fills the sub-item view holder's title field from the inflated row and nulls it again on unbind,
 * which throws if called a second time.
 */
package com.jalrinex.hotspotfinder.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class NavigationDrawerAdapter$ViewHolderSub_ViewBinding implements Unbinder {
    public NavigationDrawerAdapter.ViewHolderSub target;

    public NavigationDrawerAdapter$ViewHolderSub_ViewBinding(NavigationDrawerAdapter.ViewHolderSub target, View source) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        NavigationDrawerAdapter.ViewHolderSub target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the field makes any repeat call hit the exception above.
        this.target = null;
        target.mTitle = null;
    }
}
