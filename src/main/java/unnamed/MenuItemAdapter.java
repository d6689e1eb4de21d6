/*
 * Adapts an androidx MenuBuilder to a list view, showing either the menu's non-action items or its
 * visible items while leaving out the one item that is currently expanded. updateSelectedIndex
 * finds the expanded item's position and stores it in selectedIndex. It runs from the constructor
 * and on every notifyDataSetChanged, and getCount and getItem use that index to shrink the count
 * and step over the hidden slot. getView recycles or inflates rows, marks a group divider where
 * the group id changes, and binds each row to its menu item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {
    public final boolean useAllItems;
    public final LayoutInflater inflater;
    public final int itemLayout;
    public MenuBuilder menu;
    /**
     * -1 means no item is expanded; otherwise it holds the expanded item's index among the
     * non-action items.
     */
    public int selectedIndex = -1;
    public boolean forceShowIcon;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean useAllItems, int itemLayout) {
        this.useAllItems = useAllItems;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayout = itemLayout;
        updateSelectedIndex();
    }

    @Override
    public int getCount() {
        ArrayList<MenuItemImpl> items;
        if (useAllItems) {
            // flagActionItems runs right before every read of the non-action items.
            menu.flagActionItems();
            items = menu.getNonActionItems();
        } else {
            items = menu.getVisibleItems();
        }
        int count = items.size();
        // Example: five items with the expanded one at index 2 give a count of 4.
        if (selectedIndex >= 0) {
            count--;
        }
        return count;
    }

    @Override
    public MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items;
        if (useAllItems) {
            menu.flagActionItems();
            items = menu.getNonActionItems();
        } else {
            items = menu.getVisibleItems();
        }
        // the selected (expanded) item is hidden, so later positions shift by one
        if (selectedIndex >= 0 && position >= selectedIndex) {
            position++;
        }
        // Continuing the five-item example with selectedIndex 2: position 2 reads index 3 and
        // position 3 reads index 4, so index 2 is never returned.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the hidden item or the item list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int groupId;
        int previousGroupId;
        if (convertView == null) {
            // The inflated layout must be a ListMenuItemView, because the view is cast to it and
            // to MenuView.ItemView below.
            convertView = inflater.inflate(itemLayout, parent, false);
        }
        groupId = getItem(position).getGroupId();
        int previousPosition = position - 1;
        if (previousPosition >= 0) {
            previousGroupId = getItem(previousPosition).getGroupId();
        } else {
            // Position 0 is compared with its own group, so the first row never gets a divider.
            previousGroupId = groupId;
        }
        ((ListMenuItemView) convertView)
                .setGroupDividerEnabled(menu.isGroupDividerEnabled() && groupId != previousGroupId);
        MenuView.ItemView itemView = (MenuView.ItemView) convertView;
        if (forceShowIcon) {
            ((ListMenuItemView) convertView).setForceShowIcon(true);
        }
        itemView.initialize(getItem(position), 0);
        return convertView;
    }

    public void updateSelectedIndex() {
        MenuItemImpl expandedItem = menu.getExpandedItem();
        if (expandedItem != null) {
            menu.flagActionItems();
            ArrayList<MenuItemImpl> items = menu.getNonActionItems();
            int size = items.size();

            for(int i = 0; i < size; ++i) {
                MenuItemImpl item = items.get(i);
                if (item == expandedItem) {
                    selectedIndex = i;
                    return;
                }
            }
        }

        selectedIndex = -1;
    }

    @Override
    public void notifyDataSetChanged() {
        updateSelectedIndex();
        super.notifyDataSetChanged();
    }
}
