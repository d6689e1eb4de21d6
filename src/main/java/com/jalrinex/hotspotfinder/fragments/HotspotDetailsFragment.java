/*
 * Shows the details of one hotspot, taken from the static selectedHotspot, on a screen with an
 * embedded map. onCreate records a screen view, and onCreateView inflates and binds the layout and
 * may show a navigation hint. onViewCreated then asks the child SupportMapFragment for its map,
 * which arrives in onMapReady. Nearly all view filling happens inside the map's loaded callback,
 * driven by the hotspot's type and fields: marker and camera, share area, name, SSID, ID, address,
 * distance, attribute rows with icons, and logo. setHtmlText turns the bracket markup of attribute
 * texts into tappable links, and onPause hides the navigation hint and stores a flag so it is not
 * shown again.
 */
package com.jalrinex.hotspotfinder.fragments;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrinex.hotspotfinder.HotspotFinder;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.models.Attributes;
import com.jalrinex.hotspotfinder.models.PointSingle;
import com.squareup.picasso.Picasso;

import unnamed.AppConstants;
import unnamed.AppServices;
import unnamed.Analytics;
import unnamed.HotspotApiClient;
import unnamed.LocationProvider;
import unnamed.NavigateTouchListener;
import unnamed.SettingsStore;
import unnamed.UrlSpanClickListener;

/**
 * Implements OnMapReadyCallback so the child map fragment hands its map to onMapReady, and
 * OnClickListener for toggling the map type; the annotated view fields below are filled by
 * ButterKnife in onCreateView.
 */
