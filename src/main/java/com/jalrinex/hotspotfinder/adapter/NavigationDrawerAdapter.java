package com.jalrinex.hotspotfinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.models.DrawerItem;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable drawer list where drawerItems are the groups and childItems maps a group's title to
 * its sub items. A group whose title is not a key has no children, and groups with equal titles
 * share one child list.
 */
public class NavigationDrawerAdapter extends BaseExpandableListAdapter {

    public final List<DrawerItem> drawerItems;
    public final HashMap<String, List<DrawerItem>> childItems;
    public LayoutInflater inflater;

    @Override
    public Object getChild(int i, int i2) {
        // Returns null for a group without sub items. Otherwise i2 must be below that group's
        // child count.
        return this.childItems.containsKey(this.drawerItems.get(i).title()) ? ((DrawerItem) ((List) this.childItems.get(this.drawerItems.get(i).title())).get(i2)) : null;
    }

    @Override
    public Object getGroup(int i) {
        return (DrawerItem) this.drawerItems.get(i);
    }

    /**
     * Both collections are stored as passed, not copied, so changes made to them show once the
     * list is redrawn.
     */
    public NavigationDrawerAdapter(Context context, List<DrawerItem> list, HashMap<String, List<DrawerItem>> hashMap) {
        this.inflater = LayoutInflater.from(context);
        this.drawerItems = list;
        this.childItems = hashMap;
    }

    @Override
    public long getChildId(int i, int i2) {
        // Child ids are the sub item's hashCode, or 0 when the group has no child list.
        return this.childItems.get(this.drawerItems.get(i).title()) != null ? (long) ((DrawerItem) ((List) this.childItems.get(this.drawerItems.get(i).title())).get(i2)).hashCode() : 0;
    }

    @Override
    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        // Groups without sub items return the recycled view unchanged
        if (this.childItems.containsKey(this.drawerItems.get(i).title())) {
            ViewHolderSub viewHolderSub;
            DrawerItem drawerItem = (DrawerItem) ((List) this.childItems.get(this.drawerItems.get(i).title())).get(i2);
            if (view == null) {
                view = this.inflater.inflate(R.layout.adapter_navigation_drawer_sub, viewGroup, false);
                viewHolderSub = new ViewHolderSub(view);
                view.setTag(viewHolderSub);
            } else {
                viewHolderSub = (ViewHolderSub) view.getTag();
            }
            viewHolderSub.mTitle.setText(drawerItem.title());
        }
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        return this.childItems.containsKey(this.drawerItems.get(i).title()) ? ((List) this.childItems.get(this.drawerItems.get(i).title())).size() : 0;
    }

    @Override
    public int getGroupCount() {
        return this.drawerItems.size();
    }

    @Override
    public long getGroupId(int i) {
        return (long) ((DrawerItem) this.drawerItems.get(i)).hashCode();
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int i) {
        // The list recycles a group view only for a group of the same type, so a view keeps the
        // layout it was inflated with.
        return this.drawerItems.get(i).type() == DrawerItem.Type.MAIN_DEACTIVATED ? 1 : 0;
    }

    @Override
    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        DrawerItem drawerItem = (DrawerItem) this.drawerItems.get(i);
        // Deactivated main items use their own layout. Both layouts must contain the icon and
        // title ids that ViewHolderMain binds.
        int i2 = drawerItem.type() == DrawerItem.Type.MAIN_DEACTIVATED ? R.layout.adapter_navigation_drawer_main_deactivated : R.layout.adapter_navigation_drawer_main;
        ViewHolderMain viewHolderMain;
        if (view == null) {
            view = this.inflater.inflate(i2, viewGroup, false);
            viewHolderMain = new ViewHolderMain(view);
            view.setTag(viewHolderMain);
        } else {
            viewHolderMain = (ViewHolderMain) view.getTag();
        }
        viewHolderMain.mTitle.setText(drawerItem.title());
        viewHolderMain.mIcon.setImageResource(drawerItem.icon());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are hash codes of the items, so they are not declared stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        return true;
    }

    public static class ViewHolderMain {
        @BindView(R.id.icon)
        public ImageView mIcon;
        @BindView(R.id.title)
        public TextView mTitle;

        public ViewHolderMain(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderSub {
        @BindView(R.id.title)
        public TextView mTitle;

        public ViewHolderSub(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
