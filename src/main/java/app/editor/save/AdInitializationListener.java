/*
 * Receives the Mobile Ads SDK initialization-complete callback and ignores its status, so nothing
 * here waits on or checks it.
 */
package app.editor.save;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitializationListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
