package app.animation.variant;

/**
 * Base of the callbacks that CropImageView runs on the main thread.
 */
public interface Callback {
}