public final class HotspotDetailsFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {
    public static final String TAG = HotspotDetailsFragment.class.getSimpleName();
    public int mMapHeight;
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView, the map-loaded
     * callback and hideHudNavigate all read it, and it must hold the hotspot before the map
     * finishes loading or the callback fills nothing.
     */
    public static PointSingle selectedHotspot = null;
    /**
     * Assigned only at the end of onMapReady, so it stays null until the map has been delivered;
     * onClick depends on it.
     */
    public GoogleMap googleMap;
    public SupportMapFragment mapFragment;
    /**
     * shareEnabled is set per hotspot type in the map-loaded callback and then decides whether the
     * three share icons are recomputed.
     */
    public boolean shareEnabled, mMapExtended = false;
    @BindView(R.id.content_root)
    public ViewGroup mScrollable;
    @BindView(R.id.map_root)
    public ViewGroup mMapRoot;
    @BindView(R.id.extend_map)
    public ImageView mMapIcon;
    @BindView(R.id.adress_root)
    public ViewGroup mAdressRoot;
    @BindView(R.id.web)
    public TextView mWebText;
    @BindView(R.id.name)
    public TextView mExName;
    @BindView(R.id.ssid)
    public TextView mSSID;
    @BindView(R.id.id)
    public TextView mID;
    @BindView(R.id.dynamic_attributes)
    public LinearLayout mDynamicAttributes;
    @BindView(R.id.street)
    public TextView mStreet;
    @BindView(R.id.postcode_city)
    public TextView mPostcodeCity;
    @BindView(R.id.map_icons)
    public ViewGroup mMapIconContainer;
    @BindView(R.id.share_root)
    public ViewGroup mShareRoot;
    @BindView(R.id.share_title)
    public TextView mShareTitle;
    @BindView(R.id.share_yelp)
    public ImageView mSocialSearchYelp;
    @BindView(R.id.share_fb)
    public ImageView mSocialShareFB;
    @BindView(R.id.share_google)
    public ImageView mSocialSearchGoogle;
    @BindView(R.id.logo)
    public ImageView mLogo;
    @BindView(R.id.icon_go_to_2)
    public ImageView mWebIconGoTo;
    @BindView(R.id.distance)
    public TextView mDistance;
    @BindView(R.id.hud_navigate_img)
    public View mHudNavigateImg;
    @BindView(R.id.hud_navigate)
    public View mHudNavigate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hotspot_details, container, false);
        // Binding must come before the visibility calls below, since the annotated view fields are
        // null until ButterKnife fills them from v.
        ButterKnife.bind(this, v);
        // The navigation hint is shown only for a selected hotspot that is not a home hotspot, and
        // only while the stored hint flag is still off; hideHudNavigate sets that flag, so once
        // paused on a non-home hotspot the hint stays hidden on later opens.
        if (selectedHotspot != null && !AppServices.PrivacyChecker.isHomeHotspot(selectedHotspot) && !SettingsStore.isHudNavigateDetailOn(getContext())) {
            mHudNavigate.setVisibility(View.VISIBLE);
            mHudNavigateImg.setVisibility(View.VISIBLE);
            // Each of the two views gets its own listener instance, both tied to this fragment.
            mHudNavigateImg.setOnTouchListener(new NavigateTouchListener(this));
            mHudNavigate.setOnTouchListener(new NavigateTouchListener(this));
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        // Switch between normal (1) and satellite (2) map type
        int mapType = this.googleMap.getMapType();
        // Any type other than normal, satellite or otherwise, goes to normal, so repeated clicks
        // alternate between the two. googleMap is only non-null after onMapReady, so a click must
        // not arrive before the map is ready.
        this.googleMap.setMapType(mapType == GoogleMap.MAP_TYPE_NORMAL ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Starts the map in normal mode and turns off the map toolbar that would otherwise appear
        // when a marker is tapped.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        UiSettings settings = googleMap.getUiSettings();
        settings.setMapToolbarEnabled(false);
        // Everything below runs only once the map has finished rendering, so the detail texts,
        // attribute rows and logo are filled at that point; until then the bound views keep their
        // layout defaults.
        googleMap.setOnMapLoadedCallback(() -> {
            // Nothing is filled if no hotspot was selected.
            if(selectedHotspot==null) return;
            LatLng location = null;
            // Any exception while reading the position leaves location null, which skips both the
            // camera move and the marker but still lets the rest of the details be filled.
            try {
                if (selectedHotspot.position() != null) {
                    location = new LatLng(selectedHotspot.position().latitude, selectedHotspot.position().longitude);
                }
            } catch (Exception e) {
                e.printStackTrace();
                location = null;
            }
            // Centres the camera on the hotspot at zoom level 13.
            if (location != null) googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13));

            // Types 0 and 4 hide the share area and disable sharing; type 1 keeps the area and
            // decides by name; any other type adds no marker and leaves shareEnabled at its
            // previous value, which is false on a fresh instance.
            switch (selectedHotspot.getType()) {
                case 0:
                    shareEnabled = false;
                    mShareRoot.setVisibility(View.GONE);
                    if (location != null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(location);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.marker_small_outdoor)));
                        googleMap.addMarker(markerOptions);
                    }
                    break;
                case 1:
                    // An exact, case-sensitive match against two fixed names keeps the share area
                    // visible but greys its title and swaps in the inactive icons; every other
                    // indoor name gets the active colour and icons.
                    if (selectedHotspot.name().equals("Vodafone Hotspot") || selectedHotspot.name().equals("Kabel Deutschland Hotspot")) {
                        shareEnabled = false;
                        mShareTitle.setTextColor(getResources().getColor(R.color.gray_home_spots_disabled));
                        mSocialSearchYelp.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_yelp_inactive));
                        mSocialShareFB.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_facebook_inactive));
                        mSocialSearchGoogle.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_google_inactive));
                    } else {
                        shareEnabled = true;
                        mShareTitle.setTextColor(getResources().getColor(R.color.base_red));
                        mSocialSearchYelp.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_yelp));
                        mSocialShareFB.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_facebook));
                        mSocialSearchGoogle.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_google));
                    }
                    if (location != null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(location);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.marker_small_indoor)));
                        googleMap.addMarker(markerOptions);
                    }
                    // With no app URL the go-to arrow becomes INVISIBLE, which keeps its space in
                    // the layout, and the web text is drawn in the disabled colour.
                    if (TextUtils.isEmpty(selectedHotspot.getAppUrl())) {
                        mWebIconGoTo.setVisibility(View.INVISIBLE);
                        mWebText.setTextColor(getResources().getColor(R.color.hotspot_details_web_disabled));
                    }
                    break;
                case 4: {
                    shareEnabled = false;
                    mShareRoot.setVisibility(View.GONE);
                    if (location != null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(location);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.marker_small_home)));
                        googleMap.addMarker(markerOptions);
                    }
                    break;
                }
            }
            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);

            // Only a non-empty name replaces the layout text; the SSID and ID below are set
            // whenever they are non-null, even when empty.
            if (selectedHotspot != null && !TextUtils.isEmpty(selectedHotspot.name())) {
                mExName.setText(selectedHotspot.name());
            }
            if (selectedHotspot.getSsid() != null) {
                mSSID.setText(selectedHotspot.getSsid());
            }
            if (selectedHotspot.hotspotId() != null) {
                mID.setText(selectedHotspot.hotspotId());
            }
            // Home hotspots (type 4) hide the whole address block; other types show or hide the
            // street and the postcode line independently.
            if (selectedHotspot.getType() == 4) {
                mAdressRoot.setVisibility(View.GONE);
            } else {
                // Postcode and city are joined with one space only when both exist: postcode
                // "10115" and city "Berlin" give "10115 Berlin", a city alone gives "Berlin", and
                // neither hides the line.
                StringBuilder postcodeCity = new StringBuilder();
                if (selectedHotspot.getStreet() != null) {
                    mStreet.setText(selectedHotspot.getStreet());
                } else {
                    mStreet.setVisibility(View.GONE);
                }
                if (selectedHotspot.getPostcode() != null) {
                    postcodeCity.append(selectedHotspot.getPostcode());
                }
                if (selectedHotspot.getCity() != null) {
                    if (!postcodeCity.toString().isEmpty()) {
                        postcodeCity.append(" ");
                    }
                    postcodeCity.append(selectedHotspot.getCity());
                }
                if (!postcodeCity.toString().isEmpty()) {
                    mPostcodeCity.setText(postcodeCity.toString());
                } else {
                    mPostcodeCity.setVisibility(View.GONE);
                }
            }

            // With location off the distance reads "- km" next to the disabled navigation icon;
            // with it on, the text comes from PointSingle.distance, measured from the last fix or
            // the default position.
            if (HotspotFinder.FeatureFlags.isLocationEnabled()) {
                Location ownLocation = LocationProvider.getLastLocation();
                // With no last fix, the distance is measured from AppConstants.defaultLocation,
                // so a value is always shown while location is on. "defaultLocation" is only the
                // provider label of the Location object.
                if (ownLocation == null) {
                    ownLocation = new Location("defaultLocation");
                    ownLocation.setLatitude(AppConstants.defaultLocation.latitude);
                    ownLocation.setLongitude(AppConstants.defaultLocation.longitude);
                }
                mDistance.setText(selectedHotspot.distance(ownLocation.getLatitude(), ownLocation.getLongitude()));
                // Home hotspots still show a distance but get the disabled navigation icon above
                // the text.
                if (AppServices.PrivacyChecker.isHomeHotspot(selectedHotspot)) {
                    mDistance.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_navigate_disabled, 0, 0);
                }
            } else {
                mDistance.setText("- km");
                mDistance.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_navigate_disabled, 0, 0);
            }
            // The check ignores case, so a name such as "City Hotspot" is used as is, while "Cafe"
            // gets a space and the hotspot string appended. name() is dereferenced here and in the
            // type-1 check without a null guard, so the hotspot needs a non-null name.
            if (selectedHotspot.name().toLowerCase().contains("hotspot")) {
                mShareTitle.setText(getString(R.string.more_infos) + selectedHotspot.name());
            } else {
                mShareTitle.setText(getString(R.string.more_infos) + selectedHotspot.name() + " " + getString(R.string.hotspot));
            }

            // Within this callback only the type-1 branch sets shareEnabled to true, so these icon
            // choices apply only to indoor hotspots whose name did not match the two fixed names.
            if (shareEnabled) {
                mSocialSearchYelp.setImageResource(
                        TextUtils.isEmpty(selectedHotspot.name()) && TextUtils.isEmpty(selectedHotspot.getCity()) ||
                                selectedHotspot.name().equalsIgnoreCase("Vodafone Hotspot") &&
                                        selectedHotspot.name().equalsIgnoreCase("Vodafone Homespot") &&
                                        selectedHotspot.name().equalsIgnoreCase("Kabel Deutschland Homespot") ?
                                R.drawable.icon_share_yelp_inactive : R.drawable.icon_share_yelp);
                mSocialSearchGoogle.setImageResource(
                        !TextUtils.isEmpty(selectedHotspot.name()) &&
                                (!selectedHotspot.name().equalsIgnoreCase("Vodafone Hotspot") ||
                                !selectedHotspot.name().equalsIgnoreCase("Vodafone Homespot") ||
                                        !selectedHotspot.name().equalsIgnoreCase("Kabel Deutschland Homespot")) ?
                                R.drawable.icon_share_google : R.drawable.icon_share_google_inactive);
                mSocialShareFB.setImageResource(
                        !TextUtils.isEmpty(selectedHotspot.name()) &&
                                (!selectedHotspot.name().equalsIgnoreCase("Vodafone Hotspot") ||
                                        !selectedHotspot.name().equalsIgnoreCase("Vodafone Homespot") ||
                                        !selectedHotspot.name().equalsIgnoreCase("Kabel Deutschland Homespot")) ?
                                R.drawable.icon_share_facebook : R.drawable.icon_share_facebook_inactive);
            }
            if (selectedHotspot.name().equalsIgnoreCase("Vodafone Hotspot")
                    && selectedHotspot.name().equalsIgnoreCase("Vodafone Homespot")
                    && selectedHotspot.name().equalsIgnoreCase("Kabel Deutschland Homespot")) {
                mShareTitle.setTextColor(getResources().getColor(R.color.gray_home_spots_disabled));
            }

            // A null or empty attribute order hides the attribute container entirely.
            if (selectedHotspot.getAttributeOrder() == null || selectedHotspot.getAttributeOrder().size() <= 0) {
                mDynamicAttributes.setVisibility(View.GONE);
            } else {
                // The last child of the container is a margin view; it is taken out before the
                // rows are added and put back after the loop so it stays at the bottom.
                View margin = mDynamicAttributes.getChildAt(mDynamicAttributes.getChildCount() - 1);
                mDynamicAttributes.removeViewAt(mDynamicAttributes.getChildCount() - 1);
                for (String key : selectedHotspot.getAttributeOrder()) {
                    View attributeRow = LayoutInflater.from(getContext()).inflate(R.layout.dummy_layout_attributes, mDynamicAttributes, false);
                    // The attributes are loaded again for every key. If they cannot be loaded the
                    // container is hidden, but the loop goes on and the margin is still re-added.
                    Attributes attributes = HotspotApiClient.loadAttributes(getContext());
                    if (attributes != null) {
                        TextView attributeText = attributeRow.findViewById(R.id.attribute_txt_type);
                        attributeText.setLinkTextColor(getResources().getColor(R.color.base_red));
                        boolean match = true;
                        // Keys are matched, ignoring case, against thirteen known names; each is
                        // mapped to the German text of the matching attribute, and setHtmlText
                        // turns its bracket markup into links and italics.
                        if (key.equalsIgnoreCase("freeMinutes")) {
                            setHtmlText(attributeText, attributes.freeMinutes.text.deDE);
                        } else if (key.equalsIgnoreCase("outdoor")) {
                            setHtmlText(attributeText, attributes.outdoor.text.deDE);
                        } else if (key.equalsIgnoreCase("flat")) {
                            setHtmlText(attributeText, attributes.flat.text.deDE);
                        } else if (key.equalsIgnoreCase("flat+home")) {
                            setHtmlText(attributeText, attributes.flatHome.text.deDE);
                        } else if (key.equalsIgnoreCase("noguest")) {
                            setHtmlText(attributeText, attributes.noguest.text.deDE);
                        } else if (key.equalsIgnoreCase("noComfort")) {
                            setHtmlText(attributeText, attributes.noComfort.text.deDE);
                        } else if (key.equalsIgnoreCase("indoor")) {
                            setHtmlText(attributeText, attributes.indoor.text.deDE);
                        } else if (key.equalsIgnoreCase("relogin2h")) {
                            setHtmlText(attributeText, attributes.relogin2h.text.deDE);
                        } else if (key.equalsIgnoreCase("unlimited2")) {
                            setHtmlText(attributeText, attributes.unlimited2.text.deDE);
                        } else if (key.equalsIgnoreCase("f30min")) {
                            setHtmlText(attributeText, attributes.f30min.text.deDE);
                        } else if (key.equalsIgnoreCase("freeRelogin")) {
                            setHtmlText(attributeText, attributes.freeRelogin.text.deDE);
                        } else if (key.equalsIgnoreCase("homespotInfo")) {
                            setHtmlText(attributeText, attributes.homespotInfo.text.deDE);
                        } else if (key.equalsIgnoreCase("communityAd")) {
                            setHtmlText(attributeText, attributes.communityAd.text.deDE);
                        } else {
                            match = false;
                        }
                        // LinkMovementMethod is needed for the link spans set by setHtmlText to
                        // react to taps.
                        attributeText.setMovementMethod(LinkMovementMethod.getInstance());

                        String url = null;
                        // Icons are fetched only for known keys and only when an image base URL is
                        // stored. The URL joins the base, the attribute's image name and a fixed
                        // suffix, so base "b/" and image "wifi" give "b/wifi_hsfappv4.png".
                        if (match && SettingsStore.getImgBase(getContext()) != null) {
                            match = true;
                            if (key.equalsIgnoreCase("freeMinutes")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.freeMinutes.image)
                                        .concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("outdoor")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.outdoor.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("flat")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.flat.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("flat+home")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.flatHome.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("noguest")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.noguest.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("noComfort")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.noComfort.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("indoor")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.indoor.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("relogin2h")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.relogin2h.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("unlimited2")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.unlimited2.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("f30min")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.f30min.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("freeRelogin")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.freeRelogin.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("homespotInfo")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.homespotInfo.image).concat("_hsfappv4.png");
                            } else if (key.equalsIgnoreCase("communityAd")) {
                                url = SettingsStore.getImgBase(getContext()).concat(attributes.communityAd.image).concat("_hsfappv4.png");
                            } else {
                                match = false;
                            }

                            if (match && url != null) {
                                // Picasso loads the icon asynchronously into the row's icon view,
                                // so the row can appear before its icon does.
                                Picasso.get().load(url).into(attributeRow.findViewById(R.id.attribute_icon_type), null);
                            }
                        }
                        // Every row built from loaded attributes is added, matched or not, in the
                        // order of getAttributeOrder.
                        mDynamicAttributes.addView(attributeRow);
                    } else {
                        mDynamicAttributes.setVisibility(View.GONE);
                    }
                }
                mDynamicAttributes.addView(margin);
            }

            // A non-empty logo name with a stored logo base loads the remote logo, with every
            // ".png" in the joined URL replaced by "_black.png" (so "shop.png" becomes
            // "shop_black.png"), and returns before the type fallback.
            if (selectedHotspot.getLogo() != null && !selectedHotspot.getLogo().isEmpty() && SettingsStore.getLogoBase(getContext()) != null) {
                Picasso.get().load(SettingsStore.getLogoBase(getContext()).concat(selectedHotspot.getLogo()).replace(".png", "_black.png")).into(mLogo, null);
                return;
            }
            // Without a remote logo the icon follows the type; other types keep whatever the
            // layout sets.
            switch (selectedHotspot.getType()) {
                case 0:
                    mLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_outdoorspot_highlighted));
                    return;
                case 1:
                    mLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_indoorspot_highlighted));
                    return;
                case 4:
                    mLogo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_home_highlighted));
                    return;
                default:
                    return;
            }
        });
        // The field is assigned after the load callback is registered; the callback itself uses
        // the parameter, not this field.
        this.googleMap = googleMap;
    }

    /**
     * markup must not be null. Its [url="x/"]Text[/url] becomes <a href="x/">Text</a>, because
     * the closing quote is only turned into "> when it follows a slash. [em]…[/em] becomes
     * italics.
     */
    public void setHtmlText(TextView view, String markup) {
        // Convert the bracket markup of the attribute texts to HTML
        CharSequence sequence = Html.fromHtml(markup.replace("[url=", "<a href=")
                .replace("[/url]", "</a>")
                .replace("/\"]", "\">")
                .replace("[em]", "<i>")
                .replace("[/em]", "</i>"));

        // Html.fromHtml has already turned each anchor into a URLSpan; copying into a builder
        // makes the text mutable so those spans can be swapped.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        // Each URLSpan is replaced over the same range by a UrlSpanClickListener built from this
        // fragment and the original span, and the original is removed so a tap on the link reaches
        // only the replacement.
        for (URLSpan span : urls) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            strBuilder.setSpan(new UrlSpanClickListener(this, span), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strBuilder.removeSpan(span);
        }
        view.setText(strBuilder);
    }

    /**
     * Hides both hint views and, for a non-home hotspot, stores the flag that makes onCreateView
     * skip the hint from then on.
     */
    public final void hideHudNavigate() {
        mHudNavigate.setVisibility(View.GONE);
        mHudNavigateImg.setVisibility(View.GONE);
        if (selectedHotspot != null && !AppServices.PrivacyChecker.isHomeHotspot(selectedHotspot)) {
            SettingsStore.setHudNavigateDetail(getContext(), true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The map fragment is a child declared in this fragment's layout, so it can only be found
        // after onCreateView; getMapAsync later calls onMapReady on this fragment.
        this.mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        this.mapFragment.getMapAsync(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One screen view is recorded per fragment creation, not per view recreation.
        Analytics.trackScreen("Detail", HotspotDetailsFragment.class.getName());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides the hint and, for non-home hotspots, keeps it from being shown again.
        hideHudNavigate();
    }
}
