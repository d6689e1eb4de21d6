/*
 * Backs a list of clustered hotspot points, one row per PointSingle in the points list, which
 * starts empty and is filled by callers. getView reuses tagged rows and writes each point's name,
 * address, distance from the last known or default location, and a type icon. It also wires two
 * click targets to the Listener with the row's position. Views come from ViewHolder, which
 * ButterKnife binds once per inflated row.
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

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.models.PointSingle;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppServices;
import unnamed.LocationProvider;

/**
 * The Class ClusterPointsListAdapter.
 */
public class ClusterPointsListAdapter
    extends BaseAdapter {

  public final List<PointSingle> points;
  public final LayoutInflater inflater;
  /**
   * Receives row clicks; it is dereferenced on each tap, so it must not be null when a row is
   * tapped.
   */
  public ClusterPointsListAdapter.Listener listener;



  /**
   * Instantiates a new cluster points list adapter.
   *
   * @param context  the context
   * @param listener the listener
   */
  public ClusterPointsListAdapter(final Context context, final ClusterPointsListAdapter.Listener listener) {
    this.inflater = LayoutInflater.from(context);
    this.points = new ArrayList<>();
    this.listener = listener;
  }


  @Override
  public int getCount() {
    return this.points.size();
  }


  @Override
  public Object getItem(final int position) {
    return this.points.get(position);
  }


  @Override
  public long getItemId(final int position) {
    // Ids are the point's hashCode rather than its position, so they follow the object instead of
    // its index.
    return this.points.get(position).hashCode();
  }


  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    View rowView = convertView;
    ClusterPointsListAdapter.ViewHolder holder;
    // A recycled row without a holder tag is inflated afresh, so the cast below finds a ViewHolder
    // on rows built here.
    if (rowView == null || rowView.getTag() == null) {
      rowView = this.inflater.inflate(R.layout.adapter_mapoverlay_dialog_clustered, parent, false);
      holder = new ClusterPointsListAdapter.ViewHolder(rowView);
      rowView.setTag(holder);
    }
    holder = (ClusterPointsListAdapter.ViewHolder) rowView.getTag();
    final PointSingle point = this.points.get(position);
    // With an empty name, the title is cleared, so a reused row drops the last point's name.
    if ((point != null) && !TextUtils.isEmpty(point.name())) {
      holder.mTitle.setText(point.name());
    } else {
      holder.mTitle.setText("");
    }
    // Type 4 rows hide the address. Other types show street, a comma, then postcode and city, and
    // make the view visible again because a reused row may have hidden it.
    if (point.getType() == 4) {
      holder.mAdress.setVisibility(View.GONE);
    } else {
      holder.mAdress.setText(point.getStreet() + ", " + point.getPostcode() + " " + point.getCity());
      holder.mAdress.setVisibility(View.VISIBLE);
    }
    // fall back to the default position when no location is known
    Location lastLocation = LocationProvider.getLastLocation();
    if (lastLocation == null) {
      // The fallback location is rebuilt for every row from AppConstants.defaultLocation.
      lastLocation = new Location("defaultLocation");
      lastLocation.setLatitude(AppConstants.defaultLocation.latitude);
      lastLocation.setLongitude(AppConstants.defaultLocation.longitude);
    }
    holder.mDistance.setVisibility(View.VISIBLE);
    holder.mDistance.setText(point.distance(lastLocation.getLatitude(), lastLocation.getLongitude()));
    // Home hotspots get the disabled navigate icon, but the click listener below is still
    // attached.
    if (AppServices.PrivacyChecker.isHomeHotspot(point)) {
      holder.mDistance.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_navigate_disabled, 0, 0);
    } else {
      holder.mDistance.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_navigate, 0, 0);
    }
    // Listeners are replaced on each bind, so a recycled row reports its current position, which
    // indexes the points list.
    holder.mDistance.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        ClusterPointsListAdapter.this.listener.onNavigateToClicked(position);
      }
    });
    holder.mRoot.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        ClusterPointsListAdapter.this.listener.onDetailsClicked(position);
      }
    });
    // Types 1, 0 and 4 choose the indoor, outdoor and home icon; any other type leaves the icon
    // the row already had.
    switch (point.getType()) {
      case 1:
        holder.mIcon.setImageDrawable(rowView.getContext().getResources().getDrawable(R.drawable.icon_indoorspot_gray));
        break;
      case 0:
        holder.mIcon.setImageDrawable(rowView.getContext().getResources().getDrawable(R.drawable.icon_outdoorspot_gray));
        break;
      case 4:
        holder.mIcon.setImageDrawable(rowView.getContext().getResources().getDrawable(R.drawable.icon_home_gray));
        break;
    }

    return rowView;
  }



  /**
   * Listener
   */

  public interface Listener {

    /**
     * Both callbacks get the position passed to getView, an index into points.
     */
    void onNavigateToClicked(final int position);


    void onDetailsClicked(final int position);

  }



  /**
   * The Class ViewHolder.
   */

  public static class ViewHolder {

    @BindView(R.id.map_overlay_hotspot_name)
    public TextView mTitle;
    @BindView(R.id.adress)
    public TextView mAdress;
    @BindView(R.id.map_overlay_distance)
    public TextView mDistance;
    @BindView(R.id.icon_spot_type)
    public ImageView mIcon;
    @BindView(R.id.root)
    public ViewGroup mRoot;


    /**
     * Binding here runs once per inflated row; getView then reuses the holder through the view
     * tag.
     */
    public ViewHolder(final View view) {
      ButterKnife.bind(this, view);
    }

  }

}
