package app.animation.variant;

/**
 * A callback that CropImageView runs on the main thread: a crop callback's when the crop fails, a
 * save callback's when the cropped image is saved.
 */
public interface AnimationVariant {
    void a();
}
