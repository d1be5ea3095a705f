/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient:billing): no store answers
 * here, so these classes play the store's part for the app. Nobody pays in it.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product of the store's list, read from its JSON.
 */
public class SkuDetails {

    public final String originalJson;
    public final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getType() {
        return json.optString("type");
    }

    /** The package of the app that sells the product, as the store's JSON gives it. */
    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
