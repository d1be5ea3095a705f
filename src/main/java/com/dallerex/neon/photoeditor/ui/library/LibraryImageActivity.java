/*
 * Shows picture categories in a vertical RecyclerView and sends a tapped picture, as a drawable
 * resource id, to ImageCropActivity. loadCategories builds six ColorGroup lists in code from
 * drawable resources and hands them to LibraryAdapter, which reports taps back through
 * onItemClick. When PremiumManager reports no premium, onCreate sets up Unity Ads and loadAds
 * starts an AdMob banner and an interstitial. The interstitial arrives asynchronously and is
 * stored in the interstitialAd field. Closing or going back then shows that interstitial if
 * present, otherwise a Unity ad if ready. Items whose selected flag is set open PremiumDialog
 * instead of the crop screen for non-premium users.
 */
package com.dallerex.neon.photoeditor.ui.library;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crop.model.ColorChoice;
import app.crop.model.ColorGroup;
import app.crop.connectivity.NetworkAwareActivity;
import neon.lightbrush.library.ui.LibraryAdapter;
import ui.purchase.PremiumDialog;
import com.dallerex.neon.photoeditor.util.PremiumManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.crop.ImageCropActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public class LibraryImageActivity extends NetworkAwareActivity implements View.OnClickListener, LibraryAdapter.OnItemClickListener {

    public ImageView closeButton;
    /**
     * Created in onCreate with this activity; isPremium() is checked before every ad path and on
     * each item tap.
     */
    public PremiumManager purchaseManager;
    /**
     * Starts as an empty list in onCreate and is replaced wholesale by loadCategories.
     */
    public ArrayList<ColorGroup> categories;
    public LibraryAdapter adapter;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Null until the AdMob load callback delivers an ad, and set back to null on load failure;
     * close and back check it to choose between AdMob and Unity.
     */
    public InterstitialAd interstitialAd;
    /**
     * Final, so the same instance is passed to both UnityAds.addListener and
     * UnityAds.removeListener.
     */
    public final UnityAdsListener unityAdsListener = new UnityAdsListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_library_image);

        closeButton = findViewById(R.id.btnClose);

        purchaseManager = new PremiumManager(this);

        recyclerView = findViewById(R.id.rvList);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        categories = new ArrayList<>();

        closeButton.setOnClickListener(this);

        // Categories load for every user; only the ad setup below depends on premium status.
        loadCategories();

        if (!purchaseManager.isPremium()) {
            // The listener is registered before initialize so it is in place when Unity starts;
            // the false argument is the test-mode flag.
            UnityAds.addListener(unityAdsListener);
            UnityAds.initialize(this, getString(R.string.unity_game_id), false);
            loadAds();
        }
    }


    public void loadAds() {
        // The initialization result is ignored, and the ad requests below are issued right away
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final AdView adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // The banner is hidden in this callback and becomes visible again only when onAdLoaded()
                // runs.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdImpression() {

            }


            @Override
            public void onAdClicked() {
            }
        });

        AdRequest.Builder interstitialRequestBuilder = new AdRequest.Builder();
        AdRequest interstitialAdRequest = interstitialRequestBuilder.build();

        // Loading is asynchronous: the field stays null until onAdLoaded runs, so a close or back
        // before then falls back to Unity.
        InterstitialAd.load(this, getString(R.string.admob_ad_interstitial_id),
                interstitialAdRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        // The callback parameter shadows the field of the same name, so the
                        // assignment is made through setInterstitialAd on the outer activity.
                        LibraryImageActivity.setInterstitialAd(LibraryImageActivity.this, interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null, so later close or back taps fall
                        // back to the Unity ad.
                        interstitialAd = null;

                    }
                });
    }


    /**
     * Each group is a localized title plus its pictures. In every group the entries built with
     * true come after those built with false. The group sizes are nature 6, neon 6, light 10,
     * color 14, frame 13 and smoke 6.
     */
    public void loadCategories() {
        ArrayList<ColorGroup> pictureGroups = new ArrayList<>();

        String nature = getString(R.string.nature);
        ArrayList<ColorChoice> pictures = new ArrayList<>();
        pictures.add(new ColorChoice(R.drawable.nature_1, false));
        pictures.add(new ColorChoice(R.drawable.nature_3, false));
        pictures.add(new ColorChoice(R.drawable.nature_4, false));
        pictures.add(new ColorChoice(R.drawable.nature_5, false));
        pictures.add(new ColorChoice(R.drawable.nature_6, true));
        pictures.add(new ColorChoice(R.drawable.nature_2, true));
        pictureGroups.add(new ColorGroup(nature, pictures));

        String neon = getString(R.string.neon);
        // A fresh list is made for each group, because adding to the previous list would change
        // the group already stored.
        pictures = new ArrayList<>();
        pictures.add(new ColorChoice(R.drawable.neon_3, false));
        pictures.add(new ColorChoice(R.drawable.neon_4, false));
        pictures.add(new ColorChoice(R.drawable.neon_5, false));
        pictures.add(new ColorChoice(R.drawable.neon_6, true));
        pictures.add(new ColorChoice(R.drawable.neon_1, true));
        pictures.add(new ColorChoice(R.drawable.neon_2, true));
        pictureGroups.add(new ColorGroup(neon, pictures));

        String light = getString(R.string.light);
        pictures = new ArrayList<>();
        pictures.add(new ColorChoice(R.drawable.plain_5, false));
        pictures.add(new ColorChoice(R.drawable.plain_6, false));
        pictures.add(new ColorChoice(R.drawable.plain_7, false));
        pictures.add(new ColorChoice(R.drawable.plain_10, false));
        pictures.add(new ColorChoice(R.drawable.plain_9, false));
        pictures.add(new ColorChoice(R.drawable.plain_3, false));
        pictures.add(new ColorChoice(R.drawable.plain_1, true));
        pictures.add(new ColorChoice(R.drawable.plain_8, true));
        pictures.add(new ColorChoice(R.drawable.plain_2, true));
        pictures.add(new ColorChoice(R.drawable.plain_4, true));
        pictureGroups.add(new ColorGroup(light, pictures));

        String colors = getString(R.string.color);
        pictures = new ArrayList<>();
        pictures.add(new ColorChoice(R.drawable.color_1, false));
        pictures.add(new ColorChoice(R.drawable.color_2, false));
        pictures.add(new ColorChoice(R.drawable.color_3, false));
        pictures.add(new ColorChoice(R.drawable.color_4, false));
        pictures.add(new ColorChoice(R.drawable.color_5, false));
        pictures.add(new ColorChoice(R.drawable.color_6, false));
        pictures.add(new ColorChoice(R.drawable.color_7, false));
        pictures.add(new ColorChoice(R.drawable.color_8, false));
        pictures.add(new ColorChoice(R.drawable.color_10, false));
        pictures.add(new ColorChoice(R.drawable.color_13, false));
        pictures.add(new ColorChoice(R.drawable.color_14, false));
        pictures.add(new ColorChoice(R.drawable.color_9, true));
        pictures.add(new ColorChoice(R.drawable.color_11, true));
        pictures.add(new ColorChoice(R.drawable.color_12, true));
        pictureGroups.add(new ColorGroup(colors, pictures));

        String frame = getString(R.string.frame_photo);
        pictures = new ArrayList<>();
        pictures.add(new ColorChoice(R.drawable.frame_1, false));
        pictures.add(new ColorChoice(R.drawable.frame_6, false));
        pictures.add(new ColorChoice(R.drawable.frame_7, false));
        pictures.add(new ColorChoice(R.drawable.frame_8, false));
        pictures.add(new ColorChoice(R.drawable.frame_2, true));
        pictures.add(new ColorChoice(R.drawable.frame_3, true));
        pictures.add(new ColorChoice(R.drawable.frame_4, true));
        pictures.add(new ColorChoice(R.drawable.frame_5, true));
        pictures.add(new ColorChoice(R.drawable.frame_9, true));
        pictures.add(new ColorChoice(R.drawable.frame_10, true));
        pictures.add(new ColorChoice(R.drawable.frame_11, true));
        pictures.add(new ColorChoice(R.drawable.frame_12, true));
        pictures.add(new ColorChoice(R.drawable.frame_13, true));
        pictureGroups.add(new ColorGroup(frame, pictures));

        String smoke = getString(R.string.smoke);
        pictures = new ArrayList<>();
        pictures.add(new ColorChoice(R.drawable.smoke_1, false));
        pictures.add(new ColorChoice(R.drawable.smoke_2, false));
        pictures.add(new ColorChoice(R.drawable.smoke_3, true));
        pictures.add(new ColorChoice(R.drawable.smoke_4, true));
        pictures.add(new ColorChoice(R.drawable.smoke_5, true));
        pictures.add(new ColorChoice(R.drawable.smoke_6, true));
        pictureGroups.add(new ColorGroup(smoke, pictures));

        categories = pictureGroups;

        // With the six groups built above the size is 6, so the adapter is created and attached on
        // each call.
        if (categories.size() > 0) {

            adapter = new LibraryAdapter(LibraryImageActivity.this, categories);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

        // A non-premium user sees at most one ad here: the AdMob interstitial if loaded, otherwise
        // a Unity ad only if its placement is ready, otherwise none.
        if (v == closeButton) {

            if (!purchaseManager.isPremium()) {

                if (interstitialAd != null) {
                    interstitialAd.show(LibraryImageActivity.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    showUnityAd();
                }
            }

            // finish runs right after the ad is requested, for premium and non-premium users
            // alike.
            finish();
        }
    }

    @SuppressLint("MissingSuperCall")
    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {

        // Uses the same ad choice as the close button; super.onBackPressed then closes the screen.
        if (!purchaseManager.isPremium()) {

            if (interstitialAd != null) {
                interstitialAd.show(LibraryImageActivity.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                showUnityAd();
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Undoes the addListener from onCreate; it also runs for premium users, for whom no
        // listener was added.
        UnityAds.removeListener(unityAdsListener);
        super.onDestroy();

    }


    @Override
    public void onItemClick(ColorChoice item) {

        // A set selected flag marks a premium-only picture. Non-premium users get the
        // PremiumDialog and stay on this screen, while premium users, or taps on unflagged
        // pictures, go on to cropping.
        if (!purchaseManager.isPremium() && item.selected) {

            // show dialog
            PremiumDialog newFragment = new PremiumDialog();
            newFragment.show(getSupportFragmentManager(), "PremiumDialogFragment");
        } else {

            Intent intent = new Intent(LibraryImageActivity.this, ImageCropActivity.class);
            // The int resource id goes in "image_path" and "image_type" "drawable" tells the
            // receiver how to read it. For example, tapping nature_1 sends R.drawable.nature_1.
            intent.putExtra("image_path", item.drawableId);
            intent.putExtra("image_type", "drawable");

            startActivity(intent);
            // Removes the library so going back from the crop screen does not return here.
            finish();
        }
    }

    /**
     * Stores the ad on the given activity and returns the same ad; the interstitial load callback
     * calls it.
     */
    public static InterstitialAd setInterstitialAd(LibraryImageActivity activity, InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        return interstitialAd;
    }


    public void showUnityAd() {
        String placementId = getString(R.string.unity_interstitial_id);

        // If the placement is not ready, nothing is shown and no retry is made.
        if (UnityAds.isReady(placementId))
            UnityAds.show(LibraryImageActivity.this, placementId);
    }

    /**
     * Every callback has an empty body; the instance is added in onCreate for non-premium users
     * and removed in onDestroy.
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
