/*
 * Runs a ConnectionGate task at each countdown tick, handing it the stored session listener and
 * context; finishing does nothing more.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

public final class CountdownTaskTimer extends CountDownTimer {

    public final ConnectionGate.SessionListener callback;
    public final Context context;

    public CountdownTaskTimer(final long millisInFuture, final long countDownInterval,
            final ConnectionGate.SessionListener callback, final Context context) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.v(CountDownTimer.class.getSimpleName(), "[onTick] " + millisUntilFinished);
        // A fresh ConnectionGate is built on every tick with the same listener, so each
        // countDownInterval starts its own task run.
        TaskUtils.executeTask(new ConnectionGate(callback), new Context[]{context});
    }

    @Override
    public void onFinish() {
    }

}
