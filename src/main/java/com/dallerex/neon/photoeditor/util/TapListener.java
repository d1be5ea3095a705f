/*
 * Click handler for custom dialog buttons. It reads the dialog from DialogUtils before dismissing
 * it, so the listener still receives that dialog, and it always reports BUTTON_POSITIVE whichever
 * button was tapped.
 */
package com.dallerex.neon.photoeditor.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog button: it dismisses the dialog held in DialogUtils, then runs the listener, if any.
 */
public class TapListener implements View.OnClickListener {

    public final DialogInterface.OnClickListener listener;

    public TapListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Dialog shown = DialogUtils.dialog;
        DialogUtils.dismissDialog();
        if (listener != null) {
            listener.onClick(shown, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
