package app.crop.model;

import java.io.Serializable;

/**
 * A library picture's drawable id and whether it is locked for non-premium users.
 */
public class ColorChoice implements Serializable {
    public int drawableId;
    public boolean selected;

    public ColorChoice(int drawableId, boolean selected) {
        this.drawableId = drawableId;
        this.selected = selected;
    }
}
