/*
 * Shows the subscription terms screen until its close button is tapped.
 */
package com.dallerex.neon.photoeditor.ui.purchase;

import android.os.Bundle;
import android.view.WindowManager;

import app.crop.connectivity.NetworkAwareActivity;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

/**
 * The subscription terms, opened from the purchase screen.
 */
public class PurchaseTeamsActivity extends NetworkAwareActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase_teams);
        // The close button only finishes this activity, ending the screen.
        findViewById(R.id.ivClose).setOnClickListener(view -> finish());
    }
}
