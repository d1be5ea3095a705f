package app.crop.model;

import java.io.Serializable;

/**
 * A color value and whether it is currently selected.
 */
public class ColorChoice implements Serializable {
    public int color;
    public boolean selected;

    public ColorChoice(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }
}
