/*
 * Shows one image full screen in a zoomable PhotoView. onCreate reads the image URI string from
 * the "imgUrl" extra and hands it to Universal Image Loader with ImageOptions.DEFAULT_OPTIONS; the
 * back icon just finishes the activity.
 */
package com.dallerex.neon.photoeditor.ui.result_photos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dallerex.neon.photoeditor.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.crop.connectivity.NetworkAwareActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

public class FullImageActivity extends NetworkAwareActivity implements View.OnClickListener {

    public Intent intent;
    public PhotoView photoView;
    public ImageView ivBack;
    /**
     * Starts as an empty string and stays so only when the activity has no intent.
     */
    public String imgUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_image);
        ivBack = findViewById(R.id.ivBack);
        photoView = findViewById(R.id.photo_view);
        ivBack.setOnClickListener(this);
        intent = getIntent();
        if (intent != null) {
            imgUrl = intent.getStringExtra("imgUrl");
        }
        try {
            // Any exception thrown while starting the load is printed and swallowed, leaving the
            // PhotoView empty instead of closing the screen.
            ImageLoader.getInstance().displayImage(imgUrl, photoView, ImageOptions.DEFAULT_OPTIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

}
