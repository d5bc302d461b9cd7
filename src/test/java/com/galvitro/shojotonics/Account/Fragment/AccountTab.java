package com.galvitro.shojotonics.Account.Fragment;

import static com.galvitro.shojotonics.StorefrontTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.UiUtil;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Account tab as a user reaches it, and the steps its tests share. A screen is an activity, a
 * dialog or a view; lookups find the first view with the id, the top screen's where screens stack
 * (a screen pushed into the tab's frame comes after the frame's first screen).
 */
public final class AccountTab {
    /** The access token of the shop's known customer (Mika Sato in the stand-in's shop.json). */
    public static final String TOKEN = "c0ffee0123456789abcdef0123456789";

    /** A token of the stored kind that no customer of the shop has (one expired, say). */
    public static final String EXPIRED_TOKEN = "0123456789abcdef0123456789abcdef";

    /** Starts the main screen with the given stored token and shows its Account tab. */
    public static HomeActivity open(String token) {
        return start(token).get();
    }

    /** As open, giving the controller that takes the main screen through its lifecycle. */
    public static ActivityController<HomeActivity> start(String token) {
        UiUtil.saveCustomerToken(RuntimeEnvironment.getApplication(), token);
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class).setup();
        ((TabLayout) app.get().findViewById(R.id.homeTabs_ids)).getTabAt(2).select();
        waitFor(() -> true);
        return app;
    }

    /** The Account tab with a stored token no customer has, once the account screen has shown its message. */
    public static HomeActivity expired() {
        HomeActivity home = open(EXPIRED_TOKEN);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return home;
    }

    /** The Account tab of the known customer, once the account screen shows the name. */
    public static HomeActivity signedIn() {
        HomeActivity home = open(TOKEN);
        waitFor(() -> text(home, R.id.userNameTv_ids).length() > 0);
        return home;
    }

    /** The view with the id in the screen; in the main screen, in its Account tab. */
    public static <T extends View> T find(Object screen, int id) {
        return screen instanceof Activity ? ((Activity) screen).findViewById(R.id.accountTab_ids).findViewById(id)
                : screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((View) screen).findViewById(id);
    }

    public static String text(Object screen, int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    public static void type(Object screen, int id, String text) {
        ((TextView) find(screen, id)).setText(text);
    }

    public static void click(Object screen, int id) {
        find(screen, id).performClick();
        waitFor(() -> true);
    }

    /** Clicks the view and gives the text of the toast that follows. */
    public static String toast(Object screen, int id) {
        return toast(find(screen, id));
    }

    public static String toast(View view) {
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Starting with the fields empty, checks that each click on the button shows the message of the
     * first empty field, then fills that field with its value.
     */
    public static void fillNamingEachEmptyField(Object screen, int button, int[] fields, String[] values, String... messages) {
        for (int i = 0; i < fields.length; i++) {
            assertEquals(messages[i], toast(screen, button));
            type(screen, fields[i], values[i]);
        }
    }

    /** Fills the address form with Ai Ono's address in Toronto, checking the message of each empty field on the way. */
    public static void fillTheAddressForm(Dialog form) {
        fillNamingEachEmptyField(form, R.id.addAddressBtn_ids,
                new int[]{R.id.fNameEt1_ids, R.id.lastNameEt_ids, R.id.address1Et_ids, R.id.address2Et_ids, R.id.cityEt_ids, R.id.zipCodeEt_ids},
                new String[]{"Ai", "Ono", "1 King St", "Unit 2", "Toronto", "M5V 2T6"}, "Please fill first name", "Please fill last name",
                "Please fill address 1", "Please fill address 2", "Please fill city", "Please fill zipcode");
    }

    /** Clicks the view and gives the dialog it opens. */
    public static Dialog dialog(Object screen, int id) {
        find(screen, id).performClick();
        Dialog opened = ShadowDialog.getLatestDialog();
        waitFor(() -> true);
        return opened;
    }

    /** The list with the id once it holds count rows and shows them (waiting for them). */
    public static RecyclerView rows(Object screen, int id, int count) {
        waitFor(() -> {
            RecyclerView list = find(screen, id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
        });
        return find(screen, id);
    }

    /** Checks that the text shows its HTML list's items, each indented by less than a tenth of the screen. */
    public static void assertListIndentedWithinTheScreen(TextView body, int items) {
        LeadingMarginSpan[] spans = ((Spanned) body.getText()).getSpans(0, body.length(), LeadingMarginSpan.Standard.class);
        assertEquals(items, spans.length);
        for (LeadingMarginSpan item : spans) {
            assertTrue(item.getLeadingMargin(true) < body.getResources().getDisplayMetrics().widthPixels / 10);
        }
    }
}
