/*
 * Checks the language screen as reached from the home screen. Picking a language opens a confirm
 * dialog: yes stores the code and restarts from the splash screen in a cleared task, and no
 * finishes without saving. The close button finishes the screen. fromHome() builds the screen from
 * the intent the home button actually sends, so any extras home adds reach it as they do in the
 * app.
 */
package com.dallerex.neon.photoeditor.ui.language;

import static app.picker.EditorRobot.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerex.neon.photoeditor.App;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.home.HomeActivity;
import com.dallerex.neon.photoeditor.ui.splash.SplashActivity;
import com.dallerex.neon.photoeditor.util.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /** The language screen as the home screen's language button opens it. */
    static LanguageActivity fromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.languageButton.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Building with the captured intent, not a bare one, gives the language screen the same
        // extras the home screen set.
        return Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
    }

    @Test
    public void confirmedPickRestartsTheAppInThatLanguage() {
        LanguageActivity language = fromHome();
        assertEquals(View.VISIBLE, language.closeButton.getVisibility());
        language.findViewById(R.id.rlSpain).performClick();
        TextView message = DialogUtils.dialog.findViewById(R.id.textViewMessage);
        assertEquals(language.getString(R.string.change_language), message.getText().toString());
        // A pick alone saves nothing; the stored language is unchanged until the dialog is
        // confirmed.
        assertEquals("", App.getInstance().getPreferences().getLanguage());

        DialogUtils.dialog.findViewById(R.id.tvYes).performClick();
        // Confirming stores the code of the picked row: the Spain row gives "es".
        assertEquals("es", App.getInstance().getPreferences().getLanguage());
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The clear-task flag drops the existing screens, so the restart rebuilds all of them
        // under the new locale.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The restarted app's screens show Spanish.
        Robolectric.buildActivity(SplashActivity.class, restart).setup();
        // A fresh home screen built after the splash uses the stored language. Its button label is
        // the first child of the button's layout.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView label = (TextView) ((ViewGroup) home.selectImageButton).getChildAt(0);
        assertEquals("Elegir imagen", label.getText().toString());
    }

    @Test
    public void declinedPickClosesAndSavesNothing() {
        LanguageActivity language = fromHome();
        language.findViewById(R.id.rlRussia).performClick();
        DialogUtils.dialog.findViewById(R.id.tvNo).performClick();
        assertTrue(language.isFinishing());
        assertEquals("", App.getInstance().getPreferences().getLanguage());
        assertNull(shadowOf(language).getNextStartedActivity());
        // The dialog field may be null or a dismissed dialog; either one means no dialog is left
        // on screen.
        assertFalse(DialogUtils.dialog != null && DialogUtils.dialog.isShowing());
    }

    @Test
    public void closeButtonCloses() {
        LanguageActivity language = fromHome();
        touch(language.closeButton);
        assertTrue(language.isFinishing());
    }
}
