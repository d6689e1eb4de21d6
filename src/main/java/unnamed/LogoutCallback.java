package unnamed;

import com.jalrinex.hotspotfinder.fragments.HomeFragment;
import com.jalrinex.hotspotfinder.models.Session;

/**
 * The overlay's logout button: with the current session fetched, the logout dialog asks to log it
 * out (LogoutTask then reports to the fragment's onLogoutComplete); without one the progress the
 * button showed is hidden again.
 */
public final class LogoutCallback implements ConnectionGate.SessionListener {
    public final HomeFragment fragment;

    public LogoutCallback(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSessionSuccess(final Session session) {
        fragment.hideProgress();
        if (fragment.getActivity() != null) {
            MarkerHelper.showLogoutDialog(fragment.getActivity(), session, fragment.getParentFragmentManager(), fragment);
        }
    }

    @Override
    public void onSessionFailure() {
        fragment.hideProgress();
    }
}
