/*
 * Robolectric tests of the personal info screen reached from the signed-in Account tab. Most tests
 * start from personalInfo, which opens the screen and waits for the profile to load. They then
 * switch edit mode on, change fields and read back toasts and field states through the AccountTab
 * helpers. One test uses a token no customer has to check the failure path.
 */
package com.galvitro.shojotonics.Account.Fragment;

import static com.galvitro.shojotonics.Account.Fragment.AccountTab.click;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.dialog;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.expired;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.fillNamingEachEmptyField;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.find;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.signedIn;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.text;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.toast;
import static com.galvitro.shojotonics.Account.Fragment.AccountTab.type;
import static com.galvitro.shojotonics.StorefrontTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.StorefrontTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Personal info, and password recovery from it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    @Rule
    public StorefrontTestSupport storefront = new StorefrontTestSupport();

    /**
     * Signs in, opens personal info and waits for the email field to fill, which marks the profile
     * as loaded.
     */
    private static HomeActivity personalInfo() {
        HomeActivity home = signedIn();
        click(home, R.id.personalInfoTv_ids);
        waitFor(() -> text(home, R.id.emailIDEt_ids).length() > 0);
        return home;
    }

    @Test
    public void editingSavesTheProfileInTheShop() {
        HomeActivity home = personalInfo();
        assertEquals("Sato", text(home, R.id.lastNameEt_ids));
        // Fields start read-only; only the edit-mode button enables them.
        assertFalse(find(home, R.id.lastNameEt_ids).isEnabled());
        click(home, R.id.editModeON_ids);
        assertTrue(find(home, R.id.lastNameEt_ids).isEnabled());
        type(home, R.id.lastNameEt_ids, "Tanaka");
        // A successful save both shows the toast and returns the fields to read-only.
        assertEquals("Profile update successfully", toast(home, R.id.saveChangeBtn_ids));
        assertFalse(find(home, R.id.lastNameEt_ids).isEnabled());

        // Leaving and reopening the screen makes it load the profile again, so the new last name
        // is read back from the shop rather than from the edited field.
        click(home, R.id.backMeIcon_ids);
        click(home, R.id.personalInfoTv_ids);
        waitFor(() -> text(home, R.id.lastNameEt_ids).equals("Tanaka"));
    }

    @Test
    public void aRefusedEmailIsShownNotReportedAsSaved() {
        HomeActivity home = personalInfo();
        click(home, R.id.editModeON_ids);
        type(home, R.id.emailIDEt_ids, "mika@shop");
        // The shop's own reason for refusing the email is shown instead of the success message.
        assertEquals("Email is invalid", toast(home, R.id.saveChangeBtn_ids));
    }

    @Test
    public void aTokenNoCustomerHasAsksToLogInAndEndsTheProgress() {
        HomeActivity home = expired();
        assertEquals("Please login first!", toast(home, R.id.personalInfoTv_ids));
        // On the failure path the progress view must be hidden and the main layout shown, not left
        // loading.
        assertFalse(find(home, R.id.dataProgress_ids).isShown());
        assertTrue(find(home, R.id.personalMainLay_ids).isShown());
    }

    @Test
    public void savingNamesTheFirstEmptyField() {
        HomeActivity home = personalInfo();
        click(home, R.id.editModeON_ids);
        // Clearing all three fields lets each press of the button stop at the next empty one in
        // order.
        type(home, R.id.firstNameEt_ids, "");
        type(home, R.id.lastNameEt_ids, "");
        type(home, R.id.emailIDEt_ids, "");
        // The email value is blank because the loop ends after checking its message; nothing is
        // saved.
        fillNamingEachEmptyField(home, R.id.editModeOFF_ids, new int[]{R.id.firstNameEt_ids, R.id.lastNameEt_ids, R.id.emailIDEt_ids},
                new String[]{"Mika", "Sato", ""}, "Please fill first name", "Please fill last name", "Please fill email ID");
    }

    @Test
    public void changePasswordOpensPasswordRecovery() {
        HomeActivity home = personalInfo();
        // The recover button exists only in the password recovery dialog, so finding it there
        // shows the right dialog opened.
        assertNotNull(find(dialog(home, R.id.changePasswordTv_ids), R.id.recoverBtn_ids));
    }
}
