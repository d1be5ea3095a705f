/*
 * Contract for starting a timed animation, cancelling it and attaching progress callbacks.
 */
package app.animation;

public interface AnimationHandler {
    void start(long duration);

    void cancel();

    void setListener(AnimationListener animationListener);
}
