/*
 * Lists the images this app saved to shared storage in a two-column grid, and lets the user view,
 * share or delete each one, pick a gallery image to crop, open the library, or share the app.
 * onCreate checks the storage permission (write below Android 10, read from then on) and either
 * calls loadImages at once or requests it with code 2212, whose result leads back to loadImages.
 * loadImages rebuilds imagePaths from MediaStore and toggles the grid against the rlEmpty
 * placeholder, and onDelete reuses it after a removal. For non-premium users Unity Ads is
 * initialised, and closing or going back tries an interstitial first.
 */
package com.dallerex.neon.photoeditor.ui.result_photos;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crop.connectivity.NetworkAwareActivity;

import ui.editedimages.EditedImagesAdapter;
import com.dallerex.neon.photoeditor.util.LocaleHelper;
import com.dallerex.neon.photoeditor.util.DialogUtils;
import com.dallerex.neon.photoeditor.util.PremiumManager;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.crop.ImageCropActivity;
import com.dallerex.neon.photoeditor.ui.library.LibraryImageActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;

public class SavedImageActivity extends NetworkAwareActivity implements View.OnClickListener, EditedImagesAdapter.OnImageActionListener {

    public ImageView btnClose;
    public ImageView btnShare;
    public Button btnGallery;
    public Button btnLibrary;
    /**
     * Absolute file paths of the saved images, oldest modification first; each loadImages call
     * replaces the whole list.
     */
    public ArrayList<String> imagePaths;
    public RecyclerView rvList;
    public RecyclerView.LayoutManager layoutManager;
    public EditedImagesAdapter adapter;
    public RelativeLayout rlEmpty;
    /**
     * Supplies isPremium, which gates Unity Ads initialisation and every interstitial attempt in
     * this screen.
     */
    public PremiumManager prefsHelper;
    /**
     * Only null-checked and shown here; while it is null, the close and back paths fall back to
     * showInterstitialAd.
     */
    public InterstitialAd interstitialAd;
    /**
     * Registered in onCreate only for non-premium users, but removed in onDestroy in every case.
     */
    private final NoOpAdsListener adsListener = new NoOpAdsListener();

