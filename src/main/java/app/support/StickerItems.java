/*
 * Appends one StickerItem to the given list. StickerItem is an inner class, so each item is
 * created bound to the fragment passed in.
 */
package app.support;

import app.colorpicker.StickerSheetFragment;

import java.util.ArrayList;

/**
 * Fills StickerSheetFragment's list, one entry a call.
 */
public class StickerItems {

    public static void add(StickerSheetFragment fragment, boolean premium, int drawableId, boolean editable,
                           ArrayList<StickerSheetFragment.StickerItem> list) {
        list.add(fragment.new StickerItem(premium, drawableId, editable));
    }
}
