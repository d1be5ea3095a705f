/*
 * Robolectric tests of PremiumDialog, found by its tag "PremiumDialogFragment" on a freshly built
 * HomeActivity. dialog() builds that activity and stores it in home, which the tests then use for
 * the fragment manager and started activities. logged searches Robolectric's captured log lines
 * under the FirebaseAnalytics tag for an event name.
 */
package ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.home.HomeActivity;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumDialogTest {

    /**
     * This is set only by dialog(), so each test calls dialog() before touching home.
     */
    HomeActivity home;

    /** The premium dialog that the home screen shows to users without premium. */
    PremiumDialog dialog() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return (PremiumDialog) home.getSupportFragmentManager().findFragmentByTag("PremiumDialogFragment");
    }

    static boolean logged(String event) {
        // This matches on a substring of the message, so any log line under that tag that contains
        // the event name counts.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains(event));
    }

    @Test
    public void closeCloses() {
        PremiumDialog dialog = dialog();
        dialog.closeView.performClick();
        // Dismissal is committed asynchronously, and executing pending transactions makes the
        // fragment's removal visible to the lookup below.
        home.getSupportFragmentManager().executePendingTransactions();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("PremiumDialogFragment"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void buttonLogsAndOpensPurchaseScreen() {
        dialog().purchaseButton.performClick();
        assertTrue(logged("Purchase_Dialog"));
        assertEquals(PurchaseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineButtonShowsToast() {
        PremiumDialog dialog = dialog();
        // The network is dropped only after home was built online, so only the button click meets
        // the offline state.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog.purchaseButton.performClick();
        assertEquals(home.getString(R.string.Oops_internet_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
