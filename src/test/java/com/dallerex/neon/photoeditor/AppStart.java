/*
 * Launches the app's launcher activity under Robolectric and keeps a list of activity controllers
 * as its back stack. open builds and sets up one activity and pushes it. follow idles the main
 * looper and pushes, pops or clears controllers according to the intents the app starts and the
 * activities that finish. screens and findView look at the front activity's window plus any
 * showing dialogs, and report prints their texts and writes a picture of them. start puts the
 * saved shared_prefs in place before the application object exists, and copies them back only
 * after queued SharedPreferences writes have finished.
 */
package com.dallerex.neon.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.providers.media.MediaFilesProvider;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app in its host, Robolectric, as Android would launch it from the launcher.
 * Its name does not end in Test, so the normal suite leaves it out; it runs with
 * {@code mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}, and
 * {@code -Dstart.tap=ID} taps the view with that id name on the screen in front, then follows again.
 * The app's shared_prefs persist in {@code <build dir>/start-data} between runs.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

    /**
     * Taken from the build.dir system property, falling back to a relative target directory; the
     * saved prefs and the screen picture both live under it.
     */
    public final File buildDir = new File(System.getProperty("build.dir", "target"));
    public final File savedPrefs = new File(buildDir, "start-data/shared_prefs");
    /**
     * Controllers in the order their activities were opened; the last one is the screen in front.
     * In this class only open adds to it and only follow removes from it.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Both pkg and app are set by start before open or follow run; follow needs them to resolve
     * the intents the app starts.
     */
    public String pkg;
    public Application app;

    @Test
    public void start() throws Exception {
        // The app's data is in place before its process starts, as on a device.
        pkg = R.class.getPackage().getName();
        // The package-named -dataDir folder under Robolectric's temp directory is where the check
        // below expects the app's data dir. With lazy application loading, the application is
        // created only at getApplication, so the prefs copied here are already in place when the
        // app first reads them.
        File prefsDir = new File(RuntimeEnvironment.getTempDirectory()
                .createIfNotExists(pkg + "-dataDir").toFile(), "shared_prefs");
        copyPrefs(savedPrefs, prefsDir);
        app = RuntimeEnvironment.getApplication();
        // If the host put the data dir anywhere else, the app would never see the seeded prefs, so
        // the run stops instead of quietly starting from empty data.
        if (!new File(app.getDataDir(), "shared_prefs").equals(prefsDir)) {
            throw new IllegalStateException("The host keeps app data in " + app.getDataDir());
        }
        // What the host lacks: deleting from MediaStore's Files collection (saved images).
        ContentProviderController.of(new MediaFilesProvider(ShadowContentResolver.getProvider(MediaStore.AUTHORITY_URI)))
                .create(MediaStore.AUTHORITY);

        // Builds the intent a launcher sends: the package limits resolution to this app, and
        // NEW_TASK matches a start from outside any activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(pkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolves the launcher activity from the manifest; when nothing matches, info is null and
        // the next line throws.
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(pkg, info.activityInfo.name);
        System.out.println("START launcher intent -> " + info.activityInfo.name);
        // The launcher activity becomes the first and only entry of stack; follow then handles
        // whatever it starts, such as a splash screen handing over to the main one.
        open(launcher);
        follow();

        // An empty value means no tap; getIdentifier returns 0 for a name that is not an id
        // resource of this package.
        String tap = System.getProperty("start.tap", "");
        if (!tap.isEmpty()) {
            View view = findView(app.getResources().getIdentifier(tap, "id", pkg));
            if (view == null) {
                throw new IllegalArgumentException("No view with id " + tap + " on the screen in front");
            }
            System.out.println("START tapped " + tap);
            // performClick calls the click listener directly, without touch events; the follow
            // after it picks up any activity the click starts.
            view.performClick();
            follow();
        }

        report();
        // Pending SharedPreferences writes finish, as when Android stops the app's screens.
        QueuedWork.waitToFinish();
        // Only copies files over; a prefs file that the app deleted during the run is still in the
        // saved copy and comes back next time.
        copyPrefs(prefsDir, savedPrefs);
        System.out.println("START app data saved in " + savedPrefs.getParentFile());
    }

    /**
     * The intent's component must already be set, since its class name is loaded here; a
     * non-Activity class makes asSubclass throw. setup drives the activity through create, start,
     * post-create, resume and visible, and the controller becomes the new front.
     */
    public void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs the screen in front and opens each activity it starts, until one stays in front. */
    public void follow() {
        // Each pass handles one event, either a started activity or a finishing front; an empty
        // stack means every activity has closed.
        while (!stack.isEmpty()) {
            // Runs the main looper's tasks, including ones delayed up to five seconds ahead, so
            // splash timers and posted starts happen before the checks below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
            // getNextStartedActivity takes the intent off Robolectric's recorded queue, so each
            // start is handled exactly once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                // Nothing started and the front is not finishing: the app now waits for input, so
                // following stops here.
                if (!front.get().isFinishing()) {
                    return;
                }
                System.out.println("START " + front.get().getClass().getName() + " closed");
                // The finished front is removed and destroyed, and the activity below comes back
                // through restart and resume, as when Android pops the back stack.
                stack.remove(front);
                front.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                // Loops to idle again, so the activity that is now in front can start or finish
                // something in turn.
                continue;
            }
            ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            // Intents that only another app could answer, or that nothing answers, are logged and
            // dropped; the front is left as it is and the loop idles again.
            if (info == null || !pkg.equals(info.activityInfo.packageName)) {
                System.out.println("START asked Android for " + next + "; no activity here answers it");
                continue;
            }
            // Pins the intent to the resolved class so open can load it by name.
            next.setClassName(pkg, info.activityInfo.name);
            System.out.println("START -> " + info.activityInfo.name + " " + next.getExtras());
            boolean clearTask = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            // Iterates over a copy because controllers are removed from stack inside the loop.
            // With CLEAR_TASK every activity is destroyed; otherwise only those that called finish
            // go, and a kept front is paused and stopped as it goes behind the new one. For
            // example, a splash that starts the main screen and finishes itself is destroyed here,
            // leaving only the main screen.
            for (ActivityController<? extends Activity> below : new ArrayList<>(stack)) {
                if (clearTask || below.get().isFinishing()) {
                    stack.remove(below);
                    below.pause().stop().destroy();
                } else if (below == front) {
                    below.pause().stop();
                }
            }
            open(next);
        }
        // Reached only when the stack is empty, after the last activity finished.
        System.out.println("START the app closed");
    }

    /**
     * Returns window roots from back to front: the front activity's decor view first, then the
     * decor view of each dialog that is still showing, in the order ShadowDialog recorded them.
     * Empty when the app has closed and no dialog shows.
     */
    public List<View> screens() {
        List<View> roots = new ArrayList<>();
        if (!stack.isEmpty()) {
            roots.add(stack.get(stack.size() - 1).get().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    public View findView(int id) {
        List<View> roots = screens();
        // Searches from the last root backwards, so a view in a dialog wins over a view with the
        // same id beneath it; views that are hidden, themselves or through an ancestor, are
        // skipped.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    public void report() throws IOException {
        // Nothing to show once the app has closed; otherwise roots.get(0) below is always the
        // front activity's decor view.
        if (stack.isEmpty()) {
            return;
        }
        List<View> roots = screens();
        View screen = roots.get(0);
        System.out.println("START screen in front: " + stack.get(stack.size() - 1).get().getClass().getName());
        // The picture has the activity window's size; dialogs are drawn into it on top in screens
        // order.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            WindowManager.LayoutParams window = (WindowManager.LayoutParams) root.getLayoutParams();
            if (root != screen) {
                System.out.println("START dialog in front:");
                if ((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // dimAmount from 0 to 1 becomes an alpha of 0 to 255 over black; for example
                    // 0.6 gives alpha 153, darkening everything drawn so far before the dialog
                    // itself.
                    canvas.drawColor(Color.argb((int) (window.dimAmount * 255), 0, 0, 0));
                }
            }
            printTexts(root);
            // save and restore keep each root's translation from adding up onto the next root.
            canvas.save();
            // Dialogs are centred on the screen: a 300 px wide dialog on a 360 px wide screen is
            // shifted 30 px right. The activity root has the screen's size, so its shift is 0.
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File(buildDir, "start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START picture of the screen: " + png);
    }

    public void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden view cuts off its whole subtree; the
        // walk is depth first, in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void copyPrefs(File from, File to) throws IOException {
        // listFiles returns null when the directory does not exist, so a first run with no saved
        // data copies nothing and creates no directory.
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        // Copies the top-level files only, replacing same-named files already in the target
        // directory.
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
