/*
 * One palette entry: a packed ARGB colour int, a selected flag, and a position that
 * ColorPickerAdapter sets to -1.
 */
package app.crop.model;

import java.io.Serializable;

public class ColorSwatch implements Serializable {

    public boolean selected;
    public int position;
    public int color;

    public ColorSwatch(boolean selected, int position, int color) {
        this.selected = selected;
        this.position = position;
        this.color = color;
    }
}
