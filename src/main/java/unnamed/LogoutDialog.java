/*
 * A dialog fragment whose OK button starts LogoutTask with the token and listener stored by
 * setup(), which has to run before OK is pressed. The task gets the stored context as its only
 * parameter.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalrinex.hotspotfinder.R;

/**
 * Asks whether to log out of the hotspot; OK posts the logout with the session token and tells
 * the listener when the server has answered.
 */
public class LogoutDialog extends DialogFragment {

    public Context context;
    public String sessionToken;
    public LogoutListener listener;

    public void setup(Context context, String sessionToken, LogoutListener listener) {
        // Keeps the application context, so the fields hold no reference to the activity the
        // dialog was shown in.
        this.context = context.getApplicationContext();
        this.sessionToken = sessionToken;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.dialog_logout_title)
                .setMessage(R.string.dialog_logout_message)
                .setPositiveButton(R.string.dialog_logout_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // TaskUtils starts the task with the context array as its parameters; the
                        // AlertDialog button closes the dialog on its own, independent of the
                        // task.
                        TaskUtils.executeTask(new LogoutTask(listener, sessionToken), new Context[]{context});
                    }
                })
                .setNegativeButton(R.string.dialog_logout_cancel, null)
                .create();
    }

    /**
     * Implemented by the caller that handed it to setup(); LogoutTask calls it back.
     */
    public interface LogoutListener {
        void onLogoutComplete();
    }
}
