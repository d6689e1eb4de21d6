package unnamed;

import android.view.View;

import com.jalrinex.hotspotfinder.fragments.ConnectionStateFragment;

/**
 * The toolbar's refresh icon on the state screen: checks the connection again.
 */
public class ConnectionStateClickListener implements View.OnClickListener {

    public final ConnectionStateFragment fragment;

    public ConnectionStateClickListener(ConnectionStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onLogoutComplete();
    }
}
