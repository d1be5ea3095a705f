/*
 * Stand-in for the part of the platform's MediaStore that the Robolectric host gets wrong:
 * MediaStore.Images.Media.getBitmap(ContentResolver, Uri). The host's own shadow answers a blank
 * 100x100 bitmap whatever the uri holds; this one decodes the uri's stream, as Android does.
 * robolectric.properties registers it (the shadows key) for the start and every test.
 */
package com.android.providers.media;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
