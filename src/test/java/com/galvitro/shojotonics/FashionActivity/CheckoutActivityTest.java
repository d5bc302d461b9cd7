/*
 * Runs CheckoutActivity against the storefront server, with the cart filled through
 * MyCartActivityTest.store. Screen reading and form filling use helpers imported from AccountTab
 * and ProductDetailsDialogTest. open stores a currency symbol and a customer token, adds two cart
 * lines and builds the activity; the tests then read the screen through those helpers. Where a
 * result lives only on the server, shippingAddressLine2 queries the shop for it. The tests cover a
 * paid order with a picked rate, an address switch that yields a new checkout, refusals for a
 * signed-out user and an expired token, and adding an address when none exists.
 */
package com.galvitro.shojotonics.FashionActivity;

import static com.galvitro.shojotonics.Account.Fragment.AccountTab.EXPIRED_TOKEN;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.TOKEN;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.dialog;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.fillTheAddressForm;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.rows;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.text;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.toast;
import static com.galvitro.shojotonics.FashionDialog.ProductDetailsDialogTest.payOnTheWeb;
import static com.galvitro.shojotonics.MyCart.Fragment.MyCartActivityTest.store;
import static com.galvitro.shojotonics.StorefrontTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.CarteasyDatabase.Carteasy;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;
import com.shopify.graphql.support.ID;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** The native checkout, started as an activity. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();
    /**
     * Only open sets checkout and screen, and each test calls open before using them.
     */
    private CheckoutActivity checkout;
    private View screen;

    /** Two items in the cart, the given token stored, and the checkout started. */
    private void open(String token) {
        // No HomeActivity is started here to store the symbol, so it is saved directly.
        UiUtil.saveCurrencySymbol(RuntimeEnvironment.getApplication(), "$");
        // The tests pass TOKEN, EXPIRED_TOKEN or an empty string here, and each leads to a
        // different screen.
        UiUtil.saveCustomerToken(RuntimeEnvironment.getApplication(), token);
        // Two cart lines: the T-Shirt with options M and Pink at 24.00, quantity 2, and the Tonic
        // without options at 7.25, quantity 1; the subtotal below follows from these.
        store("gid://shopify/ProductVariant/1003", "Shojo Logo T-Shirt", "24.00", "2", "M", "Pink", "gid://shopify/Product/10");
        store("gid://shopify/ProductVariant/201", "Matcha Mint Tonic", "7.25", "1", "null", "null", "gid://shopify/Product/2");
        checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        // screen is the window's decor view, the root the text, rows and toast helpers search
        // from.
        screen = checkout.getWindow().getDecorView();
    }

    /** The shipping rates once listed. */
    private RecyclerView rates() {
        // Two is the number of shipping rates the tests expect, Standard and Express.
        return rows(screen, R.id.shippingOptionsRecycler_ids, 2);
    }

    @Test
    public void theCartIsCheckedOutToTheDefaultAddressWithAPickedRate() {
        open(TOKEN);
        RecyclerView rates = rates();
        // The count shows cart lines, 2, not the total quantity, 3.
        assertEquals("2", text(screen, R.id.cartCountTv_ids));
        assertEquals(2, ((RecyclerView) checkout.findViewById(R.id.myCartItemRecycler_ids)).getAdapter().getItemCount());
        assertEquals("M", checkout.myCartModels_all.get(0).getFirstVariant());
        assertEquals("Mika Sato", text(screen, R.id.usernameTv_ids));
        assertEquals("12 Cherry Lane, Portland, Oregon", text(screen, R.id.shippingAddressTv_ids));
        assertEquals("97201, United States", text(screen, R.id.zipCountryTv_ids));
        // The second address line is not shown on screen, so it is read from the checkout the shop
        // holds.
        assertEquals("Apt 4", shippingAddressLine2(checkout.checkoutID));
        // 2 × 24.00 + 7.25, and 5 % tax
        assertEquals("$55.25", text(screen, R.id.subTotalValueTv_ids));
        // 55.25 × 1.05 = 58.0125, shown rounded to $58.01.
        assertEquals("$58.01", text(screen, R.id.totalValueTv_ids));
        assertEquals("$5.00 Standard Shipping", text(rates.getChildAt(0), R.id.shippingChargeTv_ids));
        assertEquals("$15.00 Express Shipping", text(rates.getChildAt(1), R.id.shippingChargeTv_ids));
        // Before any rate is picked, placing the order is refused with this message.
        assertEquals("Please select any shipping rates.", toast(screen, R.id.placeOrderBtn_ids));

        // Row 1 is Express Shipping at $15.00.
        rates.getChildAt(1).findViewById(R.id.selectShippingRadio_ids).performClick();
        // the rows use the id of the screen's shipping charge too
        assertEquals("$15.00", checkout.shippingChargeTv.getText().toString());
        // The total updates asynchronously, so it is awaited: 58.01 + 15.00 = 73.01, with tax
        // applied to the subtotal only.
        waitFor(() -> text(screen, R.id.totalValueTv_ids).equals("$73.01"));

        checkout.findViewById(R.id.placeOrderBtn_ids).performClick();
        // payOnTheWeb takes the payment through the web dialog of the given class. After that the
        // dialog must be closed, Carteasy's cart empty and the count back to zero.
        Dialog web = payOnTheWeb(CheckoutActivity.openWebViewUrlDialog.class);
        assertEquals("Payment done successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isShowing());
        assertEquals(0, new Carteasy().ViewAll(checkout).size());
        assertEquals("0", text(screen, R.id.cartCountTv_ids));
        // The latest dialog must be the showing thanks page, and its continue button both starts
        // HomeActivity and finishes the checkout.
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks instanceof CheckoutActivity.ThanksPageDialog && thanks.isShowing());
        assertEquals("Thanks for using Shopify App! \uD83D\uDE0A", text(thanks, R.id.thanksTv_ids));
        thanks.findViewById(R.id.continueShoppingBtn_ids).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void anotherAddressPickedGetsANewCheckout() {
        open(TOKEN);
        rates();
        // The first checkout id is kept so the wait below can see it replaced after the address
        // change.
        ID first = checkout.checkoutID;
        // The edit icon opens a sheet listing the customer's two saved addresses.
        Dialog sheet = dialog(screen, R.id.editNewAddressIcon_ids);
        RecyclerView addresses = rows(sheet, R.id.mailingAddressRecycler_ids, 2);
        assertEquals("12 Cherry Lane, Portland", text(addresses.getChildAt(0), R.id.addressTv_ids));
        // Picking the second address closes the sheet and rewrites the address texts, and the
        // checkoutID changes once the new checkout has been created.
        addresses.getChildAt(1).findViewById(R.id.selectMailingAddRadio_ids).performClick();

        assertFalse(sheet.isShowing());
        assertEquals("3-1 Sakura Dori, Osaka, Osaka", text(screen, R.id.shippingAddressTv_ids));
        assertEquals("530-0001, Japan", text(screen, R.id.zipCountryTv_ids));
        waitFor(() -> !first.equals(checkout.checkoutID));
        assertEquals("Room 5", shippingAddressLine2(checkout.checkoutID));
    }

    /** The second address line of the checkout's shipping address, as the shop holds it. */
    private String shippingAddressLine2(ID checkoutID) {
        // The id goes straight into the GraphQL text; the node query with a Checkout fragment asks
        // only for address2.
        String query = "{ node(id: \"" + checkoutID + "\") { ... on Checkout { shippingAddress { address2 } } } }";
        try {
            // Plain HTTP POST to /api/graphql on the shop domain, carrying the storefront access
            // token header the app's own resources hold.
            HttpURLConnection post = (HttpURLConnection) new URL("http://" + checkout.getString(R.string.shop_domain) + "/api/graphql").openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/json");
            post.setRequestProperty("X-Shopify-Storefront-Access-Token", checkout.getString(R.string.storefront_access_token));
            // Writing the body sends the request that setDoOutput turned into a POST; the JSON
            // body carries the text under "query".
            post.getOutputStream().write(new JSONObject().put("query", query).toString().getBytes(StandardCharsets.UTF_8));
            String answer = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // optString returns an empty string when address2 is absent, while a missing data,
            // node or shippingAddress object throws JSONException.
            return new JSONObject(answer).getJSONObject("data").getJSONObject("node").getJSONObject("shippingAddress").optString("address2");
        } catch (IOException | JSONException e) {
            // A network or parse failure becomes an AssertionError, so the calling test fails
            // without declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void signedOutAsksToLogInAndLoadsNoAddress() {
        // With no token the refusal toast is shown at once; the cart still counts two lines and
        // the address section stays GONE.
        open("");
        assertEquals("Login first for checkout!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(screen, R.id.cartCountTv_ids));
        assertEquals(View.GONE, checkout.findViewById(R.id.shippingAddressLayout_ids).getVisibility());
        assertEquals("Please select any shipping rates.", toast(screen, R.id.placeOrderBtn_ids));
    }

    @Test
    public void anExpiredTokenAsksToLogIn() {
        open(EXPIRED_TOKEN);
        // The expired token is only refused once the server answers, so unlike the signed-out case
        // the toast is awaited.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Login first for checkout!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, checkout.findViewById(R.id.shippingAddressLayout_ids).getVisibility());
    }

    @Test
    public void withoutADefaultAddressTheFormAddsOneAndTheCheckoutGoesOn() {
        // The two saved addresses are deleted one at a time, each awaited until its callback bumps
        // the counter, so the customer has none when the checkout opens. The callback counts any
        // result, success or not.
        AtomicInteger deleted = new AtomicInteger();
        for (String address : new String[]{"gid://shopify/MailingAddress/1", "gid://shopify/MailingAddress/2"}) {
            int before = deleted.get();
            MyApp.mGraphClientInstance().mutateGraph(StoreFrontQuery.deleteAddress(new ID(address), TOKEN)).enqueue(result -> deleted.incrementAndGet());
            waitFor(() -> deleted.get() > before);
        }
        open(TOKEN);
        // The add-address button shows up only once the empty address list has come back.
        waitFor(() -> checkout.findViewById(R.id.addNewAddressBtn1_ids).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, checkout.findViewById(R.id.shippingAddressLayout_ids).getVisibility());

        // The form opened from the add button is filled by the shared AccountTab helper and then
        // submitted.
        Dialog form = dialog(screen, R.id.addNewAddressBtn1_ids);
        fillTheAddressForm(form);
        assertEquals("Address create successfully", toast(form, R.id.addAddressBtn_ids));
        assertFalse(form.isShowing());
        // Awaiting the two rates shows the checkout went on with the new address, whose name then
        // heads the screen while the add button is hidden again.
        rates();
        assertEquals("Ai Ono", text(screen, R.id.usernameTv_ids));
        assertEquals(View.GONE, checkout.findViewById(R.id.addNewAddressBtn1_ids).getVisibility());
    }
}
