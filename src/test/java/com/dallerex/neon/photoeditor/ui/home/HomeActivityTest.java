/*
 * Drives the home screen under Robolectric and checks where each control leads. It covers the
 * storage permission request and image pick that end in the crop screen, the buttons that start
 * other screens, and the suggestion dialog's email intent. It also checks how premium status hides
 * the premium dialog and the ad controls. Each test builds a fresh activity through home() and
 * reads dialog text through message(), so a dialog must already be showing when message() is
 * called. Premium state is set on the app before home() runs, because the visibility checks depend
 * on what setup saw.
 */
package com.dallerex.neon.photoeditor.ui.home;

import static app.picker.EditorRobot.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.dallerex.neon.photoeditor.App;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.crop.ImageCropActivity;
import com.dallerex.neon.photoeditor.ui.language.LanguageActivity;
import com.dallerex.neon.photoeditor.ui.library.LibraryImageActivity;
import com.dallerex.neon.photoeditor.ui.more_apps.MoreAppsActivity;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;
import com.dallerex.neon.photoeditor.ui.result_photos.SavedImageActivity;
import com.dallerex.neon.photoeditor.util.DialogUtils;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ui.rateus.RateUsDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Application shared by every activity built here. Its shadow grants permissions and turns
     * activity checks on, and its content resolver holds the row for the picked image.
     */
    final Application app = RuntimeEnvironment.getApplication();

    static HomeActivity home() {
        // setup() runs create, start, resume and visible, so view fields are bound and anything
        // shown during setup, such as the premium dialog, already exists.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static String message() {
        // Reads the message view of whatever DialogUtils.dialog refers to at that moment. The
        // caller must trigger the dialog first, or this sees null or an older dialog.
        return ((TextView) DialogUtils.dialog.findViewById(R.id.textViewMessage)).getText().toString();
    }

    @Test
    public void selectImageAsksPermissionThenPicksAndOpensCrop() {
        HomeActivity home = home();
        home.selectImageButton.performClick();
        // The first click only asks for the permission. No pick intent exists until a permission
        // result arrives.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(222, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // A denial is fed in by hand, and the screen answers with the permission message in a
        // dialog.
        home.onRequestPermissionsResult(222, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.permission_request_msg), message());

        // Granting on the application shadow makes later permission checks pass. That is why the
        // second click further down goes straight to the picker without another request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(222, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(232, pick.requestCode);

        // The insert creates a media row whose DATA column the screen resolves. The test reads the
        // same column so it can compare paths without knowing how they are formed.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor cursor = app.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        // Hands the picked URI back as the pick result. The screen turns it into a file path and
        // sends it to the crop screen with image_type "device".
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(path, crop.getStringExtra("image_path"));
        assertEquals("device", crop.getStringExtra("image_type"));

        home.selectImageButton.performClick();
        pick = shadowOf(home).getNextStartedActivityForResult();
        // A URI with no provider behind it gives no path, so the screen shows the unable-to-open
        // message.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        assertEquals(home.getString(R.string.unable_to_open_file), message());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        HomeActivity home = home();
        // The two arrays are paired by index: the button at i must start the screen at i, so
        // reordering only one array breaks the test.
        View[] buttons = {home.resultImageButton, home.libraryButton, home.premiumButton, home.moreAppsButton, home.languageButton};
        Class<?>[] screens = {SavedImageActivity.class, LibraryImageActivity.class, PurchaseActivity.class, MoreAppsActivity.class, LanguageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            touch(buttons[i]);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }

        home.installButton.performClick();
        // Robolectric does not check for a matching activity unless told to, so the market-scheme
        // store intent is recorded as started.
        assertEquals("market://details?id=com.example.hd.videoplayer", shadowOf(home).getNextStartedActivity().getDataString());

        home.rateButton.performClick();
        // Fragment commits are asynchronous. Running pending transactions makes the rate dialog
        // findable by its tag right away.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("RateUsDialogFragment") instanceof RateUsDialog);
    }

    @Test
    public void suggestionSendsEmailOrSaysThereIsNoEmailApp() {
        HomeActivity home = home();
        home.suggestionButton.performClick();
        assertEquals(home.getString(R.string.suggestions_msg), message());
        // The email intent is sent only after OK is pressed in the suggestion dialog. It is an
        // ACTION_SENDTO with a bare mailto: URI.
        DialogUtils.dialog.findViewById(R.id.tvOk).performClick();
        Intent email = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());

        // With activity checks on and no email app registered, starting the intent fails, and the
        // screen reports this with a toast.
        shadowOf(app).checkActivities(true);
        home.suggestionButton.performClick();
        DialogUtils.dialog.findViewById(R.id.tvOk).performClick();
        assertEquals(home.getString(R.string.no_email_client_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPremiumPremiumDialogAndAdControlsShow() {
        HomeActivity home = home();
        // Non-premium users get the premium dialog during setup, and the tag lookup finds it with
        // no extra transaction flushing.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("PremiumDialogFragment"));
        assertEquals(View.VISIBLE, home.premiumButton.getVisibility());
        assertEquals(View.VISIBLE, home.adButton.getVisibility());
        assertEquals(View.VISIBLE, home.adLayout.getVisibility());

        // No ad is ready here, so tapping the ad button gives the no-ads toast.
        touch(home.adButton);
        assertEquals(home.getString(R.string.no_ads_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumUsersSeeNoPremiumDialogNorAds() {
        // Set before home() so that setup reads premium as true.
        App.getInstance().getPremiumManager().setPremium(true);
        HomeActivity home = home();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("PremiumDialogFragment"));
        assertEquals(View.GONE, home.premiumButton.getVisibility());
        assertEquals(View.GONE, home.adButton.getVisibility());
        // isShown is false whether the layout itself or one of its parents is hidden, so either
        // way of hiding passes.
        assertFalse(home.adLayout.isShown());
    }

    @Test
    public void closingTheScreenTakesItsAdListenerOut() {
        // Compares the static listener count before and after a full create-to-destroy cycle.
        // Equal sizes mean every listener the screen added was removed on destroy.
        int listeners = UnityAds.listeners.size();
        Robolectric.buildActivity(HomeActivity.class).setup().destroy();
        assertEquals(listeners, UnityAds.listeners.size());
    }
}
