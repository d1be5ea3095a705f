/*
 * Checks the more-apps screen. Its install button opens the app's store page and falls back to a
 * web page when only a browser can handle links. Its close button finishes the screen.
 */
package com.dallerex.neon.photoeditor.ui.more_apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    @Test
    public void installOpensStorePageAndCloseCloses() {
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        screen.installButton.performClick();
        // Activity checks are off here, so the first intent the screen tries, the market-scheme
        // link, is recorded as started.
        assertEquals("market://details?id=com.example.hd.videoplayer", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutStoreAppInstallOpensWebPage() {
        // Only a browser answers: it takes https links.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ShadowPackageManager packages = shadowOf(pm);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // Registers one activity that handles only https VIEW intents, which leaves the
        // market-scheme link with no handler.
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
        // With checks on, an intent that nothing resolves throws. The screen then tries the https
        // link, which resolves to the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        screen.installButton.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.hd.videoplayer",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
