/*
 * Robolectric tests of RateUsDialog, opened through HomeActivity's rate button. click builds a
 * fresh home screen for each choice and presses one of four views chosen by index. It then checks
 * that the dialog is gone and what "Rated" holds, and returns the store URI of any activity
 * started.
 */
package ui.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dallerex.neon.photoeditor.ui.home.HomeActivity;
import com.dallerex.neon.photoeditor.util.PremiumManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    /**
     * Opens the rate dialog from the home screen, clicks the chosen view, and answers the store
     * page opened (null when none) after checking the dialog closed and the saved rating.
     */
    static String click(int which, boolean rated) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.rateButton.performClick();
        // The dialog's show is committed asynchronously, so it is executed here before the
        // fragment is looked up by tag.
        home.getSupportFragmentManager().executePendingTransactions();
        RateUsDialog dialog = (RateUsDialog) home.getSupportFragmentManager().findFragmentByTag("RateUsDialogFragment");
        // The order of this array is the meaning of which: 0 stars, 1 never, 2 later, 3 close.
        View[] views = {dialog.starsLayout, dialog.neverButton, dialog.laterButton, dialog.closeView};
        views[which].performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("RateUsDialogFragment"));
        // The default !rated makes a missing key fail: with rated false, an absent "Rated" reads
        // true and the assert fails.
        assertEquals(rated, new PremiumManager(home).getPrefs().getBoolean("Rated", !rated));
        Intent store = shadowOf(home).getNextStartedActivity();
        return store == null ? null : store.getDataString();
    }

    @Test
    public void eachChoiceOpensStoreAndSavesRatingAsItSays() {
        // The stars are expected to open the store's market URI for this app's package.
        String store = "market://details?id=com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush";
        assertEquals(store, click(0, true));
        // Never saves Rated true without opening the store, while later and close leave it false.
        assertNull(click(1, true));
        assertNull(click(2, false));
        assertNull(click(3, false));
    }
}
