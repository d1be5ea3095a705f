/*
 * Turns a sticker's touch events into drags, rotations, scales and taps. The fields hold the
 * gesture state: it is set when the first finger goes down and updated as fingers join or lift.
 * The listener hears a start and a stop around every gesture. All changes go through the view's
 * translation, rotation and scale, so its layout position stays where ViewHistory put it.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

/**
 * The touch listener of a sticker: one finger drags it, two fingers rotate it and, when allowed,
 * scale it. A tap selects it (frame and close button show); a tap on a selected text sticker asks
 * the listener to edit it.
 */
public class ViewParams implements View.OnTouchListener {
    public final ViewHistory viewHistory;
    public final BoxHelper boxHelper;
    /**
     * Whether two fingers also scale the view; rotation follows them in either case.
     */
    public final boolean pinchScalable;

    public float downX, downY;
    public int activePointerId;
    /**
     * Set once the gesture becomes a drag or gains a second finger, so lifting the last finger is
     * then not a tap.
     */
    public boolean moved;
    public boolean twoFingers;
    /**
     * The finger span and angle in screen terms, and the view's own scale and rotation, taken when
     * the second finger went down.
     */
    public float startSpan, startAngle, startScale, startRotation;

    public ViewParams(ViewHistory viewHistory, BoxHelper boxHelper, boolean pinchScalable) {
        this.viewHistory = viewHistory;
        this.boxHelper = boxHelper;
        this.pinchScalable = pinchScalable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewChangeListener listener = viewHistory.listener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event, 0);
                moved = false;
                twoFingers = false;
                if (listener != null) {
                    listener.onStartViewChange((ViewType) view.getTag());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second finger starts rotating and scaling; a third
                // finger is ignored here.
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    moved = true;
                    // Event points are in the view's own, rotated and scaled, space.
                    startSpan = span(event) * view.getScaleX();
                    startAngle = angle(event) + view.getRotation();
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    // Adds to the starting rotation how far the fingers' screen angle has turned,
                    // where the screen angle is the event angle plus the current rotation,
                    // measured against startAngle.
                    view.setRotation(startRotation + angle(event) + view.getRotation() - startAngle);
                    if (pinchScalable && startSpan > 0) {
                        // Scales by how much the screen span changed, held between 0.3 and 10.
                        // Example: with a start scale of 1 and a start span of 200, a span now of
                        // 400 gives 2, and a span of 5000 would give 25, which is held at 10.
                        float scale = Math.max(0.3f, Math.min(10f, startScale * span(event) * view.getScaleX() / startSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    int index = event.findPointerIndex(activePointerId);
                    if (index < 0) {
                        break;
                    }
                    float[] delta = {event.getX(index) - downX, event.getY(index) - downY};
                    // Moves within the touch slop are ignored until the first real move, so a tap
                    // that shifts a little still counts as a tap.
                    if (!moved && Math.hypot(delta[0], delta[1]) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                        break;
                    }
                    moved = true;
                    // The finger keeps its place on the view, so the view follows it.
                    view.getMatrix().mapVectors(delta);
                    view.setTranslationX(view.getTranslationX() + delta[0]);
                    view.setTranslationY(view.getTranslationY() + delta[1]);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int up = event.getActionIndex();
                // When the dragging finger lifts or a two-finger gesture ends, the drag passes to
                // the other of the first two fingers. It restarts from that finger's place, so the
                // view does not jump.
                if (event.getPointerId(up) == activePointerId || twoFingers) {
                    startDrag(event, up == 0 ? 1 : 0);
                }
                twoFingers = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    onTap(view, listener);
                }
                if (listener != null) {
                    listener.onStopViewChange((ViewType) view.getTag());
                }
                break;
        }
        return true;
    }

    public void startDrag(MotionEvent event, int index) {
        activePointerId = event.getPointerId(index);
        downX = event.getX(index);
        downY = event.getY(index);
    }

    public void onTap(View view, ViewChangeListener listener) {
        ViewStack viewStack = viewHistory.viewStack;
        if (viewStack.currentSelectedView != view) {
            boxHelper.clearHelperBox();
            BoxHelper.showHelperBox(view, true);
            viewStack.setCurrentSelectedView(view);
        } else if (view.getTag() == ViewType.TEXT && listener != null) {
            // A second tap on a TEXT sticker reads its text view, so that layout must hold
            // tvPhotoEditorText.
            TextView textView = view.findViewById(R.id.tvPhotoEditorText);
            listener.onTextEdit(view, textView.getText().toString(), textView.getShadowColor(),
                    textView.getCurrentTextColor(), textView.getTypeface(), textView.getGravity());
        }
    }

    /**
     * Needs at least two pointers; returns the distance between the first two, in the view's own
     * coordinates.
     */
    public static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /**
     * Returns the angle in degrees from the first pointer to the second, between -180 and 180.
     */
    public static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
