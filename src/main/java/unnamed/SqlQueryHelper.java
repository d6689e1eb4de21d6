package unnamed;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Small shared helpers for building query and log strings, and for text colours.
 */
public final class SqlQueryHelper {

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Appends the four parts in order, e.g. the value, "%' OR ", the next column and " LIKE '%".
     */
    public static void appendCondition(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static void setTextColor(Fragment fragment, int colorRes, TextView view) {
        view.setTextColor(fragment.getResources().getColor(colorRes));
    }
}
