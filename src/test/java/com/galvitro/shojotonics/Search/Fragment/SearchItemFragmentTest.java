/*
 * Robolectric tests of search opened from the Categories tab. Typing runs a search, the more
 * button loads the next page, the search icon searches again from page one, clear empties the
 * grid, and a query with no results shows a toast. search opens the screen, types the text and
 * waits until the grid holds the expected count. grid looks up the result list in the screen's
 * view each time it is called. For "tonic" the counts are 10 on the first page and 11 after more.
 */
package com.galvitro.shojotonics.Search.Fragment;

import static com.galvitro.shojotonics.Category.Fragment.CategoryFragmentTest.openCategories;
import static com.galvitro.shojotonics.Category.Fragment.CategoryFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.FashionDialog.ProductDetailsDialog;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search with paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchItemFragmentTest {
    /**
     * Gives each test the local storefront server and fresh shop data.
     */
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    /** Opens search from "search here" in the Categories tab and types the text; the screen once the grid holds the count. */
    private static View search(String text, int count) {
        // openCategories is shared with the category tests.
        HomeActivity activity = openCategories();
        activity.findViewById(R.id.searchHereTv_ids).performClick();
        // Idling commits the fragment transaction, so the search fragment's view exists when it is
        // looked up in emptyCategoryFrame.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.emptyCategoryFrame_ids).getView();
        ((EditText) screen.findViewById(R.id.searchEt_ids)).setText(text);
        // Setting the text alone starts the search; no button is pressed.
        StorefrontTestSupport.waitFor(() -> grid(screen).getChildCount() == count);
        return screen;
    }

    private static RecyclerView grid(View screen) {
        return screen.findViewById(R.id.homeItemRecycler_ids);
    }

    @Test
    public void typingSearchesAndMorePagesTheIconSearchesAgainAndClearEmpties() {
        View screen = search("tonic", 10);
        assertEquals("Ginger Lemon Tonic", texts(grid(screen), R.id.titleTv_ids).get(0));
        // The price is shown with the currency symbol and two decimals.
        assertEquals("$6.50", ((TextView) grid(screen).getChildAt(0).findViewById(R.id.priceTv_ids)).getText().toString());

        screen.findViewById(R.id.moreLoadingBtn_ids).performClick();
        // "tonic" has 11 results, so the second page adds one, and the more button then hides.
        StorefrontTestSupport.waitFor(() -> grid(screen).getChildCount() == 11);
        assertEquals("Tonic Recipe Book", texts(grid(screen), R.id.titleTv_ids).get(10));
        assertFalse(screen.findViewById(R.id.moreLoadingBtn_ids).isShown());

        screen.findViewById(R.id.searchIcon_ids).performClick();
        // The icon searches again from the start, so the grid returns to the first 10 and the more
        // button shows again.
        StorefrontTestSupport.waitFor(() -> grid(screen).getChildCount() == 10);
        assertTrue(screen.findViewById(R.id.moreLoadingBtn_ids).isShown());

        // Clicking a result's picture opens the product details dialog.
        grid(screen).getChildAt(0).findViewById(R.id.categorySortPic_ids).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProductDetailsDialog);

        screen.findViewById(R.id.clearIcon_ids).performClick();
        // Idling applies the clear before the text and the grid are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) screen.findViewById(R.id.searchEt_ids)).getText().toString());
        assertEquals(0, grid(screen).getChildCount());
    }

    @Test
    public void noResultAfterASearchWithMorePagesShowsNoDataFoundEmptiesTheGridAndHidesMore() {
        // The test starts from a search that has a second page, so the more button is showing
        // before the query with no results.
        View screen = search("tonic", 10);
        ((EditText) screen.findViewById(R.id.searchEt_ids)).setText("kombucha");
        // The toast marks the empty answer. Then the earlier results must be gone and the more
        // button hidden.
        StorefrontTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No data found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(screen).getChildCount());
        assertFalse(screen.findViewById(R.id.moreLoadingBtn_ids).isShown());
    }
}
