/*
 * Turns one view's touch stream into changes of its translation, scale and rotation. Every finger
 * position is first mapped through the view's own matrix, so the deltas stay steady while the view
 * moves under the finger. DOWN records the start, and a second finger snapshots spacing, angle,
 * scale and rotation. MOVE then applies either the pinch against that snapshot or the drag against
 * the last point, and UP clicks only if nothing moved.
 */
package dratera.postermaker.MyTouch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One finger drags the view; two fingers pinch to scale it and turn to rotate it. A tap that did
 * not move calls performClick(), so a click listener on the view still fires.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float downX, downY, lastX, lastY;
    /**
     * Snapshot taken when a second finger lands; the pinch is measured against it, not step by
     * step.
     */
    private float startSpacing, startAngle, startScale, startRotation;
    /**
     * Set by a second finger or by a drag beyond touch slop; it decides whether UP counts as a
     * click.
     */
    private boolean moved;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] p = point(view, event, 0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = p[0];
                downY = lastY = p[1];
                moved = false;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                startSpacing = spacing(view, event);
                startAngle = angle(view, event);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Guards the division, since two fingers landing on one spot give spacing 0.
                    // Example: start scale 1 and spacing 100, then spacing 150, gives scale 1.5.
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(view, event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Example: start rotation 10 and a finger line at 30 degrees, then the line at
                    // 75, gives rotation 55.
                    view.setRotation(startRotation + angle(view, event) - startAngle);
                } else {
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    // Measured from the DOWN point, so small steps add up: with slop 8, two
                    // 6-pixel moves in one direction reach 12 and mark the gesture moved.
                    if (Math.hypot(p[0] - downX, p[1] - downY) > slop) {
                        moved = true;
                    }
                }
                lastX = p[0];
                lastY = p[1];
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on with the finger that stays.
                float[] stays = point(view, event, event.getActionIndex() == 0 ? 1 : 0);
                lastX = stays[0];
                lastY = stays[1];
                break;

            case MotionEvent.ACTION_UP:
                if (!moved) {
                    view.performClick();
                }
                break;
        }
        return true;
    }

    /**
     * The pointer in the parent's coordinates, which stay put while the view moves, scales and turns.
     */
    private static float[] point(View view, MotionEvent event, int index) {
        float[] p = {event.getX(index), event.getY(index)};
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float spacing(View view, MotionEvent event) {
        float[] a = point(view, event, 0), b = point(view, event, 1);
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    private static float angle(View view, MotionEvent event) {
        float[] a = point(view, event, 0), b = point(view, event, 1);
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
