package unnamed;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

public final class TaskUtils {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
        // A null task is logged and ignored rather than throwing.
        if (task == null) {
            Log.w("q8", "AsyncTask can not be null");
            return;
        }
        // execute() is called on the caller's (UI) thread, where onPreExecute must run
        task.execute(params);
    }

    /**
     * Each call starts a new thread that nothing tracks or joins.
     */
    public static void runInBackground(Runnable runnable) {
        new Thread(runnable).start();
    }

}
