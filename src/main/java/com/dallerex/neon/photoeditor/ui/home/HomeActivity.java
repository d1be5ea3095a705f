/*
 * Acts as the app's home screen, routing each button to another screen, a dialog or an external
 * app. Choosing a photo first passes a storage permission check (request code 222) and then a
 * gallery pick (request code 232). The returned Uri is resolved to a file path and sent to
 * ImageCropActivity. For users PremiumManager does not report as premium, onCreate also shows the
 * premium dialog, reveals the ad and premium views and starts Unity Ads; its listener is added
 * there and removed in onDestroy.
 */
package com.dallerex.neon.photoeditor.ui.home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.crop.connectivity.NetworkAwareActivity;
import com.dallerex.neon.photoeditor.util.LocaleHelper;
import ui.purchase.PremiumDialog;
import ui.rateus.RateUsDialog;
import com.dallerex.neon.photoeditor.util.DialogUtils;
import com.dallerex.neon.photoeditor.util.PremiumManager;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.crop.ImageCropActivity;
import com.dallerex.neon.photoeditor.ui.language.LanguageActivity;
import com.dallerex.neon.photoeditor.ui.library.LibraryImageActivity;
import com.dallerex.neon.photoeditor.ui.more_apps.MoreAppsActivity;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;
import com.dallerex.neon.photoeditor.ui.result_photos.SavedImageActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class HomeActivity extends NetworkAwareActivity implements View.OnClickListener {

    public LinearLayout selectImageButton, resultImageButton, libraryButton;
    public TextView installButton;
    public ImageView adButton, suggestionButton, rateButton, premiumButton, moreAppsButton, languageButton;
    public PremiumManager premiumManager;
    public RelativeLayout adLayout;
    /**
     * Held in a final field so that onDestroy removes the same instance onCreate added.
     */
    public final UnityAdsListener unityAdsListener = new UnityAdsListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        premiumManager = new PremiumManager(this);
        adLayout = findViewById(R.id.rlMyAd);
        installButton = findViewById(R.id.btnInstall);
        selectImageButton = findViewById(R.id.btnSelectImage);
        resultImageButton = findViewById(R.id.btnResultImage);
        libraryButton = findViewById(R.id.btnImageLibrary);
        adButton = findViewById(R.id.ivAd);
        suggestionButton = findViewById(R.id.ivSuggestion);
        rateButton = findViewById(R.id.ivRate);
        premiumButton = findViewById(R.id.ivPremium);
        moreAppsButton = findViewById(R.id.ivMore);
        languageButton = findViewById(R.id.ivLanguage);

        selectImageButton.setOnClickListener(this);
        resultImageButton.setOnClickListener(this);
        libraryButton.setOnClickListener(this);
        adButton.setOnClickListener(this);
        suggestionButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        premiumButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
        languageButton.setOnClickListener(this);

        // Premium users skip the dialog, the ad setup and these visibility changes, so those views
        // keep whatever visibility the layout gives them.
        if(!premiumManager.isPremium()) {
            PremiumDialog dialogFragment = new PremiumDialog ();
            dialogFragment.show(getSupportFragmentManager(), "PremiumDialogFragment");
            premiumButton.setVisibility(View.VISIBLE);
            adButton.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);

            UnityAds.addListener(unityAdsListener);
            // The game id comes from resources, and the false argument turns off Unity Ads test
            // mode.
            UnityAds.initialize(this, getString(R.string.unity_game_id), false);
        }
    }

    @Override
    public void onDestroy() {
        // removeListener runs for every user, including premium users whose listener was never
        // added.
        UnityAds.removeListener(unityAdsListener);
        super.onDestroy();
    }

    /**
     * Checks the same permission onClick requests: READ_EXTERNAL_STORAGE on Android 10 (Q) and
     * later, WRITE_EXTERNAL_STORAGE before that. A grant from request 222 therefore passes this
     * check. If the permission is still missing, a message is shown instead of asking again.
     */
    public final void pickImage(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                DialogUtils.dismissDialog(this);
                DialogUtils.showMessage(this,getString(R.string.permission_request_msg));
            }else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 232 is matched in onActivityResult, which receives the chosen
                // image's Uri.
                startActivityForResult(intent, 232);
            }
        }else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                DialogUtils.dismissDialog(this);
                DialogUtils.showMessage(this,getString(R.string.permission_request_msg));
            }else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 232);
            }
        }
    }

    /**
     * The "device" type tells ImageCropActivity to treat image_path as a file path string loaded
     * through its task, rather than as a drawable resource id.
     */
    public final void openCropper(String path){
        Intent cropIntent = new Intent(this, ImageCropActivity.class);
        cropIntent.putExtra("image_path",path);
        cropIntent.putExtra("image_type","device");
        startActivity(cropIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, does nothing.
        if(requestCode==232){
            if (resultCode==RESULT_OK){
                // Any exception while resolving the path, including one from a null result intent,
                // is caught, logged and reported as a cannot-open message instead of crashing.
                try {
                    String imagePath= LocaleHelper.getPathFromUri(this,data.getData());
                    openCropper(imagePath);
                }catch (Exception e){
                    e.printStackTrace();
                    DialogUtils.dismissDialog(HomeActivity.this);
                    DialogUtils.showMessage(HomeActivity.this,getString(R.string.unable_to_open_file));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 222, sent from onClick, is handled. An empty grantResults, which Android
        // delivers when the request is interrupted, does nothing. Only the first result is read,
        // since each request asks for one permission.
        switch (requestCode) {
            case 222: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        pickImage();
                    } else {
                        DialogUtils.dismissDialog(HomeActivity.this);
                        DialogUtils.showMessage(HomeActivity.this,getString(R.string.permission_request_msg));

                    }
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The branches compare view identity and are not else-linked, so every click is tested
        // against every button.
        if (view == selectImageButton) {

            boolean permissionGranted;
            // Uses the same SDK split as pickImage. If the permission is missing,
            // onRequestPermissionsResult calls pickImage after a grant; otherwise pickImage is
            // called at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissionGranted= ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;
            } else {
                permissionGranted= ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;
            }
            if(!permissionGranted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 222);
                else
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
            }else {
                pickImage();
            }
        }
        if (view == resultImageButton) {
            Intent intent = new Intent(this, SavedImageActivity.class);
            startActivity(intent);
        }
        if (view == libraryButton) {
            Intent intent = new Intent(this, LibraryImageActivity.class);
            startActivity(intent);
        }
        if (view == adButton) {
            // Premium status is read again at tap time rather than taken from what onCreate saw.
            if(!premiumManager.isPremium()){
                showInterstitialAd();
            }

        }
        if (view == suggestionButton) {
            DialogUtils.dismissDialog(HomeActivity.this);
            // The dialog's button calls sendEmail; any dialog already showing is dismissed first.
            DialogUtils.showMessage(HomeActivity.this,getString(R.string.suggestions_msg),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendEmail();
                        }
                    });
        }

        if (view == rateButton) {
            RateUsDialog dialogFragment = new RateUsDialog ();
            dialogFragment.show(getSupportFragmentManager(), "RateUsDialogFragment");
        }
        if(view == premiumButton) {
            Intent intent = new Intent(this, PurchaseActivity.class);
            startActivity(intent);
        }
        if(view == moreAppsButton) {
            Intent intent = new Intent(this, MoreAppsActivity.class);
            startActivity(intent);
        }
        if(view == installButton){
            // The market: link opens the store app. When no activity handles it, the resulting
            // ActivityNotFoundException makes the code open the same listing over https in a
            // browser.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.hd.videoplayer")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.hd.videoplayer")));
            }
        }
        if(view == languageButton) {
            Intent intent = new Intent(HomeActivity.this, LanguageActivity.class);
            intent.putExtra("isLogin", false);
            startActivity(intent);
        }
    }

    public void showInterstitialAd(){
        // The interstitial is shown only when its placement reports ready. Readiness is polled on
        // each tap, and a toast covers the not-ready case.
        if(UnityAds.isReady(getString(R.string.unity_interstitial_id))){
            UnityAds.show(this, getString(R.string.unity_interstitial_id));
        }else
            Toast.makeText(this, getString(R.string.no_ads_available), Toast.LENGTH_LONG).show();
    }

    public final void sendEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto: data Uri limits the handlers to email apps, while
            // recipient and subject travel as extras. A device with no such app raises
            // ActivityNotFoundException, which is reported with a toast.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@photoapp.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suggestion));

            startActivity(intent);
        }catch (ActivityNotFoundException e){
            Toast.makeText(this, getString(R.string.no_email_client_installed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Added and removed with UnityAds over the activity's lifecycle. Its callbacks take no action,
     * which is why showInterstitialAd checks isReady itself.
     */
    public class UnityAdsListener implements IUnityAdsListener {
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
