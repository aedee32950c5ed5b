/*
 * Holds the last touch time and a pending-tap flag; dispatchTap runs the double-tap action only
 * while that flag is set, and it leaves both fields unchanged.
 */
package touch;

/**
 * Tap timing kept by GestureTouchListener; a release while a tap is pending is a double tap.
 */
public final class TouchTimerHelper {
    public final Runnable doubleTapAction;
    public long lastTouchTime;
    public boolean pendingTap;

    public TouchTimerHelper(Runnable doubleTapAction) {
        this.doubleTapAction = doubleTapAction;
    }

    public final void dispatchTap() {
        if (this.pendingTap) {
            this.doubleTapAction.run();
        }
    }
}
