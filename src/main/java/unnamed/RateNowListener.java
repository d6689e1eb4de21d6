package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * "Rate now": opens the app's page in the store app, or on the store's web site when no store app
 * is installed; the dialog then never shows again.
 */
public final class RateNowListener implements View.OnClickListener {

    public final Context context;
    public final String packageName;
    public final SharedPreferences.Editor editor;
    public final Dialog dialog;

    public RateNowListener(Context context, String packageName, SharedPreferences.Editor editor, Dialog dialog) {
        this.context = context;
        this.packageName = packageName;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.apply();
        }
        dialog.dismiss();
    }
}
