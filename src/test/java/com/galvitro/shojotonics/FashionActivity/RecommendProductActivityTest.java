/*
 * Checks the screen that lists every recommendation for one product. It is started with the
 * product's id under the extra "productIDKey", as the details dialog's see-all link does. It fills
 * its list from the storefront, hides its progress and its load-more button, and opens a product
 * details dialog for a tapped row. A second test stops the storefront before launching, so the
 * request fails and the progress must still go away.
 */
package com.galvitro.shojotonics.FashionActivity;

import static com.galvitro.shojotonics.Home.Fragment.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.FashionDialog.ProductDetailsDialog;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecommendProductActivityTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    @Test
    public void allRecommendationsOfAProductOpenTheirDetails() {
        // as "see all" of the related products starts it
        Intent intent = new Intent().putExtra("productIDKey", "gid://shopify/Product/10");
        RecommendProductActivity activity = Robolectric.buildActivity(RecommendProductActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recommendRecycler_ids);
        // The list turns visible only once the request has answered, so its item count is read
        // after this wait.
        StorefrontTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.mProgress.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.moreLoadingBtn5_ids).getVisibility());

        // findViewHolderForAdapterPosition returns a holder only for a laid-out row; the second
        // row is tapped, and the dialog's title must then match that row's title.
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        item.findViewById(R.id.productLatestPic_ids).performClick();
        ProductDetailsDialog dialog = (ProductDetailsDialog) ShadowDialog.getLatestDialog();
        StorefrontTestSupport.waitFor(() -> dialog.findViewById(R.id.mainLayout_ids).getVisibility() == View.VISIBLE);
        assertEquals(text(item, R.id.titleTv_ids), text(dialog.getWindow().getDecorView(), R.id.titleTv1_ids));

        dialog.dismiss();
        // With the dialog dismissed, the back icon must finish the activity.
        activity.findViewById(R.id.backMeIcon5_ids).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedRequestHidesTheProgress() {
        storefront.stopServer();
        Intent intent = new Intent().putExtra("productIDKey", "gid://shopify/Product/10");
        RecommendProductActivity activity = Robolectric.buildActivity(RecommendProductActivity.class, intent).setup().get();
        // Waiting for the progress to disappear is this test's only check.
        StorefrontTestSupport.waitFor(() -> activity.mProgress.getVisibility() == View.GONE);
    }
}
