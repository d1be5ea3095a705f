/*
 * Checks the picture library screen. It shows a list of six named groups, each holding its own
 * three-column grid, and for non-premium users locked pictures carry a badge and open the premium
 * dialog. Free pictures, or any picture for a premium user, start the crop screen with the
 * drawable id and finish the library. open() stores the premium flag first and then idles the main
 * looper so the nested grids are bound before tests look up view holders by position. The very
 * tall screen qualifier keeps every group and item laid out, because
 * findViewHolderForAdapterPosition returns null for rows that are not bound.
 */
package com.dallerex.neon.photoeditor.ui.library;

import static app.picker.EditorRobot.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.crop.ImageCropActivity;
import com.dallerex.neon.photoeditor.util.PremiumManager;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LibraryImageActivityTest {

    private LibraryImageActivity open(boolean premium) {
        // The flag must be stored before the build, because badges are bound during setup and the
        // idle that follows.
        new PremiumManager(RuntimeEnvironment.getApplication()).setPremium(premium);
        LibraryImageActivity activity = Robolectric.buildActivity(LibraryImageActivity.class).setup().get();
        // Idling runs posted layout and binding work, so the nested view holders exist when tests
        // ask for them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The grid of the group at the given place in the library list. */
    private RecyclerView group(LibraryImageActivity activity, int position) {
        // Each list row holds a nested RecyclerView with id rvList. This throws a
        // NullPointerException if the row at that position is not bound.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rvList);
    }

    private View item(LibraryImageActivity activity, int group, int position) {
        // Positions count within the group's own adapter, so item(activity, 0, 4) is the fifth
        // picture of the first group.
        return group(activity, group).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void groupsShowInOrderAsThreeColumnGridsWithLockedPicturesBadged() {
        LibraryImageActivity activity = open(false);
        int[] titles = {R.string.nature, R.string.neon, R.string.light, R.string.color, R.string.frame_photo, R.string.smoke};
        // Sizes pair with titles by index and add up to 6+6+10+14+13+6 = 55 pictures across all
        // groups.
        int[] sizes = {6, 6, 10, 14, 13, 6};
        assertEquals(6, activity.recyclerView.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            View row = activity.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(activity.getString(titles[i]), ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(3, ((GridLayoutManager) group(activity, i).getLayoutManager()).getSpanCount());
            assertEquals(sizes[i], group(activity, i).getAdapter().getItemCount());
        }
        // nature_1 is free, nature_6 (fifth) is locked
        assertEquals(View.GONE, item(activity, 0, 0).findViewById(R.id.rlPremium).getVisibility());
        assertEquals(View.VISIBLE, item(activity, 0, 4).findViewById(R.id.rlPremium).getVisibility());
        // the banner of the ad stand-in never fills and hides
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void lockedPickOpensPremiumDialogAndTheScreenStays() {
        LibraryImageActivity activity = open(false);
        item(activity, 0, 4).findViewById(R.id.ivImage).performClick();
        // Idling after the click lets the premium dialog fragment commit so it can be found by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PremiumDialogFragment"));
        // No crop intent and no finish: a locked pick keeps the user on the library.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void freePickOpensCropWithTheDrawableAndCloses() {
        LibraryImageActivity activity = open(false);
        item(activity, 0, 0).findViewById(R.id.ivImage).performClick();
        assertCrop(activity, R.drawable.nature_1);
    }

    @Test
    public void premiumUserPicksLockedPictureWithoutBadge() {
        LibraryImageActivity activity = open(true);
        View locked = item(activity, 0, 4);
        assertEquals(View.GONE, locked.findViewById(R.id.rlPremium).getVisibility());
        locked.findViewById(R.id.ivImage).performClick();
        assertCrop(activity, R.drawable.nature_6);
    }

    private void assertCrop(LibraryImageActivity activity, int drawable) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), intent.getComponent().getClassName());
        // For library pictures, image_path carries the drawable resource id as an int, paired with
        // image_type "drawable". The device-pick path sends a string path with "device".
        assertEquals(drawable, intent.getIntExtra("image_path", 0));
        assertEquals("drawable", intent.getStringExtra("image_type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeAndBackLeaveWhenNoAdLoaded() {
        LibraryImageActivity activity = open(false);
        // With no interstitial loaded, both close and back finish at once.
        assertNull(activity.interstitialAd);
        touch(activity.closeButton);
        assertTrue(activity.isFinishing());

        // A second screen is built because the first one is already finishing.
        LibraryImageActivity other = open(false);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void closingTheScreenTakesItsAdListenerOut() {
        // The same check as on the home screen: whatever listeners setup adds, destroy must
        // remove.
        int listeners = UnityAds.listeners.size();
        Robolectric.buildActivity(LibraryImageActivity.class).setup().destroy();
        assertEquals(listeners, UnityAds.listeners.size());
    }
}
