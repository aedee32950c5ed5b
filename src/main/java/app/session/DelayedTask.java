/*
 * Runs on the timer's own thread, so it does no view work itself and only posts MainActionRunnable
 * with action 1 to the activity's UI thread.
 */
package app.session;

import com.zalberel.webv.MainActivity;

import java.util.TimerTask;

/**
 * Hides the progress bar on the UI thread when the timer fires.
 */
public final class DelayedTask extends TimerTask {
    public final MainActivity activity;

    public DelayedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new MainActionRunnable(activity, 1));
    }
}
