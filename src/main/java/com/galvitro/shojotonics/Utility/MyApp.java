package com.galvitro.shojotonics.Utility;

import android.app.Application;

/**
 * The application: keeps the flags the screens share and the one client of the shop.
 */
public class MyApp extends Application {

    /** True while a pushed sub-screen is shown, so Back pops it instead of leaving the app. */
    public static boolean isExit;
    /** The expiry check in HomeFragment runs while this is true. */
    public static boolean checkExpireDate = true;

    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
