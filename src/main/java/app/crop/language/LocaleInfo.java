/*
 * Enumerates the tool kinds; their ordinals index the tool strip's label and icon arrays.
 */
package app.crop.language;

/**
 * The kinds of tools in the editor's tool strip, in the order the editor dispatches on.
 */
public enum LocaleInfo {
    BRUSH, TEXT, ERASER, FILTER, EMOJI, STICKER, TYPOGRAPHY, FRAME, LINE, PREMIUM
}
