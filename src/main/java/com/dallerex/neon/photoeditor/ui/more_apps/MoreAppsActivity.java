/*
 * Shows a full-screen page for one other app. The close button finishes the activity, and the
 * install button opens the app's store listing. Both buttons share this activity as their click
 * listener, and onClick tells them apart by identity.
 */
package com.dallerex.neon.photoeditor.ui.more_apps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.crop.connectivity.NetworkAwareActivity;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

/**
 * The publisher's other app, with a button that opens its store page.
 */
public class MoreAppsActivity extends NetworkAwareActivity implements View.OnClickListener {

    /**
     * The package id put into both store links in onClick.
     */
    public static final String APP_ID = "com.example.hd.videoplayer";

    public View closeButton, installButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_apps);

        // The views are looked up after setContentView, since findViewById searches the content
        // view.
        closeButton = findViewById(R.id.ivClose);
        installButton = findViewById(R.id.btnInstall);
        closeButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            // finish only ends the activity. The method goes on to the install check, which this
            // view does not match.
            finish();
        }
        // The store app answers market: links; without one, the web store page opens.
        if (view == installButton) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_ID)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_ID)));
            }
        }
    }
}
