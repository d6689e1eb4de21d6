package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.jalrinex.hotspotfinder.dialogs.MapOverlayDialogMyPosition;
import com.jalrinex.hotspotfinder.dialogs.MapOverlayDialogPointSingle;
import com.jalrinex.hotspotfinder.models.Point;
import com.jalrinex.hotspotfinder.models.PointSingle;

import java.util.Locale;

/**
 * App-wide helpers, one instance.
 */
public final class AppServices {

    public static final AppServices instance = new AppServices();

    /**
     * True while one of the search-bar slides below runs.
     */
    public boolean animating;

    /**
     * Hotspots at one position (type -2).
     */
    public boolean isClusterPoint(Point<?> point) {
        return point != null && point.getType() != null && point.getType().intValue() == -2;
    }

    /**
     * A single hotspot: home (4), indoor (1) or outdoor (0).
     */
    public boolean isSinglePoint(Point<?> point) {
        if (point == null || point.getType() == null) {
            return false;
        }
        int type = point.getType().intValue();
        return type == 4 || type == 1 || type == 0;
    }

    /**
     * The map's popup of one hotspot.
     */
    public void showSpotDialog(PointSingle point, FragmentActivity activity, FragmentManager manager,
                               MapOverlayDialogPointSingle.SpotListener listener) {
        MapOverlayDialogPointSingle dialog = new MapOverlayDialogPointSingle();
        dialog.point = point;
        dialog.listener = listener;
        dialog.show(manager, "dialog_spot");
    }

    /**
     * The map's popup of the own position (searched false) or of a searched place (true, with the
     * search icon).
     */
    public void showMyPositionDialog(Context context, FragmentManager manager, String title, LatLng position,
                                     MapOverlayDialogMyPosition.MyPositionListener listener, boolean searched) {
        MapOverlayDialogMyPosition dialog = new MapOverlayDialogMyPosition();
        dialog.title = title;
        dialog.position = position;
        dialog.listener = listener;
        dialog.highlighted = searched;
        dialog.show(manager, "dialog_my_position");
    }

    /**
     * Slides the overlay down by the search bar's height (500 ms); at the end it is laid out there.
     */
    public Animation createExpandAnimation(final ViewGroup overlay, final ImageView expand, final View searchView) {
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, searchView.getMeasuredHeight());
        animation.setDuration(500L);
        animation.setAnimationListener(new SlideListener(overlay) {
            @Override
            public void onAnimationEnd(Animation a) {
                super.onAnimationEnd(a);
                updateOverlayLayout(overlay, searchView);
            }
        });
        return animation;
    }

    /**
     * Fades the expand icon in (500 ms) while the overlay moves below the search bar.
     */
    public void fadeExpandButton(final ImageView expand, final View searchView) {
        AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
        fade.setDuration(500L);
        expand.startAnimation(fade);
    }

    /**
     * Lays the view out below the search bar.
     */
    public void updateOverlayLayout(final ViewGroup overlay, final View searchView) {
        setTopMargin(overlay, searchView.getMeasuredHeight());
    }

    /**
     * Moves a view laid out below the search bar back to the top, sliding up from there (500 ms).
     */
    public Animation createCollapseAnimation(final View view, final View searchView) {
        int height = searchView.getMeasuredHeight();
        setTopMargin(view, 0);
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, height, 0.0F);
        animation.setDuration(500L);
        animation.setAnimationListener(new SlideListener(view));
        return animation;
    }

    /**
     * The expand icon's slide back to the top (500 ms).
     */
    public Animation createButtonCollapseAnimation(final ViewGroup overlay, final ImageView expand, final View searchView) {
        return createCollapseAnimation(expand, searchView);
    }

    public void hideView(final View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * The view's top margin, where its layout has margins.
     */
    static void setTopMargin(View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = margin;
            view.setLayoutParams(params);
        }
    }

    /**
     * The running repeated session check, null when none runs.
     */
    public CountdownTaskTimer sessionTimer = null;

    /**
     * Checks the session once a minute for half an hour, telling listener each time; a check
     * already running is replaced.
     */
    public void startSessionChecks(Context context, ConnectionGate.SessionListener listener) {
        stopSessionChecks();
        sessionTimer = new CountdownTaskTimer(30L * 60L * 1000L, 60L * 1000L, listener, context);
        sessionTimer.start();
    }

    /**
     * Stops the repeated session check.
     */
    public void stopSessionChecks() {
        if (sessionTimer != null) {
            sessionTimer.cancel();
            sessionTimer = null;
        }
    }

    /**
     * Minutes from now until expires (milliseconds since the epoch), counted as
     * PrivacyChecker.remainingMinutes counts seconds.
     */
    public long minutesUntil(Long expires) {
        if (expires == null) {
            return 0L;
        }
        return PrivacyChecker.remainingMinutes((expires - System.currentTimeMillis()) / 1000L);
    }

    /**
     * Runs before a web view is set up; nothing to prepare here.
     */
    public void check() {
    }

    public static final class PrivacyChecker {

        /**
         * Home spots (type 4) are private: no address, no navigation.
         */
        public static boolean isHomeHotspot(PointSingle point) {
            return point.getType() != null && point.getType() == 4;
        }

        /**
         * Turn-by-turn navigation to the position in the navigation app.
         */
        public static Intent createNavigationIntent(double lat, double lng) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lng));
        }

        /**
         * A cluster's hotspot count as drawn on its marker, with German digit grouping ("1.234").
         */
        public static String formatCount(int count) {
            return String.format(Locale.GERMANY, "%,d", count);
        }

        /**
         * Whole minutes started from the given seconds: 0 for none, 60 seconds give 2.
         */
        public static long remainingMinutes(Long seconds) {
            return seconds == null || seconds <= 0 ? 0 : seconds / 60 + 1;
        }

        /**
         * The label of a signal quality in percent.
         */
        public static CharSequence signalQuality(int percent) {
            if (percent >= 75) {
                return "sehr gut";
            } else if (percent >= 50) {
                return "gut";
            } else if (percent >= 25) {
                return "mittel";
            }
            return "schwach";
        }
    }

    /**
     * Keeps animating set while a slide runs and clears the finished animation.
     */
    private class SlideListener implements Animation.AnimationListener {
        private final View view;

        SlideListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            view.clearAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
