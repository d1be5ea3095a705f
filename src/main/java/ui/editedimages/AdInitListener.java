/*
 * Receives the mobile ads SDK callback fired when initialization completes; the handler takes no
 * action on the reported status.
 */
package ui.editedimages;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
