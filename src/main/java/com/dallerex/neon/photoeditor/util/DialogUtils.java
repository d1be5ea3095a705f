/*
 * Builds the app's message and question dialogs from layouts and keeps the one dialog on screen in
 * a static field. Every dialog is shown through show, which closes the previous dialog first.
 * Every dismiss variant closes that same held dialog, whatever context it is given. The dialogs
 * cannot be cancelled by back presses or outside taps, so only their buttons or a dismiss call
 * close them.
 */
package com.dallerex.neon.photoeditor.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

/**
 * The app's message and question dialogs. One dialog is shown at a time, held in {@link #dialog}.
 */
public class DialogUtils {

    public static Dialog dialog;

    /**
     * A message with one button; the button closes the dialog and runs the listener.
     */
    public static void showDialog(Context context, String message, String buttonText,
                                  DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        ((TextView) view.findViewById(R.id.textViewMessage)).setText(message);
        TextView button = view.findViewById(R.id.tvOk);
        button.setText(buttonText);
        button.setOnClickListener(new TapListener(listener));
        show(context, view);
    }

    public static void showMessage(Context context, String message) {
        // Uses the ok string as the button text and passes no listener.
        showMessage(context, message, null);
    }

    public static void showMessage(Context context, String message, DialogInterface.OnClickListener listener) {
        showDialog(context, message, context.getString(R.string.ok), listener);
    }

    public static void showMessageWithListener(Context context, String message,
                                               DialogInterface.OnClickListener listener) {
        showMessage(context, message, listener);
    }

    /**
     * Shows the permission text as a plain message dialog with the ok button.
     */
    public static void showPermissionDialog(Context context, String message,
                                            DialogInterface.OnClickListener listener) {
        showMessage(context, message, listener);
    }

    /**
     * A question: yes closes the dialog and runs the listener, no only closes it.
     */
    public static void showConfirmDialog(Context context, String message,
                                         DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_question, null);
        ((TextView) view.findViewById(R.id.textViewMessage)).setText(message);
        view.findViewById(R.id.tvYes).setOnClickListener(new TapListener(listener));
        view.findViewById(R.id.tvNo).setOnClickListener(new TapListener(null));
        show(context, view);
    }

    public static void show(Context context, View view) {
        // Closes any dialog already shown, so a new dialog replaces the old one rather than
        // stacking on it.
        dismissDialog();
        // Not cancelable, so back presses and outside taps leave the dialog open.
        dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        // A transparent window lets the layout's own background and shape show instead of the
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void dismissDialog() {
        // Clears the field before dismissing, so the dialog is forgotten even when dismiss throws.
        Dialog shown = dialog;
        dialog = null;
        if (shown != null && shown.isShowing()) {
            try {
                shown.dismiss();
            } catch (RuntimeException e) {
                // The window of a closed screen is already gone.
            }
        }
    }

    /**
     * Closes the held dialog whichever screen it was shown on; the context does not pick which
     * dialog closes.
     */
    public static void dismissDialog(Context context) {
        dismissDialog();
    }

    public static void dismissDialogs(Context context) {
        dismissDialog();
    }

    public static void hideDialog(Context context) {
        dismissDialog();
    }

    public static void dismissProgress(Context context) {
        dismissDialog();
    }
}
