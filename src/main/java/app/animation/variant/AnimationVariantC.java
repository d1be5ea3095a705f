package app.animation.variant;

/**
 * Marker type; adds no members to Callback.
 */
public interface AnimationVariantC extends Callback {

}
