/*
 * Robolectric tests of the shipping address screen in the Account tab. The addresses helper signs
 * in on its first call and keeps the main screen in a field. Each later call reuses that screen
 * and waits for the list to reach the given row count, so a test can call it again after a change
 * and wait for the reload. Forms and confirmations open as dialogs and report through toasts.
 */
package com.galvitro.shojotonics.Account.Fragment;

import static com.galvitro.shojotonics.Account.Fragment.AccountTab.click;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.dialog;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.expired;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.fillTheAddressForm;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.find;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.rows;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.signedIn;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.text;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.toast;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.type;
import static com.galvitro.shojotonics.StorefrontTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer's shipping addresses. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressFragmentTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    /**
     * JUnit makes a new instance for each test, so this starts null in every test and is shared
     * only by the calls of that one test.
     */
    private HomeActivity home;

    private RecyclerView addresses(int count) {
        // Signs in only once per test; later calls keep the same main screen.
        home = home != null ? home : signedIn();
        // Opens the address screen only when its list is not already shown, so repeated calls do
        // not push it again.
        if (find(home, R.id.myAddressRecycler_ids) == null) {
            click(home, R.id.shippingAddressTv_ids);
        }
        return rows(home, R.id.myAddressRecycler_ids, count);
    }

    @Test
    public void theListMarksTheDefaultAddress() {
        RecyclerView list = addresses(2);
        assertEquals("Mika Sato", text(list.getChildAt(0), R.id.nameTv_ids));
        assertEquals("Oregon, United States, 97201", text(list.getChildAt(0), R.id.countryZipCodeTv_ids));
        // The default address can neither be made default again nor deleted.
        assertFalse(list.getChildAt(0).findViewById(R.id.setAsDefaultTv_ids).isEnabled());
        assertFalse(list.getChildAt(0).findViewById(R.id.deleteTv_ids).isEnabled());
        assertTrue(list.getChildAt(1).findViewById(R.id.setAsDefaultTv_ids).isEnabled());
    }

    @Test
    public void addingTakesCountryAndProvinceFromTheListsAndReloads() {
        addresses(2);
        Dialog form = dialog(home, R.id.addNewAddressBtn_ids);
        Spinner country = form.findViewById(R.id.countrySpinner_ids), province = form.findViewById(R.id.provinceSpinner_ids);
        // Choosing the country reloads the province list, so the test waits for its first entry
        // before choosing a province.
        country.setSelection(1);
        waitFor(() -> "Canada".equals(country.getSelectedItem()) && "Alberta".equals(province.getSelectedItem()));
        // Index 8 of that list is the province that the new row later shows.
        province.setSelection(8);
        fillTheAddressForm(form);
        assertEquals("Address create successfully", toast(form, R.id.addAddressBtn_ids));
        // A successful create closes the form.
        assertFalse(form.isShowing());
        // The list reloads with the new address as the third row.
        assertEquals("Ontario, Canada, M5V 2T6", text(addresses(3).getChildAt(2), R.id.countryZipCodeTv_ids));
    }

    @Test
    public void aTokenNoCustomerHasAsksToLogInAndTheShopsRefusalOfAnAddressIsShown() {
        home = expired();
        assertEquals("Please login first!", toast(home, R.id.shippingAddressTv_ids));
        assertFalse(find(home, R.id.dataProgress_ids).isShown());
        // The form still opens without a valid customer; the refusal comes only when it is sent.
        Dialog form = dialog(home, R.id.addNewAddressBtn_ids);
        fillTheAddressForm(form);
        assertEquals("Customer access token is invalid", toast(form, R.id.addAddressBtn_ids));
        // A refused address keeps the form open so it can be sent again.
        assertTrue(form.isShowing());
    }

    @Test
    public void aListTheNetworkFailsShowsTheErrorAndEndsTheProgress() {
        home = signedIn();
        // With the server stopped, the list request fails at the connection.
        storefront.stopServer();
        assertTrue(toast(home, R.id.shippingAddressTv_ids).contains("refused"));
        assertFalse(find(home, R.id.dataProgress_ids).isShown());
    }

    @Test
    public void editKeepsTheSavedCountryAndProvince() {
        // Editing the first row opens the form filled with that address.
        Dialog form = dialog(addresses(2).getChildAt(0), R.id.editTv_ids);
        assertEquals("Portland", text(form, R.id.cityEt_ids));
        type(form, R.id.cityEt_ids, "Salem");
        assertEquals("Address update successfully", toast(form, R.id.addAddressBtn_ids));
        // addresses(2) finds the list again on each check, because the reload replaces the rows.
        waitFor(() -> text(addresses(2).getChildAt(0), R.id.addressTv_ids).equals("12 Cherry Lane, Salem"));
        // The country and province the address was saved with stay as they were after the edit.
        assertEquals("Oregon, United States, 97201", text(addresses(2).getChildAt(0), R.id.countryZipCodeTv_ids));
    }

    @Test
    public void editingTheOsakaAddressKeepsOsakaJapan() {
        Dialog form = dialog(addresses(2).getChildAt(1), R.id.editTv_ids);
        type(form, R.id.cityEt_ids, "Sakai");
        assertEquals("Address update successfully", toast(form, R.id.addAddressBtn_ids));
        waitFor(() -> text(addresses(2).getChildAt(1), R.id.addressTv_ids).equals("3-1 Sakura Dori, Sakai"));
        assertEquals("Osaka, Japan, 530-0001", text(addresses(2).getChildAt(1), R.id.countryZipCodeTv_ids));
    }

    @Test
    public void deleteAfterConfirmingAndSetAsDefaultReload() {
        View osaka = addresses(2).getChildAt(1);
        // Making the second row the default keeps row order; the test then expects the disabled
        // delete to move to that row.
        assertEquals("Address default successfully", toast(osaka, R.id.setAsDefaultTv_ids));
        waitFor(() -> !addresses(2).getChildAt(1).findViewById(R.id.deleteTv_ids).isEnabled());
        assertTrue(addresses(2).getChildAt(0).findViewById(R.id.deleteTv_ids).isEnabled());

        // Deleting the first row, which is no longer the default, asks for confirmation first.
        AlertDialog ask = (AlertDialog) dialog(addresses(2).getChildAt(0), R.id.deleteTv_ids);
        assertEquals("Address delete successfully", toast(ask.getButton(DialogInterface.BUTTON_POSITIVE)));
        // Only the address made default remains.
        assertEquals("3-1 Sakura Dori, Osaka", text(addresses(1).getChildAt(0), R.id.addressTv_ids));
    }
}
