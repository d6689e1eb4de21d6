package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the map-type, own-position and cluster dialogs: a plain androidx DialogFragment.
 */
public class C3 extends DialogFragment {
}
