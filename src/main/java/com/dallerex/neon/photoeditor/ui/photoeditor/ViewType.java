/*
 * Names the kind of each overlay view, read back from its tag.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

/**
 * The kinds of views added over the photo. Each sticker's root view carries its kind as its tag.
 */
public enum ViewType {
    BRUSH_DRAWING, TEXT, IMAGE, EMOJI
}
