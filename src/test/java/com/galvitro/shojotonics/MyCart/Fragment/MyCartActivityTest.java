/*
 * Robolectric tests of MyCartActivity. Before each test, two items are seeded into the Carteasy
 * store and the activity is built. The tests then check the list, the total and the count,
 * changing a quantity, deleting with a confirmation, opening an item, checking out on the web and
 * going home. row and items idle the main looper before reading, so posted list updates are
 * applied first. stored reads the persisted Carteasy data directly, which lets a test tell what
 * the activity saved apart from what it shows. The shop name and currency symbol saved in setup
 * feed the total text and the thanks message.
 */
package com.galvitro.shojotonics.MyCart.Fragment;

import static com.galvitro.shojotonics.FashionDialog.ProductDetailsDialogTest.payOnTheWeb;
import static com.galvitro.shojotonics.Home.Fragment.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.CarteasyDatabase.Carteasy;
import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.FashionDialog.ProductDetailsDialog;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.UiUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCartActivityTest {
    /**
     * Starts the local storefront server and fresh shop data for each test, which the product
     * dialog and the web checkout talk to.
     */
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();
    /**
     * cart and screen are set anew before every test. screen is the window's decor view, so text()
     * can search the whole window rather than only the content layout.
     */
    private MyCartActivity cart;
    private View screen;

    /** Two items, stored as product details stores them, and the cart opened from a cart icon. */
    @Before
    public void openTheCart() {
        // Both settings are saved before the activity is built, because its first render already
        // shows "$" in the total.
        Context app = RuntimeEnvironment.getApplication();
        UiUtil.saveShopName(app, "Shojo Tonics");
        UiUtil.saveCurrencySymbol(app, "$");
        // The T-shirt has the options M and Pink and a quantity of 2. With the tonic this gives 2
        // × 24.00 + 1 × 7.25 = 55.25, the total asserted later.
        store("gid://shopify/ProductVariant/1003", "Shojo Logo T-Shirt", "24.00", "2", "M", "Pink", "gid://shopify/Product/10");
        // Both options are the text "null", and the cart must show an empty options line for them.
        store("gid://shopify/ProductVariant/201", "Matcha Mint Tonic", "7.25", "1", "null", "null", "gid://shopify/Product/2");
        // setup() drives the activity through create, start and resume, so the list is bound from
        // the seeded store before any test step runs.
        cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        screen = cart.getWindow().getDecorView();
    }

    /** Stores an item in the cart as product details stores it. */
    public static void store(String variant, String name, String price, String qty, String first, String second, String product) {
        // Every field is added under the variant id, so the variant id is what groups the eight
        // values into one cart item.
        Carteasy carteasy = new Carteasy();
        carteasy.add(variant, "product_name", name);
        carteasy.add(variant, "product_price", price);
        carteasy.add(variant, "product_qty", qty);
        carteasy.add(variant, "first_variant", first);
        carteasy.add(variant, "second_variant", second);
        // Every seeded item uses the same picture URL on localhost.
        carteasy.add(variant, "product_picture", "http://localhost:8765/images/coral.png");
        carteasy.add(variant, "product_id", product);
        carteasy.add(variant, "product_variant_id", variant);
        // commit and persistData run with the application context before the activity is built, so
        // the item is already stored when the cart loads.
        carteasy.commit(RuntimeEnvironment.getApplication());
        carteasy.persistData(RuntimeEnvironment.getApplication(), true);
    }

    /** A row of the list as shown once the screen has caught up. */
    private View row(int position) {
        // Idling first applies queued adapter updates. Without it, the view holder could be
        // missing (null) or could still show old values.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) cart.findViewById(R.id.myCartRecycler_ids)).findViewHolderForAdapterPosition(position).itemView;
    }

    private int items() {
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the items left in Carteasy's stored data, not the rows on screen.
        return new Carteasy().ViewAll(cart).size();
    }

    private String stored(int item, String key) {
        // String.valueOf turns a missing value into the text "null" instead of throwing.
        return String.valueOf(new Carteasy().ViewAll(cart).get(item).get(key));
    }

    @Test
    public void theCartListsItsItemsWithTheirOptionsAndTheTotal() {
        // "2 Items" counts products, not units; the total is 24.00 × 2 + 7.25 = 55.25.
        assertEquals("2 Items: Total $55.25", text(screen, R.id.totalPriceTv_ids));
        assertEquals("2", text(screen, R.id.cartCountTv_ids));
        assertEquals("Shojo Logo T-Shirt", text(row(0), R.id.itemTitleTv_ids));
        // The two options are joined with " / ".
        assertEquals("M / Pink", text(row(0), R.id.colorSizeTv_ids));
        assertEquals("$24.00", text(row(0), R.id.priceTv_ids));
        assertEquals("2", text(row(0), R.id.qtyTxt_ids));
        // a product without options shows none
        assertEquals("", text(row(1), R.id.colorSizeTv_ids));
    }

    @Test
    public void aNewQuantityIsStoredAndCounted() {
        // popLayout opens a popup whose content is a ListView of quantities; it is read from the
        // latest popup window.
        row(1).findViewById(R.id.popLayout_ids).performClick();
        ListView quantities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picking position 2 gives quantity 3, as the next assertion shows, so the list starts at
        // 1.
        quantities.performItemClick(null, 2, 2);
        assertEquals("3", stored(1, "product_qty"));
        assertEquals("3", text(row(1), R.id.qtyTxt_ids));
        // The total is 48.00 + 3 × 7.25 = 69.75. The item count stays at 2 because it counts
        // products.
        assertEquals("2 Items: Total $69.75", text(screen, R.id.totalPriceTv_ids));
    }

    @Test
    public void anItemIsRemovedOnlyOnceConfirmed() {
        // The first delete is cancelled to prove that the icon alone removes nothing.
        row(0).findViewById(R.id.deleteIcon_ids).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(cart.getString(R.string.delete_item_msg), ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the dialog, and both items must still be stored.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, items());

        row(0).findViewById(R.id.deleteIcon_ids).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The T-shirt is gone, so the tonic moves to index 0 in the stored data.
        assertEquals(1, items());
        assertEquals("Matcha Mint Tonic", stored(0, "product_name"));
        // The label keeps "Items" even for one item; the total is now just 7.25.
        assertEquals("1 Items: Total $7.25", text(screen, R.id.totalPriceTv_ids));
        assertEquals("1", text(screen, R.id.cartCountTv_ids));
    }

    @Test
    public void anItemOpensItsProduct() {
        // Clicking a row opens ProductDetailsDialog. The test waits for mainLayout to become
        // visible, because the dialog shows it only once the product has loaded.
        row(0).performClick();
        ProductDetailsDialog product = (ProductDetailsDialog) ShadowDialog.getLatestDialog();
        StorefrontTestSupport.waitFor(() -> product.findViewById(R.id.mainLayout_ids).getVisibility() == View.VISIBLE);
        assertEquals("Shojo Logo T-Shirt", text(product.getWindow().getDecorView(), R.id.titleTv1_ids));
    }

    @Test
    public void checkingOutOnTheWebClearsTheCartAndThanks() {
        cart.findViewById(R.id.checkoutBtn_ids).performClick();
        // payOnTheWeb, shared with the product details tests, is given the cart's web view dialog
        // class and returns that dialog once payment has gone through.
        Dialog web = payOnTheWeb(MyCartActivity.openWebViewUrlDialog.class);

        // After payment the toast shows, the web dialog closes, the store is emptied, the count
        // reads 0 and the thanks dialog is shown.
        assertEquals("Payment done successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isShowing());
        assertEquals(0, items());
        assertEquals("0", text(screen, R.id.cartCountTv_ids));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks instanceof MyCartActivity.ThanksPageDialog && thanks.isShowing());
        // The thanks text uses the shop name saved in setup.
        assertEquals("Thanks for using Shojo Tonics \uD83D\uDE0A", text(thanks.getWindow().getDecorView(), R.id.thanksTv_ids));
        thanks.findViewById(R.id.continueShoppingBtn_ids).performClick();
        // Continue shopping in the thanks dialog starts HomeActivity and finishes the cart.
        assertEquals(HomeActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void continueShoppingGoesHome() {
        // The cart screen has its own continue-shopping button, which has the same effect as the
        // one in the thanks dialog.
        cart.findViewById(R.id.continueShoppingBtn_ids).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cart.isFinishing());
    }
}
