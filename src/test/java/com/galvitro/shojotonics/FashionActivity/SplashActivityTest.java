/*
 * Starts the splash screen and checks that, once the storefront answers, it has stored the shop
 * name and launched the home screen.
 */
package com.galvitro.shojotonics.FashionActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.UiUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    @Test
    public void storesTheShopNameAndOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Both conditions are waited on together because the name is stored and home is started at
        // separate moments; peekNextStartedActivity leaves the intent queued for
        // getNextStartedActivity below.
        StorefrontTestSupport.waitFor(() -> UiUtil.getShopName(splash).length() > 0 && shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals("Shojo Tonics", UiUtil.getShopName(splash));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
