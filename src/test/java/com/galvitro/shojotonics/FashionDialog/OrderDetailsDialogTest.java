/*
 * Opens an order's details dialog from a signed-in customer's orders list and checks the order
 * number, line items, shipping address, money totals, tracking link and status timeline. order()
 * sets the currency symbol, opens the orders screen and expects two rows. It then taps the chosen
 * row and waits for the dialog's layout to be shown. The home field keeps the activity so a test
 * can read the intent it started. Two customers are used: the default one from signedIn(), and one
 * opened by ren() with an access token. Between them their orders cover a discount, missing
 * tracking, a missing address and a deleted item.
 */
package com.galvitro.shojotonics.FashionDialog;

import static com.galvitro.shojotonics.Account.Fragment.AccountTab.click;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.open;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.rows;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.signedIn;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.text;
import static com.galvitro.shojotonics.StorefrontTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.UiUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An order's details, opened from my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsDialogTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    private HomeActivity home;

    /**
     * Uses the default signed-in customer; in its list row 1 is order 1001 and row 0 is order
     * 1002.
     */
    private Dialog order(int row) {
        return order(signedIn(), row);
    }

    private Dialog order(HomeActivity signedIn, int row) {
        home = signedIn;
        // the symbol the home tab stores from the shop's money format
        UiUtil.saveCurrencySymbol(home, "$");
        click(home, R.id.myOrderTv_ids);
        // The orders list is expected to hold two rows before the chosen row is tapped.
        rows(home, R.id.myOrderRecycler_ids, 2).getChildAt(row).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // isShown needs the layout and all its parents visible, so this waits for the loaded
        // dialog and not just its creation.
        waitFor(() -> details.findViewById(R.id.orderDetailsLay_ids).isShown());
        return details;
    }

    @Test
    public void detailsShowItemsAddressTotalsTrackingAndTimeline() {
        // The money figures below agree: 2 x 6.50 + 24.00 = 37.00, 10% of it is 3.70, 5% tax on
        // the remaining 33.30 is 1.665, which rounds to 1.67, and 33.30 + 5.00 + 1.67 = 39.97.
        Dialog details = order(1);
        assertEquals("Order ID - 1001", text(details, R.id.orderIDTv_ids));
        View item = rows(details, R.id.orderLineItemRecycler_ids, 2).getChildAt(1);
        assertEquals("Ginger Lemon Tonic | Size : 250 ml | Qty: 2 | Price: $6.50", text(item, R.id.itemNameTv_ids) + " | "
                + text(item, R.id.variantNameTv_ids) + " | " + text(item, R.id.itemQtyTv_ids) + " | " + text(item, R.id.itemPriceTv_ids));
        assertEquals("Mika Sato | 12 Cherry Lane Portland Oregon | United States - 97201", text(details, R.id.usernameTv_ids) + " | "
                + text(details, R.id.addressViewOneTv_ids) + " | " + text(details, R.id.addressViewTwoTv_ids));
        // 2 x 6.50 + 24.00, 10% off, shipping, 5% tax
        assertEquals("$37.00 $3.70 $5.00 $39.97", text(details, R.id.subTotalPriceTv_ids) + " " + text(details, R.id.discountTv_ids)
                + " " + text(details, R.id.shippingFeeTv_ids) + " " + text(details, R.id.totalAmountTv_ids));
        assertEquals("UPS #1Z999AA10123456784", text(details, R.id.companyNumberTv_ids));
        assertTrue(text(details, R.id.fulfilledDateTv_ids).startsWith("Fulfilled "));
        // Nine status entries are expected; only the first row's message and time are checked.
        View status = rows(details, R.id.orderStatusRecycler_ids, 9).getChildAt(0);
        assertEquals("Item has reached courier facility at New Delhi | 2017-02-11 21:00",
                text(status, R.id.statusMsgTv_ids) + " | " + text(status, R.id.timeDateTv_ids));

        click(details, R.id.trackShipmentTv_ids);
        // The started activity's data is the tracking link, which ends in the tracking number
        // shown in the dialog.
        assertEquals("https://tracking.example/1Z999AA10123456784", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void anOrderWithoutDiscountOrFulfilmentShowsNeither() {
        Dialog details = order(0);
        assertEquals("Order ID - 1002", text(details, R.id.orderIDTv_ids));
        // Without a discount the discount line still reads as a zero amount, and the tracking
        // layout stays hidden.
        assertEquals("$0.0", text(details, R.id.discountTv_ids));
        assertFalse(details.findViewById(R.id.trackingLay_ids).isShown());
    }

    /** Ren Ito, the shop's other customer, signed in with her access token. */
    private static HomeActivity ren() {
        // The token string is passed as it stands; waiting for a non-empty user name confirms this
        // customer's profile has loaded before any order is opened.
        HomeActivity home = open("d161ta10123456789abcdef012345678");
        waitFor(() -> text(home, R.id.userNameTv_ids).length() > 0);
        return home;
    }

    @Test
    public void aDigitalOrderWithADeletedItemAndNoTrackingShows() {
        // no shipping address; the variant of its first item is gone, the other has no picture;
        // fulfilled without tracking
        Dialog details = order(ren(), 1);
        assertEquals("Order ID - 901", text(details, R.id.orderIDTv_ids));
        // Both line items stay in the list even though one item's variant no longer exists.
        assertEquals(2, rows(details, R.id.orderLineItemRecycler_ids, 2).getAdapter().getItemCount());
        // Without a shipping address the name field holds only blank text, so it is trimmed before
        // comparing.
        assertEquals("", text(details, R.id.usernameTv_ids).trim());
        assertFalse(details.findViewById(R.id.trackingLay_ids).isShown());
    }

    @Test
    public void aFixedAmountDiscountShowsItsAmount() {
        // Expected totals: 2 x 7.25 = 14.50, less 5.00 gives 9.50, 5% tax adds 0.475, which rounds
        // to 0.48, for 9.98.
        Dialog details = order(ren(), 0);
        assertEquals("Order ID - 902", text(details, R.id.orderIDTv_ids));
        // 2 x 7.25 less 5.00, no shipping, 5% tax
        assertEquals("$14.50 $5.00 $9.98", text(details, R.id.subTotalPriceTv_ids) + " " + text(details, R.id.discountTv_ids)
                + " " + text(details, R.id.totalAmountTv_ids));
    }
}
