package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the filter and single-spot dialogs: a plain androidx DialogFragment.
 */
public class BaseDialogFragment extends DialogFragment {
}
