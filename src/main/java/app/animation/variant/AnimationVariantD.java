package app.animation.variant;

/**
 * Marker type; adds no members to AnimationVariant.
 */
public interface AnimationVariantD extends AnimationVariant {
}
