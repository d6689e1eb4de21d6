/*
 * Binds the hotspot details layout's views to a HotspotDetailsFragment and wires six click
 * handlers that read the shared static HotspotDetailsFragment.selectedHotspot. The constructor
 * looks up each view by id, stores it in the fragment, and for clickable views keeps the view in a
 * field of this binding. Three search buttons and the web row pass through the same online check
 * and then open a URL in WebViewActivity. Other handlers toggle a full-screen map and start
 * navigation. unbind() must run at most once: it clears the fragment's view fields and detaches
 * every listener this constructor set.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.GoogleMap;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AppServices;
import unnamed.ConnectionGate;
import unnamed.LocationPermissions;
import unnamed.PermissionChecker;
import unnamed.PrivacyChecker;

public final class HotspotDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and whose state the handlers read; set to null by
   * unbind(), which uses that null to detect a second call.
   */
  public HotspotDetailsFragment target;

  /**
   * Clickable views are kept here only so unbind() can remove their listeners.
   */
  public View shareFacebookView;

  public View shareGoogleView;

  public View shareYelpView;

  public View extendMapView;

  public View distanceWrapperView;

  public View webRootView;

  /**
   * Each findRequired lookup fails with an exception naming the described field or method if the
   * id is absent from source, so the layout must contain every id used here.
   */
  public HotspotDetailsFragment_ViewBinding(final HotspotDetailsFragment target, View source) {
    this.target = target;

    target.mExName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mExName'", TextView.class);
    target.mSSID = Utils.findRequiredViewAsType(source, R.id.ssid, "field 'mSSID'", TextView.class);
    target.mID = Utils.findRequiredViewAsType(source, R.id.id, "field 'mID'", TextView.class);
    target.mStreet = Utils.findRequiredViewAsType(source, R.id.street, "field 'mStreet'", TextView.class);
    target.mPostcodeCity = Utils.findRequiredViewAsType(source, R.id.postcode_city, "field 'mPostcodeCity'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mWebIconGoTo = Utils.findRequiredViewAsType(source, R.id.icon_go_to_2, "field 'mWebIconGoTo'", ImageView.class);
    target.mWebText = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWebText'", TextView.class);
    target.mShareRoot = Utils.findRequiredViewAsType(source, R.id.share_root, "field 'mShareRoot'", ViewGroup.class);
    target.mShareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'mShareTitle'", TextView.class);
    // One lookup serves both the field and the click method, so the description names both.
    View view = Utils.findRequiredView(source, R.id.share_fb, "field 'mSocialShareFB' and method 'onClickedShareFacebook'");
    target.mSocialShareFB = Utils.castView(view, R.id.share_fb, "field 'mSocialShareFB'", ImageView.class);
    shareFacebookView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks, so doClick runs once per
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // When shareEnabled is false the click does nothing at all: no online check and no toast.
        if (target.shareEnabled) {
          // The check goes through only when the device is logged in at an operator hotspot, or when
          // it is behind none and the network reports as available. Behind a hotspot without a login
          // it always shows the offline toast and returns.
          checkOnline: {
            if (ConnectionGate.isHotspotConnected()) {
              if (ConnectionGate.isLoggedIn()) {
                break checkOnline;
              }
            }
            if (ConnectionGate.isHotspotConnected() || !PrivacyChecker.isConnected(target.getActivity())) {
              Toast.makeText(target.getActivity(),
                  target.getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast),
                  Toast.LENGTH_SHORT).show();
              return;
            }
          }
          // The Facebook search needs both a name and a city, even though only the name goes into
          // the URL; hotspots carrying any of the three listed names, in any letter case, are
          // skipped silently.
          if (!TextUtils.isEmpty(HotspotDetailsFragment.selectedHotspot.name())
              && !TextUtils.isEmpty(HotspotDetailsFragment.selectedHotspot.getCity())
              && !HotspotDetailsFragment.selectedHotspot.name().equalsIgnoreCase("Acme Hotspot")
              && !HotspotDetailsFragment.selectedHotspot.name().equalsIgnoreCase("Acme Homespot")
              && !HotspotDetailsFragment.selectedHotspot.name().equalsIgnoreCase("Northwind Cable Homespot")) {
            String name = HotspotDetailsFragment.selectedHotspot.name();
            Context context = target.getActivity();
            if (name == null) {
              name = "";
            }
            try {
              // URLEncoder turns spaces into plus signs, so "Cafe Central" becomes "Cafe+Central"
              // in the query.
              name = URLEncoder.encode(name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
            String url = new StringBuilder("https://www.facebook.com/search/pages/?q=")
                .append(!TextUtils.isEmpty(name) ? name : "").toString();
            // The title and URL are handed over through the static WebViewActivity.setData rather
            // than intent extras, and this is done before the activity is started.
            WebViewActivity.setData(context.getResources().getString(R.string.fragment_hotspot_details_title), url);
            target.startActivity(new Intent(context, WebViewActivity.class));
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.share_google, "field 'mSocialSearchGoogle' and method 'onClickedShareGoogle'");
    target.mSocialSearchGoogle = Utils.castView(view, R.id.share_google, "field 'mSocialSearchGoogle'", ImageView.class);
    shareGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.shareEnabled) {
          checkOnline: {
            if (ConnectionGate.isHotspotConnected()) {
              if (ConnectionGate.isLoggedIn()) {
                break checkOnline;
              }
            }
            if (ConnectionGate.isHotspotConnected() || !PrivacyChecker.isConnected(target.getActivity())) {
              Toast.makeText(target.getActivity(),
                  target.getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast),
                  Toast.LENGTH_SHORT).show();
              return;
            }
          }
          // Unlike the Facebook and Yelp handlers, this one does not require a city; a missing
          // city just leaves it out of the query.
          if (!TextUtils.isEmpty(HotspotDetailsFragment.selectedHotspot.name())
              && !HotspotDetailsFragment.selectedHotspot.name().equalsIgnoreCase("Acme Hotspot")
              && !HotspotDetailsFragment.selectedHotspot.name().equalsIgnoreCase("Acme Homespot")
              && !HotspotDetailsFragment.selectedHotspot.name().equalsIgnoreCase("Northwind Cable Homespot")) {
            String query = HotspotDetailsFragment.selectedHotspot.name();
            String city = HotspotDetailsFragment.selectedHotspot.getCity();
            Context context = target.getActivity();
            if (query == null) {
              query = "";
            }
            if (city != null) {
              // Name and city are joined with one space before encoding, e.g. "Cafe Central" and
              // "Berlin" become "Cafe Central Berlin", which encodes to "Cafe+Central+Berlin".
              query = query + " " + city;
            }
            try {
              query = URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
            // The whole query fills the single %s placeholder; if encoding failed, the unencoded
            // text is used as is.
            String url = String.format("https://www.google.de/search?q=%s", query);
            WebViewActivity.setData(context.getResources().getString(R.string.fragment_hotspot_details_title), url);
            target.startActivity(new Intent(context, WebViewActivity.class));
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.share_yelp, "field 'mSocialSearchYelp' and method 'onClickedShareYelp'");
    target.mSocialSearchYelp = Utils.castView(view, R.id.share_yelp, "field 'mSocialSearchYelp'", ImageView.class);
    shareYelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.shareEnabled) {
          checkOnline: {
            if (ConnectionGate.isHotspotConnected()) {
              if (ConnectionGate.isLoggedIn()) {
                break checkOnline;
              }
            }
            if (ConnectionGate.isHotspotConnected() || !PrivacyChecker.isConnected(target.getActivity())) {
              Toast.makeText(target.getActivity(),
                  target.getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast),
                  Toast.LENGTH_SHORT).show();
              return;
            }
          }
          // Same gate as the Facebook search: name and city must both be non-empty and the name
          // must not be one of the three excluded names.
          if (!TextUtils.isEmpty(HotspotDetailsFragment.selectedHotspot.name())
              && !TextUtils.isEmpty(HotspotDetailsFragment.selectedHotspot.getCity())
              && !HotspotDetailsFragment.selectedHotspot.name().equalsIgnoreCase("Acme Hotspot")
              && !HotspotDetailsFragment.selectedHotspot.name().equalsIgnoreCase("Acme Homespot")
              && !HotspotDetailsFragment.selectedHotspot.name().equalsIgnoreCase("Northwind Cable Homespot")) {
            Context context = target.getActivity();
            String name = HotspotDetailsFragment.selectedHotspot.name();
            String city = HotspotDetailsFragment.selectedHotspot.getCity();
            String encodedName;
            String encodedCity;
            // Name and city are encoded separately because they fill two different query
            // parameters; if encoding the name fails, both fall back to their raw values.
            try {
              encodedName = URLEncoder.encode(name, "UTF-8");
              try {
                encodedCity = URLEncoder.encode(city, "UTF-8");
              } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedCity = city;
              }
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
              encodedName = name;
              encodedCity = city;
            }
            // Prefer the installed Yelp app, fall back to the web search
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.yelp.android");
            if (launchIntent == null) {
              // The name fills find_desc and the city fills find_loc, e.g. "Cafe+Central" and
              // "Berlin".
              String url = String.format("http://www.yelp.de/search?find_desc=%s&find_loc=%s",
                  name == null ? "" : encodedName, encodedCity == null ? "" : encodedCity);
              WebViewActivity.setData(context.getResources().getString(R.string.fragment_hotspot_details_title), url);
              launchIntent = new Intent(context, WebViewActivity.class);
            }
            // Starts either the installed app's launcher entry, which carries no search terms, or
            // the web view with the search URL.
            target.startActivity(launchIntent);
          }
        }
      }
    });
    target.mScrollable = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'mScrollable'", ViewGroup.class);
    target.mMapRoot = Utils.findRequiredViewAsType(source, R.id.map_root, "field 'mMapRoot'", ViewGroup.class);
    target.mAdressRoot = Utils.findRequiredViewAsType(source, R.id.adress_root, "field 'mAdressRoot'", ViewGroup.class);
    target.mMapIconContainer = Utils.findRequiredViewAsType(source, R.id.map_icons, "field 'mMapIconContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.extend_map, "field 'mMapIcon' and method 'onClickExtendMap'");
    target.mMapIcon = Utils.castView(view, R.id.extend_map, "field 'mMapIcon'", ImageView.class);
    extendMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // mMapExtended records which way the last toggle went; each click runs one branch and then
        // flips the flag below.
        if (!target.mMapExtended) {
          Log.i(HotspotDetailsFragment.TAG, "Extend map clicked");
          Display defaultDisplay = target.getActivity().getWindowManager().getDefaultDisplay();
          Point point = new Point();
          defaultDisplay.getSize(point);
          // The current height is saved before the layout params are replaced, so the collapse
          // branch can restore it exactly.
          target.mMapHeight = target.mMapRoot.getMeasuredHeight();
          // The map is stretched to the full display height, e.g. 1920 px on a 1080x1920 screen,
          // while the scrolling content below is hidden.
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, point.y);
          target.mMapRoot.setLayoutParams(params);
          target.mScrollable.setVisibility(View.GONE);
          FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
          iconParams.gravity = Gravity.BOTTOM;
          // Dimension resources come back as floats in pixels and are truncated to int for the
          // layout params.
          iconParams.width = (int) target.getResources().getDimension(R.dimen.width_map_overlay_icons);
          iconParams.height = (int) target.getResources().getDimension(R.dimen.height_map_overlay_icons);
          ImageView satelliteIcon = new ImageView(target.getActivity());
          satelliteIcon.setPadding((int) target.getResources().getDimension(R.dimen.padding_map_overlay_icons), 0,
              (int) target.getResources().getDimension(R.dimen.padding_map_overlay_icons),
              (int) target.getResources().getDimension(R.dimen.padding_map_overlay_icons));
          satelliteIcon.setLayoutParams(iconParams);
          satelliteIcon.setImageDrawable(target.getActivity().getResources().getDrawable(R.drawable.icon_gray_sattelite));
          // The satellite icon is appended as the last child of the icon container, and collapsing
          // relies on that by removing the last child.
          target.mMapIconContainer.addView(satelliteIcon);
          // The fragment itself handles clicks on the added satellite icon.
          satelliteIcon.setOnClickListener(target);
        } else {
          Log.i(HotspotDetailsFragment.TAG, "Collapse map clicked");
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              target.mMapHeight);
          target.mMapRoot.setLayoutParams(params);
          target.mScrollable.setVisibility(View.VISIBLE);
          // Collapsing always returns the map to the normal type, so a satellite view chosen while
          // expanded does not persist into the small map.
          if (target.googleMap.getMapType() != GoogleMap.MAP_TYPE_NORMAL) {
            target.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
          }
          // Removes the icon added by the extend branch; this assumes nothing else was added to
          // the container after it.
          target.mMapIconContainer.removeViewAt(target.mMapIconContainer.getChildCount() - 1);
        }
        int drawableId;
        // The flag flips after the layout change, so the icon below shows minimize while expanded
        // and maximize while collapsed.
        target.mMapExtended = !target.mMapExtended;
        if (target.mMapExtended) {
          drawableId = R.drawable.icon_gray_minimize;
        } else {
          drawableId = R.drawable.icon_gray_maximize;
        }
        target.mMapIcon.setImageDrawable(target.getActivity().getResources().getDrawable(drawableId));
      }
    });
    target.mDynamicAttributes = Utils.findRequiredViewAsType(source, R.id.dynamic_attributes, "field 'mDynamicAttributes'", LinearLayout.class);
    target.mHudNavigate = Utils.findRequiredView(source, R.id.hud_navigate, "field 'mHudNavigate'");
    target.mHudNavigateImg = Utils.findRequiredView(source, R.id.hud_navigate_img, "field 'mHudNavigateImg'");
    // This view has no field in the fragment; it is only looked up to receive the navigate click.
    view = Utils.findRequiredView(source, R.id.distance_wrapper, "method 'onClickedNavigate'");
    distanceWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        Log.i(HotspotDetailsFragment.TAG, "NavigateTo clicked");
        // Without the location permissions, nothing is navigated on this click; the permissions
        // are requested instead, and the result later arrives at the fragment under request code
        // 3.
        if (PermissionChecker.hasPermissions(target.getActivity(), LocationPermissions.PERMISSIONS)) {
          try {
            // Home hotspots get a toast instead of navigation, and no intent is built for them.
            if (AppServices.PrivacyChecker.isHomeHotspot(HotspotDetailsFragment.selectedHotspot)) {
              Toast.makeText(target.getActivity(), R.string.toast_hotspot_home_no_navigation, Toast.LENGTH_SHORT).show();
            } else {
              // A navigation intent is built from the selected hotspot's latitude and longitude
              // and started right away.
              target.startActivity(AppServices.PrivacyChecker.createNavigationIntent(HotspotDetailsFragment.selectedHotspot.position().latitude,
                  HotspotDetailsFragment.selectedHotspot.position().longitude));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          target.requestPermissions(LocationPermissions.PERMISSIONS, 3);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.web_root, "method 'onClickedWeb'");
    webRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The web row uses the same online gate as the share buttons, but it is not limited by
        // shareEnabled.
        checkOnline: {
          if (ConnectionGate.isHotspotConnected()) {
            if (ConnectionGate.isLoggedIn()) {
              break checkOnline;
            }
          }
          if (ConnectionGate.isHotspotConnected() || !PrivacyChecker.isConnected(target.getActivity())) {
            Toast.makeText(target.getActivity(),
                target.getResources().getString(R.string.navigation_drawer_item_not_available_when_offline_toast),
                Toast.LENGTH_SHORT).show();
            return;
          }
        }
        Intent intent;
        // The hotspot type picks the page: type 0 opens a fixed overview page, type 1 opens the
        // hotspot's own app URL, and type 4 opens a fixed service page.
        if (HotspotDetailsFragment.selectedHotspot.getType().intValue() == 0) {
          WebViewActivity.setData(target.getResources().getString(R.string.fragment_hotspot_details_title),
              "https://acme.example/internet-telefon/wlan-hotspots/");
          intent = new Intent(target.getActivity(), WebViewActivity.class);
        } else if (HotspotDetailsFragment.selectedHotspot.getType().intValue() == 1
            && !TextUtils.isEmpty(HotspotDetailsFragment.selectedHotspot.getAppUrl())) {
          WebViewActivity.setData(target.getResources().getString(R.string.fragment_hotspot_details_title),
              HotspotDetailsFragment.selectedHotspot.getAppUrl());
          intent = new Intent(target.getActivity(), WebViewActivity.class);
        } else {
          // Every type other than 0, 1 or 4 ends the click here without starting an activity.
          if (HotspotDetailsFragment.selectedHotspot.getType().intValue() != 4) {
            return;
          }
          WebViewActivity.setData(target.getResources().getString(R.string.fragment_hotspot_details_title),
              "https://acme.example/internet-telefon/wlan-hotspots/homespot-service.html");
          intent = new Intent(target.getActivity(), WebViewActivity.class);
        }
        target.startActivity(intent);
      }
    });
  }

  @Override
  public void unbind() {
    HotspotDetailsFragment target = this.target;
    // A second call finds target already null and throws, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, so the guard above is armed even if a later
    // step throws.
    this.target = null;

    // Clearing every bound field drops the fragment's references to the old view hierarchy once
    // the views are torn down.
    target.mExName = null;
    target.mSSID = null;
    target.mID = null;
    target.mStreet = null;
    target.mPostcodeCity = null;
    target.mDistance = null;
    target.mLogo = null;
    target.mWebIconGoTo = null;
    target.mWebText = null;
    target.mShareRoot = null;
    target.mShareTitle = null;
    target.mSocialShareFB = null;
    target.mSocialSearchGoogle = null;
    target.mSocialSearchYelp = null;
    target.mScrollable = null;
    target.mMapRoot = null;
    target.mAdressRoot = null;
    target.mMapIconContainer = null;
    target.mMapIcon = null;
    target.mDynamicAttributes = null;
    target.mHudNavigate = null;
    target.mHudNavigateImg = null;

    // Each kept view loses its listener before the field is cleared, so the views no longer hold
    // the anonymous listeners, which refer back to the fragment.
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareGoogleView.setOnClickListener(null);
    shareGoogleView = null;
    shareYelpView.setOnClickListener(null);
    shareYelpView = null;
    extendMapView.setOnClickListener(null);
    extendMapView = null;
    distanceWrapperView.setOnClickListener(null);
    distanceWrapperView = null;
    webRootView.setOnClickListener(null);
    webRootView = null;
  }
}
