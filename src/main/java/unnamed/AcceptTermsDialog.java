/*
 * Asks the user to accept the terms before a login goes on. The accept button reads the session,
 * credentials, access type, profile and login fragment directly from the public fields, so the
 * caller must fill them before showing the dialog. Accepting builds a new LoginTask from those
 * values, with the trailing true flag, and reports to the same fragment. The neutral button opens
 * TermsActivity, and cancel only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalrinex.hotspotfinder.R;
import com.jalrinex.hotspotfinder.activities.TermsActivity;
import com.jalrinex.hotspotfinder.fragments.LoginFragment;
import com.jalrinex.hotspotfinder.models.LoginProfile;

/**
 * Shown when the server wants the terms accepted before a login: the terms can be read, and
 * accepting sends the same login again with the terms accepted.
 */
public class AcceptTermsDialog extends DialogFragment {

    public String userName;
    public String password;
    public String session;
    public String accessType;
    public LoginProfile loginProfile;
    public LoginFragment loginFragment;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.accept_terms_title)
                .setMessage(R.string.accept_terms_message)
                .setPositiveButton(R.string.accept_terms_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The account type and remember choice are read from the fragment at tap
                        // time, so changes made since the first attempt are sent; loginFragment
                        // and loginProfile must be set or this throws.
                        LoginTask task = new LoginTask(session, userName, password, loginFragment.getLoginType(),
                                loginProfile.getInternalId(), accessType,
                                loginFragment.mRememberLogin.isChecked(), loginFragment, true);
                        TaskUtils.executeTask(task, new Context[]{loginFragment.getActivity()});
                    }
                })
                .setNeutralButton(R.string.accept_terms_read, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), TermsActivity.class));
                    }
                })
                .setNegativeButton(R.string.accept_terms_cancel, null)
                .create();
    }
}
