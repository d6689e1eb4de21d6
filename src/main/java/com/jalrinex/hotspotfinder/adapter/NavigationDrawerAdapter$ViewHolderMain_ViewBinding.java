package com.jalrinex.hotspotfinder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrinex.hotspotfinder.R;

public class NavigationDrawerAdapter$ViewHolderMain_ViewBinding implements Unbinder {
    public NavigationDrawerAdapter.ViewHolderMain target;

    /**
     * Both views are required. A layout lacking the title or icon id fails here, when the holder
     * is created, rather than on first use.
     */
    public NavigationDrawerAdapter$ViewHolderMain_ViewBinding(NavigationDrawerAdapter.ViewHolderMain viewHolderMain, View view) {
        this.target = viewHolderMain;
        viewHolderMain.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        viewHolderMain.mIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mIcon'", ImageView.class);
    }

    /**
     * Clears the holder's fields so its views can be released. A second call throws because target
     * is already null.
     */
    @Override
    public void unbind() {
        NavigationDrawerAdapter.ViewHolderMain viewHolderMain = this.target;
        if (viewHolderMain == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolderMain.mTitle = null;
        viewHolderMain.mIcon = null;
    }
}
