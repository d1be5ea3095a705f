package app.crop.model;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.Serializable;

/**
 * For Java serialization to succeed, a non-null style must also be serializable.
 */
public class EditOptions implements Serializable {

    public int index;
    public String label;
    public int size;
    public CropImageView.CropMode style;

    public EditOptions(int index, String label, int size, boolean show, CropImageView.CropMode style)
    {
        this.index = index;
        this.label = label;
        this.size = size;
        this.style = style;
    }
}
