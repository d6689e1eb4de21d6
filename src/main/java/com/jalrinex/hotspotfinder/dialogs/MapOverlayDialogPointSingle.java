/*
 * Shows one hotspot as a borderless, undimmed popup over the map with its name, address, type icon
 * and distance, and sends taps to navigation or the details screen. The caller must set point and
 * listener before the view is created, because onCreateView reads point directly and cancel and
 * destroy both report point to listener as a HomeFragment. The static navigate and openDetails
 * helpers take any DialogFragment rather than this class. A navigate hint is shown while a stored
 * setting is off, and touching the background, the hint or cancelling turns it on.
 */
package com.jalrinex.hotspotfinder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.HotspotDetailsActivity;
import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.PointSingle;

import unnamed.AppConstants;
import unnamed.AppServices;
import unnamed.LocationProvider;
import unnamed.SettingsStore;

public class MapOverlayDialogPointSingle extends DialogFragment implements View.OnTouchListener {

	public static final String TAG = MapOverlayDialogPointSingle.class.getSimpleName();

	/**
	 * Must be set before onCreateView runs, since every bound view is filled from it and the tap
	 * helpers pass it on.
	 */
	public PointSingle point;

	@BindView(R.id.map_overlay)
	public View mMapOverlay;
	@BindView(R.id.map_overlay_hotspot_name)
	public TextView mName;
	@BindView(R.id.adress)
	public TextView mAdress;
	@BindView(R.id.map_overlay_distance)
	public TextView mDistance;
	@BindView(R.id.icon_spot_type)
	public ImageView mTypeIcon;
	@BindView(R.id.background)
	public View mBackground;
	@BindView(R.id.hud_navigate_img)
	public View mHudNavigateImage;

	public interface SpotListener {
	}

	/**
	 * Cast to HomeFragment on cancel and on destroy, so it must be a HomeFragment or null; the
	 * interface itself declares nothing.
	 */
	public SpotListener listener;

	/**
	 * The navigate button of a hotspot's popup (this one or a cluster's row). A home hotspot only gets
	 * the toast, and the popup stays open; otherwise navigation starts and the popup is cancelled.
	 */
	public static void navigate(DialogFragment popup, PointSingle point) {
		try {
			if (AppServices.PrivacyChecker.isHomeHotspot(point)) {
				Toast.makeText(popup.getContext(), R.string.toast_hotspot_home_no_navigation, Toast.LENGTH_SHORT).show();
				return;
			}
			popup.startActivity(AppServices.PrivacyChecker.createNavigationIntent(
					point.position().latitude, point.position().longitude));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when startActivity threw, because the exception is swallowed, so a failed
		// launch still closes the popup. Calling cancel rather than dismiss also fires the cancel
		// listener set in onStart.
		popup.getDialog().cancel();
	}

	/**
	 * A tap on a hotspot in a popup opens its details screen, then the popup is cancelled.
	 */
	public static void openDetails(DialogFragment popup, PointSingle point) {
		try {
			Intent intent = new Intent(popup.getContext(), HotspotDetailsActivity.class);
			// The point is passed as a Gson JSON string under "key_point", not as a Parcelable.
			intent.putExtra("key_point", new Gson().toJson(point));
			popup.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		popup.getDialog().cancel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.SpotSelectionDialog);
	}

	@Override
	public void onStart() {
		super.onStart();

		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		// Zero dim keeps the map behind the popup fully visible; with the transparent window
		// background from onCreateDialog, only the inflated layout is drawn.
		windowParams.dimAmount = 0.0f;
		window.setAttributes(windowParams);

		try {
			// Touches outside the popup cancel it rather than dismiss it, so the listener below
			// runs for them.
			getDialog().setCanceledOnTouchOutside(true);
			getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// The cast sits outside the try, so a listener of another type throws from
					// onCancel; a null listener only reaches the catch.
					HomeFragment fragment = (HomeFragment) listener;
					try {
						fragment.onPointDialogDismissed(point);
						// Cancelling also marks the navigate hint as seen, so later popups skip
						// it.
						SettingsStore.setHudNavigateOverlay(getContext(), true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		// This runs on every destroy, including after a cancel, so onPointDialogDismissed can reach
		// HomeFragment a second time here.
		HomeFragment fragment = (HomeFragment) listener;
		try {
			fragment.onPointDialogDismissed(point);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_map_overlay_single, container, false);
		ButterKnife.bind(this, v);

		mName.setText(point.name());
		// Type 4 gets the home icon below and no address line. For other types, street "Main St",
		// postcode "12345" and city "Town" give "Main St, 12345 Town".
		if (point.getType() != 4) {
			mAdress.setText(point.getStreet() + ", " + point.getPostcode() + " " + point.getCity());
		} else {
			mAdress.setVisibility(View.GONE);
		}

		// Types other than 0, 1 and 4 match no case and keep whatever icon the layout declares.
		switch (point.getType()) {
			case 0:
				mTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_outdoorspot_gray));
				break;
			case 1:
				mTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_indoorspot_gray));
				break;
			case 4:
				mTypeIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_home_gray));
				break;
		}

		Location location = LocationProvider.getLastLocation();
		// With no fix yet, distance is measured from AppConstants.defaultLocation, so the text is
		// never left empty.
		if (location == null) {
			location = new Location("defaultLocation");
			location.setLatitude(AppConstants.defaultLocation.latitude);
			location.setLongitude(AppConstants.defaultLocation.longitude);
		}
		mDistance.setText(point.distance(location.getLatitude(), location.getLongitude()));
		// The disabled icon sits above the distance text, which is the navigate target, to match
		// navigate only showing a toast for home hotspots.
		if (AppServices.PrivacyChecker.isHomeHotspot(point))
			mDistance.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_navigate_disabled, 0, 0);

		mBackground.setOnTouchListener(this);

		// The hint shows only while the setting is still false; each path that sets it true hides
		// the hint on later popups.
		if (!SettingsStore.isHudNavigateOverlayOn(getContext())) {
			mHudNavigateImage.setVisibility(View.VISIBLE);
			mHudNavigateImage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes the touch, so hiding the hint does not also trigger
					// the view beneath it.
					mHudNavigateImage.setVisibility(View.GONE);
					SettingsStore.setHudNavigateOverlay(getContext(), true);
					return true;
				}
			});
		}

		return v;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// dismiss, unlike cancel, skips the cancel listener, so a background tap reports point to
		// HomeFragment only through onDestroy.
		dismiss();
		SettingsStore.setHudNavigateOverlay(getContext(), true);
		return true;
	}

}
