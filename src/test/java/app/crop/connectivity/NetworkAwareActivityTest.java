/*
 * Robolectric tests of the connectivity handling that MoreAppsActivity has as a
 * NetworkAwareActivity. The first test cuts the shadow network, broadcasts CONNECTIVITY_ACTION and
 * reads the dialog through DialogUtils.dialog. OK tapped while still offline must replace that
 * dialog with a new one that is showing, and OK tapped once online must dismiss it and clear the
 * field. The second test counts registered ConnectivityReceiver instances across pause, resume and
 * stop.
 */
package app.crop.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.more_apps.MoreAppsActivity;
import com.dallerex.neon.photoeditor.util.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NetworkAwareActivityTest {

    @Test
    public void lostNetworkShowsDialogWhoseOkChecksAgain() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can restore the connected network later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so idling runs the receiver before the
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offline = DialogUtils.dialog;
        TextView message = offline.findViewById(R.id.textViewMessage);
        assertEquals(screen.getString(R.string.msg_toast_no_internet), message.getText().toString());

        // Still offline: OK shows the dialog again; back online: OK closes it.
        offline.findViewById(R.id.tvOk).performClick();
        // A fresh dialog object is expected, not the old one shown again.
        assertNotSame(offline, DialogUtils.dialog);
        assertEquals(true, DialogUtils.dialog.isShowing());
        // The network is restored before the second tap so that the check made by OK finds a
        // connection.
        shadowOf(cm).setActiveNetworkInfo(online);
        Dialog again = DialogUtils.dialog;
        again.findViewById(R.id.tvOk).performClick();
        assertFalse(again.isShowing());
        // Dismissing must also clear the static field, not only hide the dialog.
        assertNull(DialogUtils.dialog);
    }

    /** The connectivity receivers registered now. */
    static long receivers() {
        // Keeps only this activity type's receivers from the shadow application's list, so other
        // registered receivers do not change the count.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof NetworkAwareActivity.ConnectivityReceiver).count();
    }

    @Test
    public void aScreenThatPausesAndResumesListensOnceAndStopsOnLeaving() {
        ActivityController<MoreAppsActivity> screen = Robolectric.buildActivity(MoreAppsActivity.class).setup();
        screen.pause().resume();
        // Exactly one means a pause followed by a resume does not leave a second registration.
        assertEquals(1, receivers());
        screen.pause().stop();
        // Zero once stopped means the receiver is removed when the screen is left.
        assertEquals(0, receivers());
    }
}
