/*
 * Lists the filters the editor can show; the declaration order fixes each constant's ordinal and
 * the order that values() returns them in.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

/**
 * The photo filters of the editor's filter strip. CUSTOM takes its values from the custom filter
 * dialog; NONE shows the unfiltered photo.
 */
public enum FilterType {
    NONE, CUSTOM, AUTO_FIX, BRIGHTNESS, CONTRAST, DOCUMENTARY, DUE_TONE, FILL_LIGHT, FISH_EYE, GRAIN,
    GRAY_SCALE, LOMISH, NEGATIVE, POSTERIZE, SATURATE, SEPIA, SHARPEN, TEMPERATURE, TINT, VIGNETTE,
    CROSS_PROCESS, BLACK_WHITE, FLIP_HORIZONTAL, FLIP_VERTICAL, ROTATE
}
