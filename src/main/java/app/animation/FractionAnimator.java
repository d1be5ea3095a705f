/*
 * Wraps a ValueAnimator that runs from 0 to 1 and relays its lifecycle to an AnimationListener.
 * start and cancel drive the animator, and the animator calls back into this object, which
 * forwards the start, each frame's interpolated fraction and the end. The listener begins as a
 * no-op, so callbacks work before setListener is called.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FractionAnimator
        implements AnimationHandler, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    public AnimationListener listener;

    public ValueAnimator animator;

    @Override
    public void start(long duration) {
        // A negative duration falls back to 150 ms; zero passes through unchanged.
        if (duration < 0) {
            animator.setDuration(150);
        } else {
            animator.setDuration(duration);
        }
        animator.start();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        listener.onEnd();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onEnd();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onStart();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedFraction is the interpolated fraction, so with a linear interpolator it
        // reports 0.5 halfway through the duration.
        listener.onUpdate(animation.getAnimatedFraction());
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public void setListener(AnimationListener listener) {

        // A null argument is ignored, so listener is never null and the callbacks need no null
        // check.
        if (listener != null) {
            this.listener = listener;
        }

    }

    public FractionAnimator(Interpolator interpolator) {
        listener = new AnimationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onUpdate(float value) {

            }

            @Override
            public void onEnd() {

            }
        };

        animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }
}
