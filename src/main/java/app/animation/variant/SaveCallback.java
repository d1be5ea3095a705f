/*
 * Declares the success hook of the save callbacks, a Callback with one method.
 */
package app.animation.variant;

/**
 * Told when the cropped image is saved.
 */
public interface SaveCallback extends Callback {
    void onSuccess();
}
