/*
 * Click handler for the rate dialog's opt-out button: stores the flag through the given editor,
 * then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * "Don't show again": the rate dialog never shows again.
 */
public final class RateDontShowListener implements View.OnClickListener {

    public final SharedPreferences.Editor editor;
    public final Dialog dialog;

    public RateDontShowListener(SharedPreferences.Editor editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without an editor nothing is stored, but the dialog still closes.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.apply();
        }
        dialog.dismiss();
    }
}
