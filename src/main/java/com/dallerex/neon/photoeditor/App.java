/*
 * Sets up process-wide state when the application starts: it publishes itself through a static
 * instance, creates one PremiumManager and initialises the shared image loader with default
 * settings. getInstance returns null until onCreate has run. getPreferences and getPremiumManager
 * return the same manager.
 */
package com.dallerex.neon.photoeditor;

import android.app.Application;

import com.dallerex.neon.photoeditor.util.PremiumManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: it holds the saved settings and sets up the image loader.
 */
public class App extends Application {

    public static App instance;

    public PremiumManager premiumManager;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        premiumManager = new PremiumManager(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public PremiumManager getPreferences() {
        return premiumManager;
    }

    public PremiumManager getPremiumManager() {
        return getPreferences();
    }
}
