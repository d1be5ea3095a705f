/*
 * Shows a bitmap as a movable sticker over the photo, using the shared sticker setup and the image
 * layout.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

/**
 * A bitmap over the photo: stickers, frames, lines and typography.
 */
public class ImageSticker extends Sticker {
    public final ImageView imageView;

    /**
     * The image layout must hold imgPhotoEditorImage; the root is tagged IMAGE, and the bitmap is
     * shown as given.
     */
    public ImageSticker(PhotoEditorView parentView, ViewParams viewParams, ViewHistory viewHistory, Bitmap bitmap) {
        super(parentView, viewParams, viewHistory, R.layout.view_photo_editor_image, ViewType.IMAGE);
        imageView = rootView.findViewById(R.id.imgPhotoEditorImage);
        imageView.setImageBitmap(bitmap);
    }
}
