/*
 * Robolectric tests of SplashActivity's start-up: the launch counter kept in the "Attempt"
 * preference, where it goes next, the offline and package checks, and how premium is restored. The
 * billing answers come from the BillingClient class, whose purchases live in its static
 * ownedPurchases. launch builds a splash, lets 2 s of main-looper time pass so that posted billing
 * callbacks and delayed navigation run, and returns the next activity started. clearStore empties
 * the static purchases after each test so they do not carry over.
 */
package com.dallerex.neon.photoeditor.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import app.billing.BillingSetupListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dallerex.neon.photoeditor.App;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.home.HomeActivity;
import com.dallerex.neon.photoeditor.ui.language.LanguageActivity;
import com.dallerex.neon.photoeditor.util.DialogUtils;
import com.dallerex.neon.photoeditor.util.PremiumManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The preferences come from the App singleton, which is the same store the activity writes, so
     * its changes are visible here.
     */
    final PremiumManager prefs = App.getInstance().getPreferences();

    @After
    public void clearStore() {
        BillingClient.clearPurchases();
    }

    /** Builds the splash, lets it run, and answers the activity it opened. */
    static Intent launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor runs delayed main-looper tasks due within 2 s; the tests expect the splash to
        // have started its next screen by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksLanguageThenLaterLaunchOpensHome() {
        Intent next = launch();
        // The first launch is expected to store Attempt 1 and to open LanguageActivity with
        // isLogin true.
        assertEquals(1, prefs.getPrefs().getInt("Attempt", 0));
        assertEquals(LanguageActivity.class.getName(), opened(next));
        assertTrue(next.getBooleanExtra("isLogin", false));

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        // Picking Turkish should save "tr", open HomeActivity and finish the language screen,
        // after which the second launch counts Attempt 2 and goes straight home.
        language.findViewById(R.id.rlTurkey).performClick();
        assertEquals("tr", prefs.getLanguage());
        assertEquals(HomeActivity.class.getName(), opened(shadowOf(language).getNextStartedActivity()));
        assertTrue(language.isFinishing());

        next = launch();
        assertEquals(2, prefs.getPrefs().getInt("Attempt", 0));
        assertEquals(HomeActivity.class.getName(), opened(next));
    }

    @Test
    public void offlineShowsOopsAndOkClosesWithoutBilling() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case: the splash is expected to show the Oops
        // dialog and never create a billing client.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView message = DialogUtils.dialog.findViewById(R.id.textViewMessage);
        assertEquals(splash.getString(R.string.Oops_internet_error), message.getText().toString());
        assertNull(splash.billingClient);

        DialogUtils.dialog.findViewById(R.id.tvOk).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingPackageStopsTheApp() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // The target package is set between build and setup so that the check in onCreate sees a
        // package that is not installed.
        controller.get().targetPackage = "com.example.missing";
        controller.setup();
        assertEquals(controller.get().getString(R.string.device_security_issue), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // A missing package is expected to toast, finish and kill the process, all during setup.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    static Purchase purchase(int state) throws Exception {
        // The purchase JSON carries only a state and the token "t".
        return new Purchase("{\"purchaseState\":" + state + ",\"purchaseToken\":\"t\"}", "c2ln");
    }

    @Test
    public void restoreHandlesSubscriptionsFirstElseInAppElseClearsPremium() throws Exception {
        // A pending subscription changes nothing and hides the in-app purchase behind it.
        prefs.setPremium(true);
        BillingClient.addPurchase("subs", purchase(Purchase.PurchaseState.PENDING));
        BillingClient.addPurchase("inapp", purchase(Purchase.PurchaseState.UNSPECIFIED_STATE));
        // Trace: premium starts true, and a PENDING subscription leaves it true even though the
        // in-app purchase is UNSPECIFIED.
        assertEquals(LanguageActivity.class.getName(), opened(launch()));
        assertTrue(prefs.isPremium());

        BillingClient.clearPurchases();
        BillingClient.addPurchase("inapp", purchase(Purchase.PurchaseState.UNSPECIFIED_STATE));
        assertEquals(LanguageActivity.class.getName(), opened(launch()));
        // With only the UNSPECIFIED in-app purchase, premium is cleared; with no purchases at all,
        // it is cleared too.
        assertFalse(prefs.isPremium());

        prefs.setPremium(true);
        BillingClient.clearPurchases();
        launch();
        assertFalse(prefs.isPremium());
    }

    @Test
    public void unverifiedPurchaseGrantsNothing() throws Exception {
        BillingClient.addPurchase("subs", purchase(Purchase.PurchaseState.PURCHASED));
        launch();
        // Even a subscription in the PURCHASED state leaves premium false.
        assertFalse(prefs.isPremium());
    }

    @Test
    public void failureAndDisconnectMoveOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This drains the intent from the splash's own start-up so that the next reads see only
        // what the hand-made listener causes.
        shadowOf(splash).getNextStartedActivity();
        BillingSetupListener listener = new BillingSetupListener(splash);

        // A failed setup and a dropped connection are each expected to still move on to
        // LanguageActivity within 2 s.
        listener.onBillingSetupFinished(BillingClient.result(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LanguageActivity.class.getName(), opened(shadowOf(splash).getNextStartedActivity()));

        listener.onBillingServiceDisconnected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LanguageActivity.class.getName(), opened(shadowOf(splash).getNextStartedActivity()));
    }
}
