/*
 * Base activity that applies a stored app language and warns the user whenever the device has no
 * network. The language is applied in attachBaseContext and again in onCreate, with English as the
 * default when none is stored. Each onResume registers a fresh ConnectivityReceiver for
 * connectivity broadcasts and onPause unregisters it, so warnings appear only while the activity
 * is in the foreground. It also offers helpers to show and dismiss a non-cancellable progress
 * dialog.
 */
package app.crop.connectivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dallerex.neon.photoeditor.util.LocaleHelper;
import com.dallerex.neon.photoeditor.util.DialogUtils;
import com.dallerex.neon.photoeditor.util.NetworkUtils;
import com.dallerex.neon.photoeditor.util.PremiumManager;
import android.app.ProgressDialog;

import com.dallerex.neon.photoeditor.App;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

@SuppressLint("Registered")
public class NetworkAwareActivity extends AppCompatActivity {

    /**
     * Holds only the dialog from the latest showProgressDialog call.
     */
    public ProgressDialog progressDialog;
    public ConnectivityReceiver connectivityReceiver;

    public void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Wraps the base context with the language PremiumManager returns, before onCreate runs.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        PremiumManager premiumManager = new PremiumManager(newBase);

        super.attachBaseContext(LocaleHelper.setLocale(newBase, premiumManager.getLanguage()));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the language from App's preferences rather than PremiumManager; an empty value
        // falls back to English.
        if (App.getInstance().getPreferences().getLanguage().isEmpty()) {
            LocaleHelper.setLocale(this, "en");
        } else {
            LocaleHelper.setLocale(this, App.getInstance().getPreferences().getLanguage());
        }

    }

    @Override
    public void onResume() {

        // Registration errors are swallowed, so onResume always reaches super.onResume.
        try {
            registerConnectivityReceiver();
        } catch (Exception e) {

        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when registration failed in onResume; the catch lets onPause
        // continue.
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {

        }
        super.onPause();
    }

    /**
     * Creates a new receiver each time and replaces the field, so onPause unregisters the one from
     * the latest onResume.
     */
    public void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    public class ConnectivityReceiver extends BroadcastReceiver {

        public Activity activity;

        public ConnectivityReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            checkConnectivity(activity);
        }

        /**
         * With no network, closes any open dialogs and then shows a message whose OK button runs
         * this check again, so while still offline, tapping OK brings the dialog back; with a
         * connection, nothing happens.
         */
        public void checkConnectivity(final Context context) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                DialogUtils.dismissDialogs(context);
                String message = context.getString(R.string.msg_toast_no_internet);
                String action = context.getString(R.string.ok);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkConnectivity(context);
                    }
                };
                DialogUtils.showDialog(context, message, action, onClickListener);
            }
        }
    }
}
