/*
 * Lets the user pick one of six app languages and saves the chosen code under the "Language" key
 * of the preferences reached through App.getInstance().getPremiumManager(). The "isLogin" intent
 * extra, read once in onCreate into loggedIn, picks the path. When it is true, the choice is saved
 * at once and HomeActivity opens. When it is false, the close button is shown and a yes/no dialog
 * asks first, and a yes relaunches the app's launch activity in a cleared task. The dialog is kept
 * in the shared static DialogUtils.dialog field.
 */
package com.dallerex.neon.photoeditor.ui.language;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.crop.connectivity.NetworkAwareActivity;
import com.dallerex.neon.photoeditor.util.DialogUtils;
import com.dallerex.neon.photoeditor.util.TapListener;

import com.dallerex.neon.photoeditor.App;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.home.HomeActivity;

public class LanguageActivity extends NetworkAwareActivity implements View.OnClickListener {

    public ImageView closeButton;
    /**
     * Copied from the "isLogin" extra and false when the extra is absent; onClick passes it to
     * applyLanguage on every language tap.
     */
    public boolean loggedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; the flag is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_language);

        closeButton=findViewById(R.id.btnClose);

        loggedIn = getIntent().getBooleanExtra("isLogin",false);

        if (loggedIn) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id: each language row maps to a two-letter code, for example rlSpain
        // gives "es". btnClose only finishes, so nothing is saved.
        if (view.getId() == R.id.rlUs) {
            applyLanguage(loggedIn, "en");
        } else if (view.getId() == R.id.rlSpain) {
            applyLanguage(loggedIn, "es");
        } else if (view.getId() == R.id.rlPortugal) {
            applyLanguage(loggedIn, "pt");
        } else if (view.getId() == R.id.rlRussia) {
            applyLanguage(loggedIn, "ru");
        } else if (view.getId() == R.id.rlIndonesia) {
            // "in" is the older code that Java's Locale uses for Indonesian, so the stored value
            // is "in" rather than "id".
            applyLanguage(loggedIn, "in");
        } else if (view.getId() == R.id.rlTurkey) {
            applyLanguage(loggedIn, "tr");
        } else if (view.getId() == R.id.btnClose) {
            finish();
        }
    }

    /**
     * Both branches write the same preference key; loggedIn only decides what follows, either an
     * immediate save and HomeActivity, or a confirmation dialog and a full relaunch.
     */
    public void applyLanguage(boolean loggedIn, String language) {
        if (loggedIn) {
            // commit() writes synchronously, so the value is stored before the next screen starts.
            App.getInstance().getPremiumManager().getPreferences().edit().putString("Language", language).commit();
            startActivity(new Intent(LanguageActivity.this, HomeActivity.class));
            // Called after startActivity so the fade replaces the default transition for that
            // launch.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Removes this screen so going back from HomeActivity does not return to it.
            finish();
        } else {

                String message = getString(R.string.change_language);
                String yesButton = getString(R.string.yes);
                String noButton = getString(R.string.no);

                DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Saved with commit() before the relaunch below, so the new code is
                        // already stored when the app restarts.
                        App.getInstance().getPremiumManager().getPreferences().edit().putString("Language", language).commit();
                        // Relaunch the app from scratch so the new language is applied
                        Intent restartIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                        // NEW_TASK with CLEAR_TASK drops every activity in the current task,
                        // including this one, so the launch activity and all later screens are
                        // created again.
                        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(restartIntent);
                    }
                };

                DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining writes nothing and only closes this screen, keeping the
                        // previous language.
                        finish();
                    }
                };

                // Any exception while building or showing the dialog is caught and dropped; in
                // that case no dialog appears and no language is saved.
                try {
                    // ContextThemeWrapper gives the builder the device-default light dialog theme,
                    // while the custom layout set below supplies all the content.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            new ContextThemeWrapper(LanguageActivity.this,
                                    android.R.style.Theme_DeviceDefault_Light_Dialog));

                    LayoutInflater inflater = LayoutInflater.from(LanguageActivity.this);
                    View dialogView = inflater.inflate(R.layout.dialog_question, null);
                    alertDialogBuilder.setView(dialogView);
                    // Together with setCanceledOnTouchOutside(false), neither back nor an outside
                    // tap closes the dialog, so it ends only through the yes or no views.
                    alertDialogBuilder.setCancelable(false);

                    // dismissDialog is called before the new dialog replaces whatever the shared
                    // static slot held.
                    DialogUtils.dismissDialog();
                    DialogUtils.dialog = alertDialogBuilder.create();
                    DialogUtils.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    DialogUtils.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams lp = DialogUtils.dialog.getWindow().getAttributes();
                    // 0.5f dims the screen behind the dialog to half; setAttributes applies the
                    // changed value to the window.
                    lp.dimAmount=0.5f;
                    DialogUtils.dialog.getWindow().setAttributes(lp);

                    TextView tvMessage = dialogView.findViewById(R.id.textViewMessage);
                    tvMessage.setText(message);

                    TextView tvOK = dialogView.findViewById(R.id.tvYes);

                    // If a label resource is empty, the text from the dialog_question layout
                    // stays.
                    if (yesButton != null && yesButton.length() > 0) {
                        tvOK.setText(yesButton);
                    }

                    tvOK.setOnClickListener(new TapListener(yesListener));
                    TextView tvCancel = dialogView.findViewById(R.id.tvNo);

                    if (noButton != null && noButton.length() > 0) {
                        tvCancel.setText(noButton);
                    }

                    tvCancel.setOnClickListener(new TapListener(noListener));

                    DialogUtils.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    DialogUtils.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    DialogUtils.dialog.setCanceledOnTouchOutside(false);
                    // WRAP_CONTENT sizes the window to the inflated layout and centers it
                    // vertically; all of this is set after create() and before show().
                    DialogUtils.dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    DialogUtils.dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                    DialogUtils.dialog.show();

                } catch (Exception e) {
                }

        }
    }
}
