/*
 * Binds a drawer group row's view holder to its title and icon views and clears those references
 * again. unbind may run only once.
 */
package com.jalrinex.hotspotfinder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class NavigationDrawerAdapter$ViewHolderMain_ViewBinding implements Unbinder {
    public NavigationDrawerAdapter.ViewHolderMain target;

    public NavigationDrawerAdapter$ViewHolderMain_ViewBinding(NavigationDrawerAdapter.ViewHolderMain target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted field name appears in that message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        NavigationDrawerAdapter.ViewHolderMain target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitle = null;
        target.mIcon = null;
    }
}
