/*
 * Drives the home screen's Categories tab under Robolectric, with a StorefrontTestSupport rule
 * around each test. Other tests reuse its static helpers. openCategories builds HomeActivity,
 * waits for the stored currency, selects the tab and waits for rows. texts, pictureLoaded and
 * pullToRefresh then read or act on the list that call leaves showing. The tests check the seven
 * collection titles, a real picture against the placeholder, a refresh that installs a new
 * adapter, and the cart and search taps. A toast must appear when the server is stopped before a
 * refresh.
 */
package com.galvitro.shojotonics.Category.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.MyCart.Fragment.MyCartActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Search.Fragment.SearchItemFragment;
import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.UiUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Categories tab; a tall screen shows every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CategoryFragmentTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    /** Starts the main screen and, once home has stored the shop's currency, shows the Categories tab with its list. */
    public static HomeActivity openCategories() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // waitFor polls the lambda until it holds; a zero-length symbol counts as not yet stored,
        // so the tab is only selected after home has saved one.
        StorefrontTestSupport.waitFor(() -> UiUtil.getCurrencySymbol(activity).length() > 0);
        ((TabLayout) activity.findViewById(R.id.homeTabs_ids)).getTabAt(1).select();
        RecyclerView list = activity.findViewById(R.id.homeSearchRecycler_ids);
        // isShown needs the list and every ancestor to be visible, and at least one row must be
        // laid out, so callers can read rows as soon as this returns.
        StorefrontTestSupport.waitFor(() -> list.isShown() && list.getChildCount() > 0);
        return activity;
    }

    /** The texts of the view with the id in each row the list shows. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows attached as children are read, in on-screen order, so items the adapter holds
        // but has not laid out are missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold a TextView with that id, or the cast or the null lookup throws.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Whether the row shows the picture Picasso loaded, not the placeholder, once it has come (its results come in batches). */
    static boolean pictureLoaded(RecyclerView list, int row, int pictureId) {
        View item = list.getChildAt(row);
        // Each poll advances the main looper by 200 ms so that Picasso's delivered results get
        // handled; the row counts as finished once its mProgress_ids view is GONE.
        StorefrontTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return item.findViewById(R.id.mProgress_ids).getVisibility() == View.GONE;
        });
        // The drawable must be a BitmapDrawable. Robolectric's bitmap shadow records the resource
        // a bitmap was decoded from, so a match with no_image_available means the placeholder is
        // still shown.
        Bitmap shown = ((BitmapDrawable) ((ImageView) item.findViewById(pictureId)).getDrawable()).getBitmap();
        return shadowOf(shown).getCreatedFromResId() != R.drawable.no_image_available;
    }

    /** Pulls to refresh: calls the listener the layout calls when pulled. */
    static void pullToRefresh(View layout) throws ReflectiveOperationException {
        // mListener is a private SwipeRefreshLayout field. Reading it by reflection runs the same
        // onRefresh a pull gesture would, without faking touches. NoSuchFieldException is thrown
        // if the field is absent.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listsTheCollectionsRefreshesAndOpensTheCartAndSearch() throws ReflectiveOperationException {
        HomeActivity activity = openCategories();
        View tab = activity.findViewById(R.id.categoryTab_ids);
        RecyclerView list = tab.findViewById(R.id.homeSearchRecycler_ids);
        // The titles are compared in list order, so a reordering fails just as a missing
        // collection would.
        assertEquals(Arrays.asList("Tonics", "Summer Sale", "Winter Warmers", "Apparel", "Accessories and Books", "All Products", "Straws"),
                texts(list, R.id.categoryTv_ids));
        assertTrue(pictureLoaded(list, 0, R.id.categoryPic_ids));
        // "Straws" has no picture of its own, and its first product none either
        assertFalse(pictureLoaded(list, 6, R.id.categoryPic_ids));

        // The old adapter is kept so the wait below can tell a finished refresh, expected to
        // install a new adapter with seven rows, from the list as it stood.
        RecyclerView.Adapter<?> before = list.getAdapter();
        pullToRefresh(tab.findViewById(R.id.categorySwipe_ids));
        StorefrontTestSupport.waitFor(() -> list.getAdapter() != before && list.getChildCount() == 7);

        // Robolectric records started activities instead of launching them, so
        // getNextStartedActivity names the cart screen the tap asked for.
        tab.findViewById(R.id.myCartIcon_ids).performClick();
        assertEquals(MyCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.searchHereTv_ids).performClick();
        // The search fragment arrives through a fragment transaction, which runs only once the
        // main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.emptyCategoryFrame_ids) instanceof SearchItemFragment);
    }

    @Test
    public void aFailedRefreshSaysWhy() throws ReflectiveOperationException {
        HomeActivity activity = openCategories();
        // The server is stopped after the list has loaded, so only the refresh request meets it
        // stopped.
        storefront.stopServer();
        pullToRefresh(activity.findViewById(R.id.categorySwipe_ids));
        StorefrontTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Any non-empty message passes; the wording is not checked.
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
