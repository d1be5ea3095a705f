/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads), which is not served here: no ad network
 * answers, so no ad is ever ready.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
