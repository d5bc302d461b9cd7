package com.galvitro.shojotonics.Utility;

import android.app.Application;

import com.galvitro.shojotonics.R;
import com.shopify.buy3.GraphClient;

/**
 * The application: keeps the flags the screens share and the one client of the shop.
 */
public class MyApp extends Application {

    /** True while a pushed sub-screen is shown, so Back pops it instead of leaving the app. */
    public static boolean isExit;
    /** The expiry check in HomeFragment runs while this is true. */
    public static boolean checkExpireDate = true;

    private static MyApp instance;
    private static GraphClient graphClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The client of the shop named by the settings shop_domain and storefront_access_token. */
    public static synchronized GraphClient mGraphClientInstance() {
        if (graphClient == null) {
            graphClient = new GraphClient(instance.getString(R.string.shop_domain), instance.getString(R.string.storefront_access_token));
        }
        return graphClient;
    }
}
