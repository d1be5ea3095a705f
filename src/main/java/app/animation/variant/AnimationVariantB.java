package app.animation.variant;

/**
 * Marker type; adds no members to AnimationVariant.
 */
public interface AnimationVariantB extends AnimationVariant {

}
