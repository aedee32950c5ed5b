/*
 * Routes touch events for two kinds of target chosen by mode. Mode 0 forwards each event to
 * MainActivity's gesture detector and returns whether it was consumed. Any other mode treats the
 * target as a TouchTimerHelper and tracks finger releases. The target is held as Object and cast
 * in each branch, so a mode that doesn't match the target type throws ClassCastException.
 */
package app.session;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalberel.webv.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import touch.TouchTimerHelper;

public final class GestureTouchListener implements View.OnTouchListener {
    public final int mode;

    public GestureTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public final Object target;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Object target = this.target;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter((MainActivity) target, "this$0");

                GestureDetector gestureDetector = ((MainActivity) target).gestureDetector;
                // The activity must set gestureDetector before the first touch; while it is null,
                // Kotlin's uninitialized-property exception is thrown.
                if (gestureDetector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gestureDetector");
                    throw null;
                }
                return gestureDetector.onTouchEvent(event);
            default:
                TouchTimerHelper helper = (TouchTimerHelper) target;
                helper.getClass();

                // Only ACTION_UP is acted on; down and move events pass through untouched.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long currentTime = System.currentTimeMillis();
                    long timeDifference = currentTime - helper.lastTouchTime;

                    // Releases more than 300 ms apart do not count as a follow-up tap
                    if (timeDifference < 0 || timeDifference > 300) {
                        helper.pendingTap = false;
                    }

                    // A tap is dispatched on every release, and pendingTap is cleared beforehand
                    // only for a long or negative gap. Releases at 1000 and 1200 ms keep it true,
                    // while releases at 1000 and 1400 ms clear it.
                    helper.dispatchTap();
                    helper.pendingTap = true;
                    helper.lastTouchTime = System.currentTimeMillis();
                }
                // Returning false leaves the event unconsumed, so the view still gets its normal
                // click handling.
                return false;
        }
    }
}
