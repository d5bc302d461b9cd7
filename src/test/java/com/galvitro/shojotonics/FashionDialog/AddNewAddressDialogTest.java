/*
 * Opens the address form over a signed-in customer's shipping addresses and fills it with the
 * AccountTab helpers. It then checks the two outcomes of saving. On success there is a toast, the
 * form closes and the list gains one more row. With the storefront stopped there is an error toast
 * and the form stays open.
 */
package com.galvitro.shojotonics.FashionDialog;

import static com.galvitro.shojotonics.Account.Fragment.AccountTab.click;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.fillTheAddressForm;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.rows;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.signedIn;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.text;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.toast;
import static com.galvitro.shojotonics.StorefrontTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitro.shojotonics.Account.Fragment.ShippingAddressFragment;
import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The address form of the shipping addresses screen, on its own. */
@RunWith(RobolectricTestRunner.class)
public class AddNewAddressDialogTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    /**
     * Set by form() so the tests can read the address list after saving.
     */
    private HomeActivity home;

    /** The form over the customer's addresses, filled with Ai Ono's address in Toronto. */
    private AddNewAddressDialog form() {
        // The addresses screen is opened and its list is expected to hold two rows before the form
        // is built, because the form is handed that ShippingAddressFragment and a save shows up in
        // its list.
        home = signedIn();
        click(home, R.id.shippingAddressTv_ids);
        rows(home, R.id.myAddressRecycler_ids, 2);
        ShippingAddressFragment addresses = (ShippingAddressFragment) home.getSupportFragmentManager().findFragmentById(R.id.emptyLoginFrame_ids);
        AddNewAddressDialog form = new AddNewAddressDialog(home, home, addresses);
        form.show();
        // The condition is true at once, so this call is made only for what waitFor does before
        // checking, giving the shown dialog a turn before its fields are filled.
        waitFor(() -> true);
        fillTheAddressForm(form);
        return form;
    }

    @Test
    public void aSavedAddressClosesTheFormAndJoinsTheList() {
        AddNewAddressDialog form = form();
        assertEquals("Address create successfully", toast(form, R.id.addAddressBtn_ids));
        assertFalse(form.isShowing());
        // The saved address shows as the third row, index 2, after the two already there.
        assertEquals("1 King St, Toronto", text(rows(home, R.id.myAddressRecycler_ids, 3).getChildAt(2), R.id.addressTv_ids));
    }

    @Test
    public void aFailedCallSaysWhyAndKeepsTheForm() {
        AddNewAddressDialog form = form();
        // The server is stopped only after form(), because loading the address list and opening
        // the form need it.
        storefront.stopServer();
        assertFalse(toast(form, R.id.addAddressBtn_ids).isEmpty());
        waitFor(() -> true);
        assertTrue(form.isShowing());
    }
}
