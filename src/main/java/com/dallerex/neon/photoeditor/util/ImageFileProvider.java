package com.dallerex.neon.photoeditor.util;

import androidx.core.content.FileProvider;

/**
 * The FileProvider of the "&lt;package&gt;.provider" authority, through which saved images are
 * shared. A class of its own because a manifest entry takes one FileProvider per authority.
 */
public class ImageFileProvider extends FileProvider {
}
