/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
 * no ad network answers, so every ad fails to load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
