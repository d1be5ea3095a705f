/*
 * Carries two save flags, copied from a builder whose fields start true and may be set before
 * build.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

/**
 * How a save runs: clearViewsEnabled takes the stickers and strokes off the canvas after the save;
 * transparencyEnabled keeps transparent pixels, otherwise they are saved white.
 */
public class SaveOptions {
    public final boolean clearViewsEnabled;
    public final boolean transparencyEnabled;

    /**
     * Copies the builder's values, so changing the builder after build leaves these options as
     * they were.
     */
    public SaveOptions(Builder builder) {
        this.clearViewsEnabled = builder.clearViewsEnabled;
        this.transparencyEnabled = builder.transparencyEnabled;
    }

    public static class Builder {
        public boolean clearViewsEnabled = true;
        public boolean transparencyEnabled = true;

        public SaveOptions build() {
            return new SaveOptions(this);
        }
    }
}