    /**
     * Queries MediaStore for external images, keeps rows whose display name starts with
     * "neon_edited_image_", and stores their DATA paths. It must run after onCreate has looked up
     * rvList and rlEmpty, since it toggles both.
     */
    public void loadImages() {
        ArrayList<String> paths = new ArrayList();
        Uri uri;
        // From Android 10 the external volume URI is built explicitly; older versions use the
        // fixed EXTERNAL_CONTENT_URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // Sorting by DATE_MODIFIED ascending puts the oldest saved image first in the grid.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " ASC");
        int dataPathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        int actualNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String actualName = cursor.getString(actualNameIndex);

            // For example "neon_edited_image_5.jpg" is kept and "IMG_0001.jpg" is skipped; the
            // prefix check is case-sensitive.
            if (actualName.startsWith("neon_edited_image_")) {
                paths.add(cursor.getString(dataPathIndex));
            }
        }
        cursor.close();
        imagePaths = paths;
        // A fresh adapter is built on every non-empty load; on an empty result no adapter is set,
        // so any adapter rvList already holds stays attached but hidden behind rlEmpty.
        if (imagePaths.size() > 0) {
            adapter = new EditedImagesAdapter(this, imagePaths);
            adapter.setListener(this);
            rvList.setAdapter(adapter);
            rlEmpty.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_saved_image);
        prefsHelper = new PremiumManager(this);
        boolean granted;
        // The permission checked here must match the one requested below with code 2212, so both
        // use the same SDK split.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            granted = ContextCompat.checkSelfPermission(SavedImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            granted = ContextCompat.checkSelfPermission(SavedImageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        rlEmpty = findViewById(R.id.rlEmpty);
        btnClose = findViewById(R.id.btnClose);
        btnShare = findViewById(R.id.btnShare);
        btnGallery = findViewById(R.id.btnGallery);
        btnLibrary = findViewById(R.id.btnLibrary);
        rvList = findViewById(R.id.rvList);
        layoutManager = new GridLayoutManager(this, 2);
        rvList.setLayoutManager(layoutManager);
        // Keeps imagePaths non-null until loadImages replaces it.
        imagePaths = new ArrayList();
        btnClose.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnLibrary.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // When the permission is missing, loading is deferred to onRequestPermissionsResult.
        if (!granted) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(SavedImageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2212);
            } else {
                ActivityCompat.requestPermissions(SavedImageActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2212);
            }
        } else {
            loadImages();
        }
        // Premium users never register adsListener or initialise Unity Ads; the false argument
        // turns test mode off.
        if (!prefsHelper.isPremium()) {
            UnityAds.addListener(adsListener);
            UnityAds.initialize(this, getString(R.string.unity_game_id), false);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            // Only the storage request from onCreate uses 2212; an empty grantResults, as when the
            // request is interrupted, does nothing and no list is loaded.
            case 2212:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        loadImages();
                    } else {

                        // On denial any progress dialog is closed first; the supplied listener
                        // opens this app's system settings page and finishes this screen, so the
                        // user must reopen it after granting.
                        DialogUtils.dismissProgress(this);
                        DialogUtils.showPermissionDialog(this, getString(R.string.permission_request_msg), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called by EditedImagesAdapter with the item's absolute path. Deletes the MediaStore Files
     * entry whose DATA equals that path, tries once more if the file is still on disk, then
     * reloads the grid on success or shows a generic error toast.
     */
    @Override
    public void onDelete(String item, View v) {
        File file = new File(item);
        // Matching on DATA ties the delete to the exact path string loadImages read, so the path
        // must reach here unchanged.
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        ContentResolver contentResolver = getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(filesUri, selection, selectionArgs);
        if (file.exists()) {
            contentResolver.delete(filesUri, selection, selectionArgs);
        }
        // Success is judged by the file being gone from disk, not by the row count the delete
        // returns.
        if (!file.exists()) {
            loadImages();
        } else {
            Toast.makeText(this, R.string.msg_toast_generic_exception, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onImageClick(String item, View v) {
        String imgUrl = Uri.fromFile(new File(item)).toString();
        Intent intent = new Intent();
        intent.setClass(SavedImageActivity.this, FullImageActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        startActivity(intent);

    }

    @Override
    public void onShare(String item, View v) {
        // getUriForFile throws unless a FileProvider with this authority is declared for the
        // package and the file lies under one of its configured paths.
        String authority =
                getPackageName()+".provider";
        File file = new File(item);
        Uri uri = FileProvider.getUriForFile(this, authority, file);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The text is the share message, the install prompt and the package name joined with no
        // separators.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg) + getString(R.string.install_via) + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent,getString(R.string.share_image)));

    }

    /**
     * Sends a device file path to ImageCropActivity tagged as "device" and finishes this screen,
     * so Back from cropping does not return here.
     */
    public final void openCrop(String path) {
        Intent cropIntent = new Intent(this, ImageCropActivity.class);
        cropIntent.putExtra("image_path", path);
        cropIntent.putExtra("image_type", "device");
        startActivity(cropIntent);
        finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 2312 is the gallery-pick request code.
        if (requestCode == 2312 && resultCode == RESULT_OK) {
            try {
                // Any exception here, including a null result intent or an unresolvable URI, ends
                // in the "unable to open file" message instead of a crash.
                openCrop(LocaleHelper.getPathFromUri(this, intent.getData()));

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.dismissProgress(this);
                DialogUtils.showMessage(this, getString(R.string.unable_to_open_file));
            }

        }

    }

    @Override
    public void onBackPressed() {
        // The ad attempt comes before the default back handling; super.onBackPressed still runs
        // whether or not an ad appears.
        if (!prefsHelper.isPremium()) {
            if (interstitialAd != null) {
                interstitialAd.show(SavedImageActivity.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                showInterstitialAd();
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        UnityAds.removeListener(adsListener);
        super.onDestroy();
    }

    /**
     * One listener serves all four buttons; each branch compares the view reference, so at most
     * one branch matches per click.
     */
    public void onClick(View v) {
        if (v == btnClose) {
            // Same ad attempt as onBackPressed, followed by finish regardless of the outcome.
            if (!prefsHelper.isPremium()) {
                if (interstitialAd != null) {
                    interstitialAd.show(SavedImageActivity.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    showInterstitialAd();
                }
            }
            finish();
        }
        if (v ==btnGallery) {
            // Gallery picking checks the permission that onCreate asks for: write before Android 10, read from then on.
            boolean granted = ContextCompat.checkSelfPermission(SavedImageActivity.this, Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {

                // Here a missing permission only shows a message; unlike onCreate, it is not
                // requested again.
                DialogUtils.dismissProgress(this);
                DialogUtils.showMessage(this, getString(R.string.permission_denied));

            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picked image comes back through onActivityResult under the same code 2312.
                startActivityForResult(intent, 2312);
            }
        }


        if (v == btnLibrary) {
            startActivity(new Intent(this, LibraryImageActivity.class));
        }
        if (v == btnShare) {
            DialogUtils.dismissProgress(this);
            // The confirm callback shares plain text only, with no image and no chooser, unlike
            // onShare.
            DialogUtils.showConfirmDialog(this, getString(R.string.like_to_share), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg) + getString(R.string.install_via) + getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });
        }

    }


    /**
     * Shows the Unity interstitial placement only when Unity Ads reports it ready; otherwise
     * nothing happens and no load is requested.
     */
    public void showInterstitialAd() {
        // Show the ad if it's ready
        if (UnityAds.isReady(getString(R.string.unity_interstitial_id))) {
            UnityAds.show(this, getString(R.string.unity_interstitial_id));
        }
    }

    /**
     * Every callback is empty, so registering it has no effect on how ads load or show.
     */
    private class NoOpAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

        }
    }
}
