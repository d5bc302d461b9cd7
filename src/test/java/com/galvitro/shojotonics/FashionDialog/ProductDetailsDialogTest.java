/*
 * Exercises the product details dialog against the storefront rule. The tests cover loading a
 * product, choosing options to select a variant, zooming pictures, related products, and adding to
 * the local Carteasy cart. They also cover buy now through a web checkout, and the offline and
 * failed-request paths. Each test hosts the dialog in a fresh MyCartActivity with a saved currency
 * symbol. open() builds the dialog for a product id, and loaded() waits until its main layout is
 * visible and its related list has an adapter. Cart contents are read back with new
 * Carteasy().ViewAll(cart), a list of stored rows as maps.
 */
package com.galvitro.shojotonics.FashionDialog;

import static com.galvitro.shojotonics.Home.Fragment.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvitro.shojotonics.CarteasyDatabase.Carteasy;
import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.FashionActivity.RecommendProductActivity;
import com.galvitro.shojotonics.Home.Fragment.HomeFragmentTest;
import com.galvitro.shojotonics.MyCart.Fragment.MyCartActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.UiUtil;
import com.shopify.graphql.support.ID;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsDialogTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();
    /**
     * Host of every dialog here, and the context the cart rows are read from.
     */
    private MyCartActivity cart;

    @Before
    public void openTheCart() {
        // Each test gets a fresh cart activity; the currency symbol saved next makes prices read
        // with a "$" prefix.
        cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        // as the home screen stored it
        UiUtil.saveCurrencySymbol(cart, "$");
    }

    /** The dialog as the cart opens it for a product, once the product has loaded. */
    static ProductDetailsDialog open(Activity host, String product) {
        // The id string is wrapped in the GraphQL ID type the dialog's constructor takes.
        ProductDetailsDialog dialog = new ProductDetailsDialog(host, host, new ID(product));
        dialog.show();
        return loaded(dialog);
    }

    static ProductDetailsDialog loaded(ProductDetailsDialog dialog) {
        // Both parts are needed: the main layout turns visible once the product has loaded, and
        // the related list, which some tests tap, has its adapter checked separately.
        StorefrontTestSupport.waitFor(() -> dialog.findViewById(R.id.mainLayout_ids).getVisibility() == View.VISIBLE
                && ((RecyclerView) dialog.findViewById(R.id.relatedItemsRecycler_ids)).getAdapter() != null);
        return dialog;
    }

    /**
     * Waits for the web checkout dialog of the given type, lets its first page finish loading, then
     * finishes on the page that paying leads to, the thank-you page.
     */
    public static Dialog payOnTheWeb(Class<? extends Dialog> type) {
        // The latest dialog is polled by type because the checkout dialog appears only after the
        // buy-now click's request answers.
        StorefrontTestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        Dialog web = ShadowDialog.getLatestDialog();
        WebView page = web.findViewById(R.id.paymentWebView_ids);
        String url = shadowOf(page).getLastLoadedUrl();
        // The url is also the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.contains("/checkouts/"));
        // onPageFinished is called by hand on the WebView's client, since the shadow WebView loads
        // nothing; the first call must make the page visible.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.VISIBLE, page.getVisibility());
        // Finishing on the same url with "/thank_you" appended is what the buy-now test then sees
        // as a paid order, through its toast and closed dialogs.
        shadowOf(page).getWebViewClient().onPageFinished(page, url + "/thank_you");
        return web;
    }

    static void choose(Dialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        // The always-true wait gives the spinner's selection work a turn before the caller reads
        // the screen.
        StorefrontTestSupport.waitFor(() -> true);
    }

    @Test
    public void aHomeProductShowsItsDetailsAndDescriptionOnDemand() {
        HomeActivity home = HomeFragmentTest.loadedHome();
        RecyclerView latest = home.findViewById(R.id.latestArrivalRecycler_ids);
        // The first latest-arrival row is tapped, and the dialog it opens must carry that row's
        // title.
        View item = latest.findViewHolderForAdapterPosition(0).itemView;
        item.findViewById(R.id.productLatestPic_ids).performClick();
        ProductDetailsDialog dialog = loaded((ProductDetailsDialog) ShadowDialog.getLatestDialog());
        View screen = dialog.getWindow().getDecorView();

        assertEquals(text(item, R.id.titleTv_ids), text(screen, R.id.titleTv1_ids));
        assertEquals(View.GONE, dialog.findViewById(R.id.descriptionTv1_ids).getVisibility());
        // The description starts hidden and toggles with the show and hide icons.
        dialog.findViewById(R.id.showDescIcon_ids).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.descriptionTv1_ids).getVisibility());
        assertFalse(text(screen, R.id.descriptionTv1_ids).isEmpty());
        dialog.findViewById(R.id.hideDescIcon_ids).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.descriptionTv1_ids).getVisibility());
    }

    @Test
    public void choosingOptionsPicksTheMatchingVariantItsPriceAndAvailability() {
        ProductDetailsDialog dialog = open(cart, "gid://shopify/Product/10");
        View screen = dialog.getWindow().getDecorView();
        assertEquals("Size", text(screen, R.id.variantNameTv_ids));
        assertEquals("Color", text(screen, R.id.variantSizeTv_ids));
        assertEquals("$24.00", text(screen, R.id.priceTv1_ids));

        // Worked: size index 2 with color index 1 picks L / Black at $26.00; its picture is page 5
        // of the pager, and the add button and buy now change as the next lines check.
        choose(dialog, R.id.variantSpinner1_ids, 2);
        choose(dialog, R.id.variantSpinner2_ids, 1);
        // "L / Black" is sold out
        assertEquals("$26.00", text(screen, R.id.priceTv1_ids));
        assertEquals(5, ((ViewPager) dialog.findViewById(R.id.viewPager_ids)).getCurrentItem());
        assertEquals("SOLD OUT", text(screen, R.id.addCartTv_ids));
        assertFalse(dialog.findViewById(R.id.buyNowFrame_ids).isEnabled());

        // Color index 0 keeps size L and picks the variant shown on page 4, which can be added and
        // bought.
        choose(dialog, R.id.variantSpinner2_ids, 0);
        assertEquals(4, ((ViewPager) dialog.findViewById(R.id.viewPager_ids)).getCurrentItem());
        assertEquals(" ADD TO CART", text(screen, R.id.addCartTv_ids));
        assertTrue(dialog.findViewById(R.id.buyNowFrame_ids).isEnabled());
    }

    @Test
    public void aVariantWithoutAPictureStillShowsTheProduct() {
        // its "12 bottles" variant has no image
        ProductDetailsDialog dialog = open(cart, "gid://shopify/Product/9");
        assertEquals("Tonic Sampler Box", text(dialog.getWindow().getDecorView(), R.id.titleTv1_ids));
        // The pager still holds two pages although the chosen variant has no image.
        assertEquals(2, ((ViewPager) dialog.findViewById(R.id.viewPager_ids)).getAdapter().getCount());
    }

    @Test
    public void offlineAddToCartAndBuyNowWaitForTheProduct() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the dialog is built without open()
        // because the product is not expected to load here.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ProductDetailsDialog dialog = new ProductDetailsDialog(cart, cart, new ID("gid://shopify/Product/10"));
        dialog.show();
        dialog.findViewById(R.id.addToCartFrame_ids).performClick();
        dialog.findViewById(R.id.buyNowFrame_ids).performClick();
        StorefrontTestSupport.waitFor(() -> true);
        // Neither button opens another dialog or closes this one, and nothing reaches the cart.
        assertTrue(dialog == ShadowDialog.getLatestDialog() && dialog.isShowing());
        assertEquals(0, new Carteasy().ViewAll(cart).size());
    }

    @Test
    public void aFailedCheckoutSaysWhyAndStopsWaiting() {
        ProductDetailsDialog dialog = open(cart, "gid://shopify/Product/2");
        // Stopped after open(), so the product itself has loaded and only the checkout calls fail.
        storefront.stopServer();
        for (int button : new int[]{R.id.buyNowFrame_ids, R.id.addToCartFrame_ids}) {
            // The toast count is taken before each click so that a toast from the previous button
            // cannot satisfy the wait.
            int shown = ShadowToast.shownToastCount();
            dialog.findViewById(button).performClick();
            // Right after the click the latest dialog is the waiting one; the wait needs it
            // dismissed and a new toast shown.
            Dialog waiting = ShadowDialog.getLatestDialog();
            StorefrontTestSupport.waitFor(() -> !waiting.isShowing() && ShadowToast.shownToastCount() > shown);
            assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        }
        assertTrue(dialog.isShowing());
        assertEquals(0, new Carteasy().ViewAll(cart).size());
    }

    @Test
    public void aSoldOutProductWithoutOptionsCanNotBeBoughtNow() {
        // Without options there is a single variant to check, and it reads as sold out.
        ProductDetailsDialog dialog = open(cart, "gid://shopify/Product/7");
        assertEquals("SOLD OUT", text(dialog.getWindow().getDecorView(), R.id.addCartTv_ids));
        assertFalse(dialog.findViewById(R.id.buyNowFrame_ids).isEnabled());
    }

    @Test
    public void aPictureZoomsWithPreviousAndNext() {
        ProductDetailsDialog dialog = open(cart, "gid://shopify/Product/10");
        ViewPager pictures = dialog.findViewById(R.id.viewPager_ids);
        // Tapping the first page's picture opens the zoom dialog over six pictures.
        pictures.getChildAt(0).findViewById(R.id.productPic_ids).performClick();

        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom instanceof ProductImageZoomDialog && zoom.isShowing());
        ViewPager zoomed = zoom.findViewById(R.id.listingZoom_view_pager_ids);
        assertEquals(6, zoomed.getAdapter().getCount());
        // Next and previous each move the zoom pager one page from 0.
        zoom.findViewById(R.id.img_nextTv_ids1).performClick();
        assertEquals(1, zoomed.getCurrentItem());
        zoom.findViewById(R.id.img_previousTv_ids1).performClick();
        assertEquals(0, zoomed.getCurrentItem());
        zoom.findViewById(R.id.back_me_layout_ids).performClick();
        assertFalse(zoom.isShowing());
    }

    @Test
    public void relatedProductsOpenOneByOneOrAllTogether() {
        ProductDetailsDialog dialog = open(cart, "gid://shopify/Product/10");
        RecyclerView related = dialog.findViewById(R.id.relatedItemsRecycler_ids);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.recommendLay_ids).getVisibility());
        View item = related.findViewHolderForAdapterPosition(0).itemView;
        item.findViewById(R.id.productLatestPic_ids).performClick();
        ProductDetailsDialog other = loaded((ProductDetailsDialog) ShadowDialog.getLatestDialog());
        // A related product opens a new dialog and leaves this one unchanged.
        assertNotSame(dialog, other);
        assertEquals(text(item, R.id.titleTv_ids), text(other.getWindow().getDecorView(), R.id.titleTv1_ids));

        // See all closes this dialog and starts RecommendProductActivity with this product's id
        // under "productIDKey", the extra that activity reads.
        dialog.findViewById(R.id.seeAllRelatedProductTv_ids).performClick();
        assertFalse(dialog.isShowing());
        Intent all = shadowOf(cart).getNextStartedActivity();
        assertEquals(RecommendProductActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("gid://shopify/Product/10", all.getStringExtra("productIDKey"));
    }

    @Test
    public void addToCartStoresTheChosenVariantButRefusesMoreThanTwoOptions() {
        ProductDetailsDialog dialog = open(cart, "gid://shopify/Product/10");
        // Worked: size index 1 is M, the untouched second spinner stays on Pink, and quantity
        // index 1 stores "2"; that variant is 1003 at 24.00.
        choose(dialog, R.id.variantSpinner1_ids, 1);
        choose(dialog, R.id.qtySpinner_ids, 1);
        dialog.findViewById(R.id.addToCartFrame_ids).performClick();
        // The row is written only after the add request answers, so the test waits for the cart to
        // hold one row.
        StorefrontTestSupport.waitFor(() -> new Carteasy().ViewAll(cart).size() == 1);

        Map<?, ?> item = new Carteasy().ViewAll(cart).get(0);
        assertEquals("gid://shopify/ProductVariant/1003", item.get("product_variant_id"));
        assertEquals("Shojo Logo T-Shirt", item.get("product_name"));
        assertEquals("24.00", item.get("product_price"));
        assertEquals("2", item.get("product_qty"));
        assertEquals("M", item.get("first_variant"));
        assertEquals("Pink", item.get("second_variant"));
        assertEquals("gid://shopify/Product/10", item.get("product_id"));
        assertEquals("Product added successfully.", ShadowToast.getTextOfLatestToast());
        // The cart count badge updates both in the dialog and in the hosting cart screen.
        assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.cartCountTv_ids));
        assertEquals("1", text(cart.getWindow().getDecorView(), R.id.cartCountTv_ids));

        // a product with a third option can't be bought here
        dialog.optionValue_all.add(dialog.optionValue_all.get(0));
        // After optionValue_all gains one entry, the same click is refused with a toast, and the
        // cart keeps its single row.
        dialog.findViewById(R.id.addToCartFrame_ids).performClick();
        assertEquals("Product is not compatible for buy!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new Carteasy().ViewAll(cart).size());
    }

    @Test
    public void buyNowOpensTheWebCheckoutUntilItsThankYouPage() {
        ProductDetailsDialog dialog = open(cart, "gid://shopify/Product/2");
        View screen = dialog.getWindow().getDecorView();
        // no options to choose; the price it was
        assertEquals(View.GONE, dialog.findViewById(R.id.firstVariantLay_ids).getVisibility());
        assertEquals("$9.00", text(screen, R.id.comparePriceTv1_ids));

        dialog.findViewById(R.id.buyNowFrame_ids).performClick();
        // Buy now goes straight to the web checkout; once the thank-you page finishes, both
        // dialogs close, a success toast shows and the local cart stays empty.
        Dialog web = payOnTheWeb(ProductDetailsDialog.OpenWebViewUrlDialog.class);
        assertFalse(dialog.isShowing());
        assertEquals("Payment done successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isShowing());
        assertEquals(0, new Carteasy().ViewAll(cart).size());
    }
}
