/*
 * Tests the product grid that opens from the All Products category. It covers first-page titles
 * and prices, paging with the "more" button, each sort choice, refresh, state kept across an
 * activity restart, a failed request and a category with no match. openAllProducts reuses
 * CategoryFragmentTest.openCategories and keeps the HomeActivity in the activity field. screen()
 * needs that field to find the fragment pushed into emptyCategoryFrame_ids, and grid, titles,
 * sortBy and more all work on the view screen() returns. Expected title sequences stand for the
 * order the server sent the products in, and every wait goes through
 * StorefrontTestSupport.waitFor.
 */
package com.galvitro.shojotonics.Category.Fragment;

import static com.galvitro.shojotonics.Category.Fragment.CategoryFragmentTest.openCategories;
import static com.galvitro.shojotonics.Category.Fragment.CategoryFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.FashionDialog.ProductDetailsDialog;
import com.galvitro.shojotonics.MyCart.Fragment.MyCartActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A category's products: sort and paging. */
@RunWith(RobolectricTestRunner.class)
public class SubCategoryFragmentTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    /**
     * Each test sets this through openAllProducts or openCategories, and it must be set before
     * screen() or tapAllProducts runs, since both dereference it.
     */
    private HomeActivity activity;

    /** Taps the category "All Products" in the Categories tab; the screen it opens, once its grid has come. */
    private View openAllProducts() {
        activity = openCategories();
        tapAllProducts();
        // screen() stays null until the fragment transaction has run, so it is checked first;
        // after that the grid must be shown and hold at least one row.
        StorefrontTestSupport.waitFor(() -> screen() != null && grid(screen()).isShown() && grid(screen()).getChildCount() > 0);
        return screen();
    }

    private void tapAllProducts() {
        RecyclerView list = activity.findViewById(R.id.homeSearchRecycler_ids);
        // Position 5 is "All Products" in the seven titles the category test expects. Scrolling
        // and idling first make sure its view holder is bound, because
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap goes to the row's picture, not its title.
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.categoryPic_ids).performClick();
    }

    private View screen() {
        // Whatever fragment occupies the frame at the time is read, so once the back icon pops the
        // grid's fragment, screen() returns null.
        Fragment pushed = activity.getSupportFragmentManager().findFragmentById(R.id.emptyCategoryFrame_ids);
        return pushed == null ? null : pushed.getView();
    }

    private static RecyclerView grid(View screen) {
        return screen.findViewById(R.id.subCategorySortRecycler_ids);
    }

    private static List<String> titles(View screen) {
        return texts(grid(screen), R.id.titleTv_ids);
    }

    /** Chooses the sort order at the position in the "Sort by" menu, then waits for the grid to start with the title. */
    private static void sortBy(View screen, int choice, String first) {
        screen.findViewById(R.id.sortByTv_ids).performClick();
        // The "Sort by" tap opens a popup window whose content view is the menu's ListView;
        // Robolectric's application shadow hands back the latest popup.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The position is passed as both position and row id, as a tap on that entry would pass
        // them.
        menu.performItemClick(null, choice, choice);
        // The list must be non-empty before get(0). The wait only ends once the first title
        // matches, so a grid still in its old order keeps polling.
        StorefrontTestSupport.waitFor(() -> titles(screen).size() > 0 && titles(screen).get(0).equals(first));
    }

    /** Taps "more" and waits until the grid holds the count of products. */
    private static void more(View screen, int count) {
        screen.findViewById(R.id.moreLoadingBtn_ids).performClick();
        // An exact count is awaited: from a first page of 10, one tap up to 16 means six more
        // products have arrived.
        StorefrontTestSupport.waitFor(() -> grid(screen).getChildCount() == count);
    }

    @Test
    public void showsTheProductsByPriceAndLoadsMoreInThatOrder() {
        View screen = openAllProducts();
        assertEquals("All Products", ((TextView) screen.findViewById(R.id.categoryNameTv_ids)).getText().toString());
        // These ten titles are the first page in ascending price order, the order the screen opens
        // with.
        assertEquals(Arrays.asList("Yuzu Spark Tonic", "Bamboo Straw Set", "Cocoa Chili Tonic", "Rose Calm Tonic", "Ginger Lemon Tonic",
                "Hibiscus Berry Tonic", "Matcha Mint Tonic", "Elderberry Immunity Tonic", "Turmeric Glow Tonic", "Glass Tonic Bottle"), titles(screen));
        assertEquals("$4.00", ((TextView) grid(screen).getChildAt(0).findViewById(R.id.priceTv_ids)).getText().toString());
        assertTrue(CategoryFragmentTest.pictureLoaded(grid(screen), 0, R.id.categorySortPic_ids));

        // subList(12, 16) takes the last four of the 16 rows, from the end of the second page; the
        // end index is exclusive.
        more(screen, 16);
        assertEquals(Arrays.asList("Tonic Recipe Book", "Shojo Logo T-Shirt", "Tonic Sampler Box", "Shojo Hoodie"), titles(screen).subList(12, 16));
        // With all 16 products loaded, the more button is expected to be hidden.
        assertFalse(screen.findViewById(R.id.moreLoadingBtn_ids).isShown());

        grid(screen).getChildAt(0).findViewById(R.id.categorySortPic_ids).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProductDetailsDialog);
        screen.findViewById(R.id.myCartIcon_ids).performClick();
        assertEquals(MyCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The back icon pops the pushed fragment once the looper runs, leaving the frame empty, so
        // screen() returns null.
        screen.findViewById(R.id.backMeIcon_ids).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen());
    }

    @Test
    public void eachSortChoiceSendsItsOrderAndShowsItsName() {
        View screen = openAllProducts();
        // Each pair holds the label the screen shows for a choice and the title expected first
        // under it. The array index is also the menu position passed to sortBy, so the pairs must
        // stay in menu order.
        String[][] choices = {{"Best selling", "Turmeric Glow Tonic"}, {"Price low to high", "Yuzu Spark Tonic"},
                {"Price high to low", "Shojo Hoodie"}, {"The newest first", "Shojo Logo T-Shirt"}, {"Relevance", "Ginger Lemon Tonic"}};
        for (int i = 0; i < choices.length; i++) {
            sortBy(screen, i, choices[i][1]);
            assertEquals(choices[i][0], ((TextView) screen.findViewById(R.id.sortByTvSelect_ids)).getText().toString());
        }
    }

    @Test
    public void moreAfterPriceHighToLowContinuesDownwards() {
        View screen = openAllProducts();
        // Position 2 is "Price high to low" in the menu order the choices array follows.
        sortBy(screen, 2, "Shojo Hoodie");
        more(screen, 16);
        // The second page keeps descending, so it ends with Yuzu Spark Tonic, the product that
        // comes first in ascending order.
        assertEquals(Arrays.asList("Rose Calm Tonic", "Cocoa Chili Tonic", "Bamboo Straw Set", "Yuzu Spark Tonic"), titles(screen).subList(12, 16));
    }

    @Test
    public void refreshAfterPriceHighToLowLoadsMoreUpwards() throws ReflectiveOperationException {
        View screen = openAllProducts();
        sortBy(screen, 2, "Shojo Hoodie");
        // After the refresh the grid is back to 10 rows starting with the ascending first title,
        // and the next page then matches the ascending second page.
        CategoryFragmentTest.pullToRefresh(screen.findViewById(R.id.subCategoryRefresh_ids));
        StorefrontTestSupport.waitFor(() -> titles(screen).size() == 10 && titles(screen).get(0).equals("Yuzu Spark Tonic"));
        more(screen, 16);
        assertEquals(Arrays.asList("Tonic Recipe Book", "Shojo Logo T-Shirt", "Tonic Sampler Box", "Shojo Hoodie"), titles(screen).subList(12, 16));
    }

    @Test
    public void backFromTheCartKeepsTheSortAndTheLoadedPages() throws InterruptedException {
        View screen = openAllProducts();
        sortBy(screen, 2, "Shojo Hoodie");
        more(screen, 16);
        // the cart opens over the screen and closes again
        screen.findViewById(R.id.myCartIcon_ids).performClick();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        // a reload of page one would have come by now
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Sixteen rows, Shojo Hoodie first and the kept label show that neither the loaded pages
        // nor the sort order were reset.
        assertEquals(16, titles(screen).size());
        assertEquals("Shojo Hoodie", titles(screen).get(0));
        assertEquals("Price high to low", ((TextView) screen.findViewById(R.id.sortByTvSelect_ids)).getText().toString());
    }

    @Test
    public void aFailedRequestHidesTheProgressAndSaysWhy() {
        activity = openCategories();
        // The server is stopped after the categories list has loaded but before the tap, so the
        // grid's first request is the one that meets it stopped.
        storefront.stopServer();
        tapAllProducts();
        StorefrontTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        // The fragment is still pushed, so screen() returns its view; the progress view inside
        // must not be shown once the failure is reported.
        assertFalse(screen().findViewById(R.id.dataProgress_ids).isShown());
    }

    @Test
    public void aCategoryWithoutMatchShowsNoDataFound() {
        // pushed as CategoryFragment pushes a category: every collection of the shop is found by its title
        activity = openCategories();
        // A hand-built fragment can push a category title the shop's list never offers, as "Gift
        // Cards" is here.
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryKey", "Gift Cards");
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.emptyCategoryFrame_ids, fragment).addToBackStack(null).commit();
        StorefrontTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Here the exact wording is checked, and the fragment's grid must stay hidden.
        assertEquals("No data found!", ShadowToast.getTextOfLatestToast());
        assertFalse(grid(fragment.getView()).isShown());
    }
}
