/*
 * Robolectric tests of My Orders from the signed-in home screen: the listing, paging with a more
 * button, an order whose item has no picture, and a customer with no orders. Some tests first
 * create orders or a customer directly against the storefront server through the app's GraphQL
 * client. They do this with call, which enqueues a request and idles the main looper until the
 * result arrives. Only then is the home screen opened, so the list includes what was just created.
 * The fresh shop data gives the known customer two orders, so every count here adds to that two.
 */
package com.galvitro.shojotonics.MyOrder.Fragment;

import static com.galvitro.shojotonics.Account.Fragment.AccountTab.click;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.find;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.open;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.rows;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.signedIn;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.text;
import static com.galvitro.shojotonics.StorefrontTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.Account.Fragment.AccountTab;
import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

/** My orders. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersFragmentTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    /**
     * Clicks My Orders and returns the list once it holds the given number of rows.
     */
    private static RecyclerView orders(HomeActivity home, int count) {
        click(home, R.id.myOrderTv_ids);
        return rows(home, R.id.myOrderRecycler_ids, count);
    }

    @Test
    public void ordersShowNewestFirstWithDateNumberAndFirstItem() {
        HomeActivity home = signedIn();
        RecyclerView list = orders(home, 2);
        assertEquals("My Orders", text(home, R.id.toolBarTitleTvBack_ids));
        View newest = list.getChildAt(0);
        // The newest order comes first; its line has the date followed by "( Order No:  1002)"
        // with two spaces.
        assertEquals("Sat, March 02, 2024 ( Order No:  1002)", text(newest, R.id.orderDateNoTv_ids));
        assertEquals("Shojo Hoodie", text(newest, R.id.titleTv_ids));
        // The creation date shown is the same as the order date.
        assertEquals("Create on Sat, March 02, 2024", text(newest, R.id.orderStatusDateTv_ids));
        assertEquals("Wed, February 14, 2024 ( Order No:  1001)", text(list.getChildAt(1), R.id.orderDateNoTv_ids));
        // With only two orders, the more button stays hidden.
        assertFalse(find(home, R.id.moreLoadingBtn_ids).isShown());
    }

    @Test
    public void moreLoadsTheNextPage() throws IOException {
        // Nine more orders make 11 in total, one more than the first page of 10, so the more
        // button has to appear.
        for (int i = 0; i < 9; i++) {
            placeOrder("gid://shopify/ProductVariant/101");
        }
        HomeActivity home = signedIn();
        // The first page holds 10 rows, and the newest is order 1011 (1002 + 9).
        assertTrue(text(orders(home, 10).getChildAt(0), R.id.orderDateNoTv_ids).endsWith("( Order No:  1011)"));
        assertTrue(find(home, R.id.moreLoadingBtn_ids).isShown());
        click(home, R.id.moreLoadingBtn_ids);
        // Once the button hides, the last page has been added, and the list should hold all 11
        // rows.
        waitFor(() -> !find(home, R.id.moreLoadingBtn_ids).isShown());
        rows(home, R.id.myOrderRecycler_ids, 11);
    }

    @Test
    public void anOrderOfAnItemWithoutAPictureIsListed() throws IOException {
        // the bottle's variant has no image of its own
        placeOrder("gid://shopify/ProductVariant/1201");
        HomeActivity home = signedIn();
        // Three rows are expected: the two seeded orders and the new one, which is at the top.
        assertEquals("Glass Tonic Bottle", text(orders(home, 3).getChildAt(0), R.id.titleTv_ids));
    }

    @Test
    public void noOrdersSaysSoAndGoesBack() {
        // A new customer is created and logged in, so the list comes back empty. The access token
        // from customerLogin is passed to open, which starts the home screen as that customer.
        call(MyApp.mGraphClientInstance().mutateGraph(StoreFrontQuery.createUser("ren@mail.example", "secret456", "Ren", "Ito")));
        String token = call(MyApp.mGraphClientInstance().mutateGraph(StoreFrontQuery.customerLogin("ren@mail.example", "secret456")))
                .getCustomerAccessTokenCreate().getCustomerAccessToken().getAccessToken();
        HomeActivity home = open(token);
        // The test waits for the user name before clicking, so the account screen has finished
        // loading.
        waitFor(() -> text(home, R.id.userNameTv_ids).equals("Ren"));
        click(home, R.id.myOrderTv_ids);
        // The first AlertDialog among the shown dialogs is taken, rather than simply the latest
        // dialog.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof AlertDialog));
        AlertDialog none = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof AlertDialog).findFirst().get();
        assertEquals("No order found!", text(none, android.R.id.message));
        // Pressing OK leaves the orders screen: the list drops out of the view hierarchy and the
        // account screen with the user name shows again.
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(home, R.id.myOrderRecycler_ids) == null);
        assertTrue(find(home, R.id.userNameTv_ids).isShown());
    }

    /** Places an order of one of the variant for the known customer as the shop's web checkout does: checkout, customer, "thank you" page. */
    private static void placeOrder(String variant) throws IOException {
        // Creates a checkout for one unit of the variant.
        Storefront.Checkout checkout = call(MyApp.mGraphClientInstance().mutateGraph(
                StoreFrontQuery.createCheckoutSingleItem(new ID(variant), 1))).getCheckoutCreate().getCheckout();
        // getShippingRates is given the checkout id and AccountTab.TOKEN, which is the customer
        // step of the order.
        call(MyApp.mGraphClientInstance().mutateGraph(StoreFrontQuery.getShippingRates(checkout.getId(), AccountTab.TOKEN)));
        // Opening the checkout's web URL plus "/thank_you" completes the order on the server. The
        // stream is only opened and closed, never read.
        new URL(checkout.getWebUrl() + "/thank_you").openStream().close();
    }

    private static <T> T call(GraphCall<T> call) {
        // The AtomicReference carries the result from the client's callback thread to the test
        // thread, which polls it.
        AtomicReference<GraphCallResult<T>> result = new AtomicReference<>();
        call.enqueue(r -> {
            result.set(r);
            return null;
        });
        waitFor(() -> result.get() != null);
        // The cast assumes success, so a failed call ends the test with a ClassCastException here.
        return ((GraphCallResult.Success<T>) result.get()).getResponse().getData();
    }
}
