/*
 * Robolectric tests of the signed-in Account tab. They reach it through AccountTab's signedIn or
 * expired helpers and then assert on its views, toasts and dialogs. A StorefrontTestSupport rule
 * is in place for each test, and waitFor lets the asynchronous shop replies land before checks
 * run.
 */
package com.galvitro.shojotonics.Account.Fragment;

import static com.galvitro.shojotonics.Account.Fragment.AccountTab.click;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.find;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.rows;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.signedIn;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.text;
import static com.galvitro.shojotonics.StorefrontTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.UiUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Account tab signed in: the overview, the shop's pages, log out. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActiveTest {
    /**
     * A JUnit rule, so every test in this class runs with it set up.
     */
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    @Test
    public void overviewShowsTheCustomerAndTheBlogEntry() {
        HomeActivity home = signedIn();
        assertEquals("My Account", text(home, R.id.toolBarTitleTv_ids));
        // The short-name view holds two letters while the name view holds the first name alone.
        assertEquals("MS", text(home, R.id.userSortNameTv_ids));
        assertEquals("Mika", text(home, R.id.userNameTv_ids));
        assertTrue(find(home, R.id.blogTv_ids).isShown());
    }

    @Test
    public void aTokenNoCustomerHasAsksToLogIn() {
        // The expired helper already waited for a toast, so the latest toast is the one this
        // screen showed.
        HomeActivity home = AccountTab.expired();
        assertEquals("Please login first!", ShadowToast.getTextOfLatestToast().toString());
        // The name view stays empty when the token matches no customer.
        assertEquals("", text(home, R.id.userNameTv_ids));
    }

    @Test
    public void theShopsPagesAreListedAndOpenWithTheirText() {
        HomeActivity home = signedIn();
        // rows waits until the adapter holds exactly three pages and at least one row is laid out.
        RecyclerView pages = rows(home, R.id.myPagesRecycler_ids, 3);
        assertEquals("About Us", ((TextView) pages.getChildAt(0)).getText().toString());
        assertEquals("Contact", ((TextView) pages.getChildAt(2)).getText().toString());

        // Opens the middle page, which arrives as a dialog.
        pages.getChildAt(1).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        // The dialog's text fills in only after the page body has been fetched, so the test waits
        // for it before checking title and text.
        waitFor(() -> text(page, R.id.pageDescriptionTv_ids).length() > 0);
        assertEquals("FAQ", text(page, R.id.pageTitleTv_ids));
        assertTrue(text(page, R.id.pageDescriptionTv_ids).contains("How long do tonics keep? A week in the fridge."));
    }

    @Test
    public void logOutAsksFirstThenForgetsTheTokenAndShowsSignIn() {
        HomeActivity home = signedIn();
        click(home, R.id.logoutTv_ids);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to Logout?", shadowOf(ask).getMessage().toString());
        // Cancelling the question must leave the stored token untouched.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(AccountTab.TOKEN, UiUtil.getCustomerToken(home));

        click(home, R.id.logoutTv_ids);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The signed-out screen replaces the account screen, so the sign-in button may not exist
        // until then.
        waitFor(() -> find(home, R.id.logInBtn_ids) != null);
        assertEquals("", UiUtil.getCustomerToken(home));
        assertTrue(find(home, R.id.logInBtn_ids).isShown());
    }
}
