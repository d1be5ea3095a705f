/*
 * Holds one shared Universal Image Loader options object that caches in memory, follows EXIF
 * rotation and decodes to ARGB_8888.
 */
package com.dallerex.neon.photoeditor.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The options with which Universal Image Loader shows saved images.
 */
public class ImageOptions {

    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * The same instance as DEFAULT_OPTIONS under a second name, not a copy.
     */
    public static final DisplayImageOptions displayOptions = DEFAULT_OPTIONS;
}
