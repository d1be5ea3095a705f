/*
 * Adds helpers for the editor screens to NetworkAwareActivity: a full-screen window flag, a
 * progress dialog with a message, and short toasts. showProgress sets the message on
 * progressDialog right after showProgressDialog, so that call must leave the field non-null.
 */
package com.dallerex.neon.photoeditor.ui.common;

import android.view.WindowManager;
import android.widget.Toast;

import app.crop.connectivity.NetworkAwareActivity;

/**
 * The editor's base screen: full screen, a progress dialog and short messages.
 */
public class BaseActivity extends NetworkAwareActivity {

    public void setUpBase() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showProgress(String text) {
        showProgressDialog(text);
        progressDialog.setMessage(text);
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    public void showMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
