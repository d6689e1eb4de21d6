/*
 * Feeds an expandable navigation drawer. Groups come from drawerItems by position, and a group's
 * children are the list stored in childItems under its title, so a group expands only when its
 * title is a key there. getGroupType and getGroupView both split groups on MAIN_DEACTIVATED, so
 * the list never hands a view of one layout to a group of the other. Child rows are filled only
 * for groups present in childItems. Each row keeps its view holder in the view tag for reuse.
 */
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

public class NavigationDrawerAdapter extends BaseExpandableListAdapter {

    /**
     * Top-level entries in display order; groupPosition indexes this list.
     */
    public final List<DrawerItem> drawerItems;
    /**
     * Sub entries keyed by group title, so groups with equal titles share one child list, and a
     * group whose title is absent has none.
     */
    public final HashMap<String, List<DrawerItem>> childItems;
    public LayoutInflater inflater;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a group without sub items. Otherwise childPosition must be below that
        // group's child count.
        return this.childItems.containsKey(this.drawerItems.get(groupPosition).title()) ? this.childItems.get(this.drawerItems.get(groupPosition).title()).get(childPosition) : null;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.drawerItems.get(groupPosition);
    }

    public NavigationDrawerAdapter(Context context, List<DrawerItem> drawerItems, HashMap<String, List<DrawerItem>> childItems) {
        this.inflater = LayoutInflater.from(context);
        this.drawerItems = drawerItems;
        this.childItems = childItems;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child's hashCode is the ID; a title missing from the map, or mapped to null, gives
        // 0.
        return this.childItems.get(this.drawerItems.get(groupPosition).title()) != null ? this.childItems.get(this.drawerItems.get(groupPosition).title()).get(childPosition).hashCode() : 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Groups without sub items return the recycled view unchanged
        if (this.childItems.containsKey(this.drawerItems.get(groupPosition).title())) {
            ViewHolderSub viewHolderSub;
            // childPosition must be below the size of that group's list, as getChildrenCount
            // reports it.
            DrawerItem drawerItem = this.childItems.get(this.drawerItems.get(groupPosition).title()).get(childPosition);
            // A fresh row stores its holder in the tag, so a recycled row reuses it instead of
            // looking its views up again.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.adapter_navigation_drawer_sub, parent, false);
                viewHolderSub = new ViewHolderSub(convertView);
                convertView.setTag(viewHolderSub);
            } else {
                viewHolderSub = (ViewHolderSub) convertView.getTag();
            }
            viewHolderSub.mTitle.setText(drawerItem.title());
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a title mapped to a list of three items gives 3. An unmapped title gives 0, so
        // the group has nothing to expand.
        return this.childItems.containsKey(this.drawerItems.get(groupPosition).title()) ? this.childItems.get(this.drawerItems.get(groupPosition).title()).size() : 0;
    }

    @Override
    public int getGroupCount() {
        return this.drawerItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return this.drawerItems.get(groupPosition).hashCode();
    }

    @Override
    public int getGroupTypeCount() {
        // Must cover both values getGroupType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The list recycles a group view only for a group of the same type, so a view keeps the
        // layout it was inflated with.
        return this.drawerItems.get(groupPosition).type() == DrawerItem.Type.MAIN_DEACTIVATED ? 1 : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DrawerItem drawerItem = this.drawerItems.get(groupPosition);
        // Chosen by the same test as getGroupType, so a recycled view already has this layout.
        // Both layouts are bound through ViewHolderMain, so each needs title and icon views.
        int layout = drawerItem.type() == DrawerItem.Type.MAIN_DEACTIVATED ? R.layout.adapter_navigation_drawer_main_deactivated : R.layout.adapter_navigation_drawer_main;
        ViewHolderMain viewHolderMain;
        if (convertView == null) {
            convertView = this.inflater.inflate(layout, parent, false);
            viewHolderMain = new ViewHolderMain(convertView);
            convertView.setTag(viewHolderMain);
        } else {
            viewHolderMain = (ViewHolderMain) convertView.getTag();
        }
        viewHolderMain.mTitle.setText(drawerItem.title());
        viewHolderMain.mIcon.setImageResource(drawerItem.icon());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child IDs are hash codes and may repeat for equal items.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the icon and title of a group row; ButterKnife.bind fills the annotated fields from
     * the given view.
     */
    public static class ViewHolderMain {
        @BindView(R.id.icon)
        public ImageView mIcon;
        @BindView(R.id.title)
        public TextView mTitle;

        public ViewHolderMain(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the title of a sub-item row, filled the same way.
     */
    public static class ViewHolderSub {
        @BindView(R.id.title)
        public TextView mTitle;

        public ViewHolderSub(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
