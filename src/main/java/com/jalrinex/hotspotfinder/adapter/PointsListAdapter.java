/*
 * Lists PointSingle spots, one row per entry in items, showing name, address, distance and a type
 * icon. items starts empty and the adapter never adds to it; callers fill the list. Whether
 * distances appear is fixed at construction from PrivacyChecker. Each distance shown is computed
 * in getView from the last known location, or from AppConstants.defaultLocation when none is
 * known. Row views keep a ViewHolder in their tag for reuse.
 */
package com.jalrinex.hotspotfinder.adapter;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrinex.hotspotfinder.HotspotFinder;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.models.PointSingle;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.LocationProvider;
import unnamed.PrivacyChecker;

public class PointsListAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    /**
     * Row data in display order; position indexes this list.
     */
    public final List<PointSingle> items;
    public final boolean showDistance;

    public static class ViewHolder {
        @BindView(R.id.adress)
        public TextView mAdress;
        @BindView(R.id.distance)
        public TextView mDistance;
        @BindView(R.id.icon)
        public ImageView mIcon;
        @BindView(R.id.title)
        public TextView mTitle;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public PointsListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        // Read once here, so a later change to the privacy answer does not affect this adapter.
        this.showDistance = PrivacyChecker.instance.isLocationAllowed(context);
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are hash codes, so equal items share an ID.
        return this.items.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        PointSingle pointSingle;
        // A recycled view without a tag is also inflated anew, since the cast below needs a
        // ViewHolder in the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = this.inflater.inflate(R.layout.adapter_points_list, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        viewHolder = (ViewHolder) convertView.getTag();
        pointSingle = this.items.get(position);
        // A null or empty name clears the title, so a recycled row never keeps the previous spot's
        // text.
        if (!(pointSingle == null || TextUtils.isEmpty(pointSingle.name()))) {
            viewHolder.mTitle.setText(pointSingle.name());
        } else {
            viewHolder.mTitle.setText("");
        }

        // Home spots show neither address nor distance
        if (pointSingle.getType() == 4) {
            viewHolder.mAdress.setVisibility(View.GONE);
            viewHolder.mDistance.setVisibility(View.GONE);
        } else {
            viewHolder.mAdress.setVisibility(View.VISIBLE);
            // Example: street A, postcode 1 and city B give the text A, 1 B.
            viewHolder.mAdress.setText(pointSingle.getStreet() + ", " + pointSingle.getPostcode() + " " + pointSingle.getCity());
            // The distance is filled only when the privacy check passed and the location feature
            // flag is on.
            if (!this.showDistance) {
                viewHolder.mDistance.setVisibility(View.GONE);
            } else if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
                Location location = LocationProvider.getLastLocation();
                // Fall back to a fixed position when no location is known
                if (location == null) {
                    location = new Location("defaultLocation");
                    location.setLatitude(AppConstants.defaultLocation.latitude);
                    location.setLongitude(AppConstants.defaultLocation.longitude);
                }
                viewHolder.mDistance.setVisibility(View.VISIBLE);
                // distance receives the reference coordinates and returns the text shown.
                viewHolder.mDistance.setText(pointSingle.distance(location.getLatitude(), location.getLongitude()));
            }
        }

        // Types 0, 1 and 4 get the outdoor, indoor and home icons; any other type leaves the icon
        // as it was.
        switch (pointSingle.getType()) {
            case 0:
                viewHolder.mIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.outdoorspot_liste));
                break;
            case 1:
                viewHolder.mIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.indoorspot_liste));
                break;

            case 4:
                viewHolder.mIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.homespot_liste));
                break;
        }

        return convertView;
    }
}
