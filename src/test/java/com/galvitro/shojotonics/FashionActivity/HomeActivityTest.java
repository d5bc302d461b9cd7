/*
 * Runs the home screen under Robolectric with the storefront rule in place and checks two
 * behaviours. Selecting each of its three tabs shows that tab's frame and hides the others, while
 * every frame stays attached. The back key treats a screen pushed onto a tab's frame differently
 * from a tab's first screen. The second test writes the static MyApp.isExit flag before each press
 * of back.
 */
package com.galvitro.shojotonics.FashionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.MyApp;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    @Test
    public void tabsSwitchBetweenTheirFrames() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.homeTabs_ids);
        View home = activity.findViewById(R.id.homeTab_ids);
        View categories = activity.findViewById(R.id.categoryTab_ids);
        View account = activity.findViewById(R.id.accountTab_ids);
        assertEquals(3, tabs.getTabCount());
        assertEquals(View.VISIBLE, home.getVisibility());

        // Tab index 2 is the account tab and index 1 the categories tab, as the frames checked
        // after each select show.
        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, account.getVisibility());
        assertEquals(View.GONE, home.getVisibility());

        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, account.getVisibility());
        // hidden tabs stay attached, so screens can still be pushed into their frames
        assertTrue(home.isAttachedToWindow() && account.isAttachedToWindow());
    }

    @Test
    public void backLeavesTheAppOnlyFromATabsFirstScreen() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        FragmentManager manager = controller.get().getSupportFragmentManager();
        // Pushes a blank fragment over the home tab's frame so the back stack holds one entry;
        // executePendingTransactions makes the commit take effect before back is pressed.
        manager.beginTransaction().replace(R.id.homeTab_ids, new Fragment()).addToBackStack(null).commit();
        manager.executePendingTransactions();
        // With the flag true and one entry stacked, back pops the entry and the activity keeps
        // running; the second press, with the flag false and the stack empty, finishes the
        // activity.
        MyApp.isExit = true;
        controller.get().onBackPressed();
        manager.executePendingTransactions();
        assertEquals(0, manager.getBackStackEntryCount());
        assertFalse(controller.get().isFinishing());

        MyApp.isExit = false;
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
