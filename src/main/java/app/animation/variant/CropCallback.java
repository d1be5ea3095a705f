/*
 * Declares the failure hook of the crop callbacks, a Callback with one method.
 */
package app.animation.variant;

/**
 * Told when a crop fails.
 */
public interface CropCallback extends Callback {
    void onError();
}
