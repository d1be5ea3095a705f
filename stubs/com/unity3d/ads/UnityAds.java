/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads), which is not served here: no ad network
 * answers, so no ad is ever ready.
 */
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    public static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Does nothing, so no listener hears onUnityAdsReady, unlike the SDK, which starts loading
     * placements.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    /** No placement ever has an ad. */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad is ready for " + placementId);
        }
    }
}
