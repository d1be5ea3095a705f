/*
 * Serializable titled group of ColorChoice entries; the constructor keeps the given list itself
 * rather than a copy.
 */
package app.crop.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ColorGroup implements Serializable {

    public String title;
    public ArrayList<ColorChoice> colorChoices;

    public ColorGroup(String title, ArrayList<ColorChoice> colors) {
        this.title = title;
        this.colorChoices = colors;
    }
}
