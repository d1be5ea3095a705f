package app.animation.variant;

/**
 * A callback that CropImageView runs on the main thread when a step of its work is done.
 */
public interface AnimationVariant {
    void a();
}
