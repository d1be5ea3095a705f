package app.crop.model;

import android.graphics.Typeface;

import java.io.Serializable;

public class FontSettings  implements Serializable {

    public boolean enabled;
    public boolean custom;

    public Typeface typeface;
    public String fontName;

    /**
     * Argument order differs from field order: isCustom comes last and is stored in custom.
     */
    public FontSettings(boolean enabled, Typeface typeface, String fontName, boolean isCustom) {
        this.enabled = enabled;
        this.typeface = typeface;
        this.fontName = fontName;
        this.custom = isCustom;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
