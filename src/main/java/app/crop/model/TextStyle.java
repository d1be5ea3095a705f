/*
 * Carries a text and its look as one serializable value, with public fields set once by the
 * constructor. Because typeface is transient, it is null after deserialization, so readers must
 * allow for a missing typeface.
 */
package app.crop.model;

import android.graphics.Typeface;

import java.io.Serializable;

/**
 * The text, colours, typeface and gravity that the text dialogs hand on to each other.
 */
public class TextStyle implements Serializable {

    public String text;
    public int textColor;
    public int backgroundColor;
    /** A Typeface cannot be serialized; when the dialog's arguments are saved it is left out. */
    public transient Typeface typeface;
    public int gravity;

    public TextStyle(String text, int textColor, int backgroundColor, Typeface typeface, int gravity) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.typeface = typeface;
        this.gravity = gravity;
    }
}
