/*
 * Checks the home tab: its tagged product sections, see-all paging, the offline message, and how
 * sections move up when tags come back empty. loadedHome() waits for the bottom layout to become
 * visible, which these tests and the details tests take as home having loaded. text(), count() and
 * shows() read the view tree. The last test works offline so nothing loaded overwrites the
 * fragment's lists. It then sets the list and count fields by hand and calls the layout methods
 * directly.
 */
package com.galvitro.shojotonics.Home.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.Home.Model.HomeProductModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.UiUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    /** HomeActivity as the app opens it after the splash, once home has loaded. */
    public static HomeActivity loadedHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The bottom layout is the last part to turn visible, so it marks the end of loading.
        StorefrontTestSupport.waitFor(() -> home.findViewById(R.id.bottomLay_ids).getVisibility() == View.VISIBLE);
        return home;
    }

    public static String text(View root, int id) {
        // A missing id gives a NullPointerException and a view that is not a TextView a
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int count(View root, int id) {
        // Reads the adapter's count, so the list must already have its adapter set.
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsTheBannerAndTaggedSectionsThenTheExpiryCheck() {
        // the name the splash stored
        UiUtil.saveShopName(RuntimeEnvironment.getApplication(), "Shojo Tonics");
        HomeActivity home = loadedHome();
        View screen = home.getWindow().getDecorView();

        assertEquals("Shojo Tonics", text(screen, R.id.toolBarTitleTv_ids));
        // Home stores the currency symbol itself while loading, where the other test classes save
        // it by hand.
        assertEquals("$", UiUtil.getCurrencySymbol(home));
        assertEquals("0", text(screen, R.id.cartCountTv_ids));
        // the banner products' pictures
        assertEquals(5, ((ViewPager) home.findViewById(R.id.autoScrollViewPager_ids)).getAdapter().getCount());
        assertEquals("Latest Arrival", text(screen, R.id.latestArrivalTv_ids));
        // Section sizes: 4 latest arrivals, 10 popular and, below, 4 clearance products.
        assertEquals(4, count(screen, R.id.latestArrivalRecycler_ids));
        assertEquals("Most Popular", text(screen, R.id.popularTv_ids));
        assertEquals(10, count(screen, R.id.popularRecycler_ids));
        // Bamboo Straw Set, without pictures, is among them
        assertEquals(4, count(screen, R.id.clearanceRecycler_ids));
        assertEquals("Winter Sale/Winter", text(screen, R.id.winterTv_ids));
        // home shows its bottom part as soon as the favorites are asked for, and they come after
        StorefrontTestSupport.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.favoritesRecycler_ids)).getAdapter() != null);
        assertEquals("Favorites", text(screen, R.id.favoritesTv_ids));
        // With tagged sections present, the fallback other-products layout stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.otherLay_ids).getVisibility());

        // the expiry check has run: its dialog closes the app
        Dialog expired = ShadowDialog.getLatestDialog();
        // The latest dialog is the expiry dialog, and its close button finishes the activity.
        assertTrue(expired instanceof HomeFragment.AppExpireDateDialog && expired.isShowing());
        expired.findViewById(R.id.closeBtn_ids).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void seeAllListsTheSectionPageByPage() {
        HomeActivity home = loadedHome();
        // A loaded home shows the expiry dialog, so it is dismissed first to keep it out of the
        // way of the clicks.
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.popularSeeAllTv_ids).performClick();
        // The view-all list exists only once the see-all screen is added, so it is null-checked
        // before its visibility is read.
        StorefrontTestSupport.waitFor(() -> home.findViewById(R.id.viewAllRecycler_ids) != null
                && home.findViewById(R.id.viewAllRecycler_ids).getVisibility() == View.VISIBLE);
        View screen = home.getWindow().getDecorView();
        assertEquals("Most Popular", text(screen, R.id.toolBarTitleTvBack_ids));
        // The first page shows 10 rows; load more adds the remaining 2 for 12, after which its
        // button hides.
        assertEquals(10, count(screen, R.id.viewAllRecycler_ids));

        home.findViewById(R.id.moreLoadingBtn_ids).performClick();
        StorefrontTestSupport.waitFor(() -> count(screen, R.id.viewAllRecycler_ids) == 12);
        assertEquals(View.GONE, home.findViewById(R.id.moreLoadingBtn_ids).getVisibility());

        home.findViewById(R.id.backMeIcon_ids).performClick();
        // Back removes the see-all screen from the home frame without finishing the activity.
        StorefrontTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.emptyHomeFrame_ids) == null);
        assertFalse(home.isFinishing());
    }

    @Test
    public void offlineHomeSaysSoAndLoadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling the main looper runs the queued start-up work so that the offline message is in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(home.getWindow().getDecorView(), "No internet connection!"));
        // The progress stays visible because nothing loads.
        assertEquals(View.VISIBLE, home.findViewById(R.id.dataProgress_ids).getVisibility());
    }

    @Test
    public void sectionsMoveUpIntoSlotsLeftByEmptyTagsAndAllEmptyShowsOtherProducts() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        // The HomeFragment sits in emptyHomeFrame of the home tab fragment's child fragment
        // manager.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeTab_ids)
                .getChildFragmentManager().findFragmentById(R.id.emptyHomeFrame_ids);

        // every tag came back empty: the products of the collections are shown instead
        ArrayList<HomeProductModel> none = new ArrayList<>();
        // The same empty list is assigned to every section before noTagFoundLogic runs.
        fragment.latestArrival_all = fragment.popularProduct_all = fragment.trending_all = fragment.clearance_all = none;
        fragment.summer_all = fragment.winter_all = fragment.favorites_all = none;
        fragment.noTagFoundLogic();
        StorefrontTestSupport.waitFor(() -> screen.findViewById(R.id.otherLay_ids).getVisibility() == View.VISIBLE);
        assertEquals("Other Product", text(screen, R.id.otherTv_ids));
        // At least 14 other products are expected in the fallback list.
        assertTrue(count(screen, R.id.otherRecycler_ids) >= 14);

        // latest arrivals came back empty: popular takes the first slot, trending the second
        fragment.latestCount = 0;
        fragment.popularProduct_all = new ArrayList<>(Collections.nCopies(2, new HomeProductModel()));
        fragment.popularCount = 2;
        fragment.addPopularAdapter();
        fragment.trending_all = new ArrayList<>(Collections.nCopies(3, new HomeProductModel()));
        fragment.trendingCount = 3;
        fragment.addTrendingAdapter();
        assertEquals("Most Popular", text(screen, R.id.latestArrivalTv_ids));
        assertEquals(2, count(screen, R.id.latestArrivalRecycler_ids));
        assertEquals("Trending", text(screen, R.id.popularTv_ids));
        assertEquals(3, count(screen, R.id.popularRecycler_ids));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.popularLay_ids).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.trendingLay_ids).getVisibility());
    }

    static boolean shows(View view, String text) {
        // Depth-first search for a TextView with exactly this text. A match answers with its own
        // isShown, and a false there lets the parent's loop try later children. The result is
        // therefore true if any matching view is shown.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
