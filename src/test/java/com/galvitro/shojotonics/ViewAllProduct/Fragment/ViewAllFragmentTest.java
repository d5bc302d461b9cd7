/*
 * Robolectric tests of a home section's "see all" list: paging over the products of two tags, and
 * a failed first page. Both tests start from loadedHome, dismiss the dialog it leaves showing, and
 * click a section's see-all link. They then wait for the list or the toast, because results arrive
 * on worker threads.
 */
package com.galvitro.shojotonics.ViewAllProduct.Fragment;

import static com.galvitro.shojotonics.Category.Fragment.CategoryFragmentTest.texts;
import static com.galvitro.shojotonics.Home.Fragment.HomeFragmentTest.loadedHome;
import static com.galvitro.shojotonics.Home.Fragment.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A home section's "see all": its products page by page. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllFragmentTest {
    /**
     * Gives each test the local storefront server, whose fresh data decides the product order
     * asserted below.
     */
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    @Test
    public void twoTagsArePagedTogetherAndProductsWithoutPicturesAreListed() {
        HomeActivity home = loadedHome();
        // The dialog left by loadedHome is dismissed before the home screen's links are clicked.
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.winterSeeAllTv_ids).performClick();
        // The null check comes first, because the view-all list does not exist until its fragment
        // is shown.
        StorefrontTestSupport.waitFor(() -> home.findViewById(R.id.viewAllRecycler_ids) != null
                && ((RecyclerView) home.findViewById(R.id.viewAllRecycler_ids)).getChildCount() == 10);
        View screen = home.getWindow().getDecorView();
        RecyclerView grid = home.findViewById(R.id.viewAllRecycler_ids);
        // The title joins the section's two tag titles with "/".
        assertEquals("Winter Sale/Winter", text(screen, R.id.toolBarTitleTvBack_ids));
        // best selling first, over the products tagged winter or wintersale
        assertEquals(Arrays.asList("Turmeric Glow Tonic", "Gift Wrap Sheet"), texts(grid, R.id.titleTv_ids).subList(0, 2));

        // The second page adds the last two products, making 12, and the more button turns GONE.
        home.findViewById(R.id.moreLoadingBtn_ids).performClick();
        StorefrontTestSupport.waitFor(() -> grid.getChildCount() == 12 && home.findViewById(R.id.moreLoadingBtn_ids).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Tonic Recipe Book", "Gift Tag Set"), texts(grid, R.id.titleTv_ids).subList(10, 12));
    }

    @Test
    public void aFailedFirstPageHidesTheProgressAndSaysSo() {
        HomeActivity home = loadedHome();
        ShadowDialog.getLatestDialog().dismiss();
        // the shop can no longer be reached
        storefront.stopServer();

        // This section's request goes to the stopped server and fails.
        home.findViewById(R.id.popularSeeAllTv_ids).performClick();
        StorefrontTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The failure is reported with the same "No data found!" toast as an empty result.
        assertEquals("No data found!", ShadowToast.getTextOfLatestToast());
        View screen = home.getSupportFragmentManager().findFragmentById(R.id.emptyHomeFrame_ids).getView();
        // The progress view belongs to the fragment in emptyHomeFrame and must be GONE after the
        // failure.
        assertEquals(View.GONE, screen.findViewById(R.id.dataProgress_ids).getVisibility());
    }
}
