/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient:billing): no store answers
 * here, so these classes play the store's part for the app. Nobody pays in it.
 */
package com.android.billingclient.api;

public class BillingResult {

    public int responseCode;
    public String debugMessage = "";

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public int responseCode;
        public String debugMessage = "";

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        public BillingResult build() {
            BillingResult result = new BillingResult();
            result.responseCode = responseCode;
            result.debugMessage = debugMessage;
            return result;
        }
    }
}
