/*
 * Robolectric tests of the signed-out Account tab: sign in, sign up, password recovery and the
 * policy dialogs. Each test opens the main screen with an empty stored token, which shows the
 * sign-in screen. It then drives the screen through the AccountTab helpers and checks toasts, the
 * screens that follow and the stored token. One test pauses and stops the activity mid-request to
 * check that results still show on return.
 */
package com.galvitro.shojotonics.Account.Fragment;

import static com.galvitro.shojotonics.Account.Fragment.AccountTab.assertListIndentedWithinTheScreen;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.click;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.dialog;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.fillNamingEachEmptyField;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.find;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.open;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.start;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.text;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.toast;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.type;
import static com.galvitro.shojotonics.StorefrontTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;
import com.galvitro.shojotonics.Utility.UiUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Account tab signed out: sign in, sign up, password recovery, policies. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    @Test
    public void signingInStoresTheTokenAndOpensTheAccount() {
        // An empty stored token leaves the tab signed out.
        HomeActivity home = open("");
        type(home, R.id.userEmail_ids, "customer@shop.example");
        type(home, R.id.userPassword_ids, "secret123");
        click(home, R.id.logInBtn_ids);
        // The account screen replaces sign-in, so the name view may be missing until the reply is
        // handled.
        waitFor(() -> find(home, R.id.userNameTv_ids) != null && text(home, R.id.userNameTv_ids).length() > 0);

        assertEquals("Mika", text(home, R.id.userNameTv_ids));
        // Checks only that a token of some length was stored, not its value.
        assertTrue(UiUtil.getCustomerToken(home).length() > 15);
    }

    @Test
    public void signInNeedsBothFieldsAndShowsTheShopsRefusal() {
        HomeActivity home = open("");
        // Each press stops at the first empty field; once both are filled, the press reaches the
        // shop.
        fillNamingEachEmptyField(home, R.id.logInBtn_ids, new int[]{R.id.userEmail_ids, R.id.userPassword_ids},
                new String[]{"customer@shop.example", "wrong-password"}, "Please fill email ID", "Please fill password");
        assertEquals("Unidentified customer", toast(home, R.id.logInBtn_ids));
        // A refused sign-in stores no token.
        assertEquals("", UiUtil.getCustomerToken(home));
    }

    @Test
    public void signingUpGreetsAndReturnsToSignIn() {
        HomeActivity home = open("");
        click(home, R.id.createNewAccountTv_ids);
        type(home, R.id.userEmail11_ids, "ren@mail.example");
        type(home, R.id.passwordEt_ids, "secret456");
        type(home, R.id.fNameEt_ids, "Ren");
        type(home, R.id.lNameEt_ids, "Ito");

        assertEquals("WELCOME Ren", toast(home, R.id.signUpBtn_ids));
        // After sign-up the sign-up screen is removed and the sign-in screen comes back.
        waitFor(() -> find(home, R.id.signUpBtn_ids) == null);
        assertTrue(find(home, R.id.logInBtn_ids).isShown());
        // Signing up does not sign in; no token is stored.
        assertEquals("", UiUtil.getCustomerToken(home));
    }

    @Test
    public void signingUpThenInWhileTheAppIsAwayShowsTheNextScreenOnReturn() {
        // Uses start to keep the controller, so the test can move the activity through pause, stop
        // and resume.
        ActivityController<HomeActivity> app = start("");
        HomeActivity home = app.get();
        click(home, R.id.createNewAccountTv_ids);
        type(home, R.id.userEmail11_ids, "ren@mail.example");
        type(home, R.id.passwordEt_ids, "secret456");
        type(home, R.id.fNameEt_ids, "Ren");
        type(home, R.id.lNameEt_ids, "Ito");
        find(home, R.id.signUpBtn_ids).performClick();
        // The activity is stopped before the shop's reply arrives.
        app.pause().stop();
        // The reply is handled while the activity is away; the sign-up screen still goes.
        waitFor(() -> find(home, R.id.signUpBtn_ids) == null);
        app.restart().resume();
        // The greeting is shown by the time the activity is back.
        assertEquals("WELCOME Ren", ShadowToast.getTextOfLatestToast().toString());
        assertTrue(find(home, R.id.logInBtn_ids).isShown());

        type(home, R.id.userEmail_ids, "ren@mail.example");
        type(home, R.id.userPassword_ids, "secret456");
        find(home, R.id.logInBtn_ids).performClick();
        // The same order is repeated for sign-in: send, stop, let the reply land, then return.
        app.pause().stop();
        waitFor(() -> find(home, R.id.userNameTv_ids) != null);
        app.restart().resume();
        // The account screen shows the new customer's name once the activity is back.
        waitFor(() -> text(home, R.id.userNameTv_ids).equals("Ren"));
    }

    @Test
    public void signUpNamesTheFirstEmptyFieldThenShowsTheShopsRefusal() {
        HomeActivity home = open("");
        click(home, R.id.createNewAccountTv_ids);
        fillNamingEachEmptyField(home, R.id.signUpBtn_ids, new int[]{R.id.userEmail11_ids, R.id.passwordEt_ids, R.id.fNameEt_ids, R.id.lNameEt_ids},
                new String[]{"customer@shop.example", "secret456", "Mika", "Sato"},
                "Please fill email ID", "Please fill password", "Please fill first name", "Please fill last name");
        // With every field filled, the shop refuses an email that is already in use, and its
        // message is shown.
        assertEquals("Email has already been taken", toast(home, R.id.signUpBtn_ids));
    }

    @Test
    public void recoveringThePasswordShowsTheShopsAnswer() {
        HomeActivity home = open("");
        Dialog recover = dialog(home, R.id.forgotPassWordTv_ids);
        // An empty email is caught before any request is made.
        assertEquals("Please fill email ID", toast(recover, R.id.recoverBtn_ids));
        type(recover, R.id.userEmail1_ids, "nobody@mail.example");
        assertEquals("Could not find customer", toast(recover, R.id.recoverBtn_ids));
        // An unknown email keeps the dialog open so another can be typed.
        assertTrue(recover.isShowing());
        type(recover, R.id.userEmail1_ids, "customer@shop.example");
        assertEquals("Check your email inbox", toast(recover, R.id.recoverBtn_ids));
        // A known email closes the dialog after the shop's answer.
        assertFalse(recover.isShowing());
    }

    @Test
    public void policiesShowTheShopsText() {
        HomeActivity home = open("");
        // Each entry pairs a dialog title with the ending its text must have.
        String[][] policies = {{"Privacy Policy", "We never sell them."}, {"Terms Of Services", "within a week."}, {"Refund Policy", "full refund."}};
        int[] links = {R.id.privacyPolicyTv_ids, R.id.termsOfServiceTv_ids, R.id.refundPolicyTv_ids};
        for (int i = 0; i < links.length; i++) {
            Dialog policy = dialog(home, links[i]);
            // The text view is shown only after the policy has been fetched.
            waitFor(() -> find(policy, R.id.policyDescriptionTv_ids).isShown());
            assertEquals(policies[i][0], text(policy, R.id.policyTitleTv_ids));
            assertTrue(text(policy, R.id.policyDescriptionTv_ids).trim().endsWith(policies[i][1]));
            // Closes the dialog so the next click opens a fresh one.
            click(policy, R.id.policyBackDialog_ids);
        }
    }

    @Test
    public void aPolicyListIsIndentedWithinTheScreen() {
        HomeActivity home = open("");
        Dialog policy = dialog(home, R.id.refundPolicyTv_ids);
        waitFor(() -> find(policy, R.id.policyDescriptionTv_ids).isShown());
        TextView body = find(policy, R.id.policyDescriptionTv_ids);
        // The refund policy's HTML list has two items.
        assertListIndentedWithinTheScreen(body, 2);
    }
}
