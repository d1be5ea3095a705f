/*
 * Checks the purchase screen with owned purchases seeded through BillingClient's static
 * addPurchase and cleared after each test. open() builds the screen and idles the main looper so
 * the billing connection, price query and owned-purchase handling finish before any assertion.
 * purchase() builds a purchase from JSON with a chosen state, so tests can feed purchased, pending
 * or unspecified states. logged() reads captured logs to check analytics events and billing
 * outcomes that leave no visible trace.
 */
package com.dallerex.neon.photoeditor.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dallerex.neon.photoeditor.App;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.util.LocaleHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    @After
    public void clearStore() {
        // Seeded purchases are static, so without this they would carry into the next test and be
        // handled in its open().
        BillingClient.clearPurchases();
    }

    static PurchaseActivity open() {
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // Billing callbacks are posted to the main looper; idling runs them so prices and owned
        // purchases are handled before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static Purchase purchase(int state) throws Exception {
        // purchaseState takes a Purchase.PurchaseState constant's int value. The token and the
        // second argument, the signature, are the same for every purchase.
        return new Purchase("{\"purchaseState\":" + state + ",\"purchaseToken\":\"t\"}", "c2ln");
    }

    static boolean logged(String tag, String text) {
        // ShadowLog keeps every Log call made during the test, so this matches any message for the
        // tag that contains the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void pricesShowAndLinksWork() {
        PurchaseActivity screen = open();
        assertEquals(View.GONE, screen.loadingText.getVisibility());
        // Each price row shows the formatted price from its product details once the loading text
        // is hidden.
        assertEquals("$1.99", screen.weeklyPriceText.getText().toString());
        assertEquals("$4.99", screen.monthlyPriceText.getText().toString());
        assertEquals("$19.99", screen.lifetimePriceText.getText().toString());
        assertTrue(screen.weeklyLayout.isShown() && screen.monthlyLayout.isShown() && screen.lifetimeLayout.isShown());

        screen.moreText.performClick();
        Intent terms = shadowOf(screen).getNextStartedActivity();
        // The terms screen is built from the intent moreText sent, then closed by its own close
        // button.
        PurchaseTeamsActivity teams = Robolectric.buildActivity(PurchaseTeamsActivity.class, terms).setup().get();
        TextView text = teams.findViewById(R.id.tvTerms);
        assertEquals(teams.getString(R.string.subscription_terms), text.getText().toString());
        teams.findViewById(R.id.ivClose).performClick();
        assertTrue(teams.isFinishing());

        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void buyingLogsLaunchesAndGrantsNothingWhenNobodyPays() {
        PurchaseActivity screen = open();
        screen.weeklyLayout.performClick();
        // The analytics event is logged on the click itself, before the billing flow runs.
        assertTrue(logged("FirebaseAnalytics", "Purchase_Week"));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the launched flow ends cancelled because nobody pays, so premium stays
        // off.
        assertTrue(logged("Purchase", "User has been cancelled"));
        assertFalse(App.getInstance().getPremiumManager().isPremium());

        // A listed code: the store is gone.
        screen.billingClient.endConnection();
        screen.lifetimeLayout.performClick();
        assertEquals(screen.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedSubscriptionIsHandledFirstAndFailsVerification() throws Exception {
        BillingClient.addPurchase("subs", purchase(Purchase.PurchaseState.PURCHASED));
        BillingClient.addPurchase("inapp", purchase(Purchase.PurchaseState.PENDING));
        PurchaseActivity screen = open();
        // Subscriptions are handled before in-app purchases. A failed signature check on the owned
        // subscription ends the handling, so the toast count is exactly 1 and the pending toast
        // never appears.
        assertEquals(screen.getString(R.string.invalid_purchase), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(App.getInstance().getPremiumManager().isPremium());
        assertEquals(View.VISIBLE, screen.loadingText.getVisibility());
        // Checks the signature directly against the app's key string, showing the failure comes
        // from verification itself.
        assertFalse(LocaleHelper.verifyPurchase(screen.getString(R.string.in_app_purchase_key),
                purchase(Purchase.PurchaseState.PURCHASED).getOriginalJson(), "c2ln"));
    }

    @Test
    public void purchaseUpdatesPendingUnknownAndErrors() throws Exception {
        BillingClient.addPurchase("inapp", purchase(Purchase.PurchaseState.PENDING));
        PurchaseActivity screen = open();
        assertEquals(screen.getString(R.string.purchase_pending), ShadowToast.getTextOfLatestToast());

        // Premium is turned on first so the test can see an unspecified state turn it off again.
        App.getInstance().getPremiumManager().setPremium(true);
        screen.onPurchasesUpdated(BillingClient.result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase(Purchase.PurchaseState.UNSPECIFIED_STATE)));
        assertEquals(screen.getString(R.string.purchase_status_unknown), ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().getPremiumManager().isPremium());

        // An error result with a null list is only logged, so the screen must cope with the
        // missing list.
        screen.onPurchasesUpdated(BillingClient.result(BillingClient.BillingResponseCode.ERROR), null);
        assertTrue(logged("Purchase", "onPurchasesUpdated Error"));
    }
}
