package app.crop.model;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.Serializable;

/**
 * For Java serialization to succeed, a non-null cropMode must also be serializable.
 */
public class EditOptions implements Serializable {

    public int index;
    public String label;
    public int size;
    public CropImageView.CropMode cropMode;

    public EditOptions(int index, String label, int size, boolean show, CropImageView.CropMode cropMode)
    {
        this.index = index;
        this.label = label;
        this.size = size;
        this.cropMode = cropMode;
    }
}
