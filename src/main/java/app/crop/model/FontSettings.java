/*
 * A font choice holding its Typeface, preview text, and flags for selected and custom. Java
 * serialization of an instance needs typeface to be null or itself serializable, and the
 * constructor takes isCustom last.
 */
package app.crop.model;

import android.graphics.Typeface;

import java.io.Serializable;

public class FontSettings  implements Serializable {

    public boolean selected;
    public boolean custom;

    public Typeface typeface;
    public String previewText;

    public FontSettings(boolean selected, Typeface typeface, String previewText, boolean isCustom) {
        this.selected = selected;
        this.typeface = typeface;
        this.previewText = previewText;
        this.custom = isCustom;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
