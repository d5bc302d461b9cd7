/*
 * Shows the signed-in customer's first name, last name and email from the Storefront API and lets
 * them be edited and saved. onStart fetches the profile through getProfile using the customer
 * token read in onActivityCreated. updateProfile sends edits with that same token. The network
 * callbacks touch views only through showMessage and showMessageUP, which post their work with
 * runOnUiThread. The form starts read-only: the edit icon enables it through editModeAction, and
 * either the done icon or the save button checks the fields and calls updateProfile, after which
 * showMessageUP returns the form to read-only.
 */
package com.galvitro.shojotonics.Account.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.galvitro.shojotonics.FashionDialog.RecoverPasswordDialog;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.List;

/**
 *
 * It will have first name, last name, email and password change UI
 * it will fetch and update the customer profile through the Storefront API
 *
 */

public class PersonalInfo extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach(Context). Used for toasts, network checks, reading the token and getting the
     * keyboard service.
     */
    private Context mContext;

    /**
     * Set in the onAttach(Activity) overload, which androidx reaches through
     * super.onAttach(context). Needed for the window's soft-input mode and for runOnUiThread.
     */
    private Activity mActivity;

    private View pView;

    private ImageView backMeIcon, editModeON, editModeOFF;

    private ScrollView personalMainLay;

    private LinearLayout personalInfoLay;

    /**
     * Both showMessage and showMessageUP hide this and show personalMainLay, so only a finished
     * fetch reveals the form.
     */
    private HomeProgress dataProgress;

    /**
     * Shared by getProfile and updateProfile; read once per onActivityCreated.
     */
    private String accessToken;

    private TextInputEditText firstNameEt,lastNameEt, emailIDEt;

    private TextView  changePasswordTv;

    private Button saveChangeBtn;

    /**
     * Written by the fetch callback on each call; only read within that same callback.
     */
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponse;
    private Storefront.QueryRootQuery queryR;

    /**
     * graphResponseError is shared by the fetch and update callbacks; each failure overwrites it.
     */
    private GraphCallResult.Success<Storefront.Mutation> graphResponseM;
    private GraphCallResult.Failure graphResponseError;
    private Storefront.MutationQuery queryM;

    /**
     * Non-cancelable dialog that covers an update; the update callback dismisses it.
     */
    private  ProgressDialog loading;


    public PersonalInfo() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        pView = inflater.inflate(R.layout.personal_info_fragment_design, container, false);

        // Keeps the keyboard from popping up when the screen opens.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        personalInfoLay = pView.findViewById(R.id.personalInfoLay_ids);
        personalMainLay = pView.findViewById(R.id.personalMainLay_ids);
        backMeIcon = pView.findViewById(R.id.backMeIcon_ids);
        editModeON = pView.findViewById(R.id.editModeON_ids);
        editModeOFF = pView.findViewById(R.id.editModeOFF_ids);
        firstNameEt = pView.findViewById(R.id.firstNameEt_ids);
        lastNameEt = pView.findViewById(R.id.lastNameEt_ids);
        emailIDEt = pView.findViewById(R.id.emailIDEt_ids);

        changePasswordTv = pView.findViewById(R.id.changePasswordTv_ids);
        saveChangeBtn = pView.findViewById(R.id.saveChangeBtn_ids);
        dataProgress = pView.findViewById(R.id.dataProgress_ids);

        // Shared MyApp flag, set while this screen's view exists and cleared again in onDetach.
        MyApp.isExit = true;

        return pView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ORs in the underline flag so the link keeps its existing paint flags.
        changePasswordTv.setPaintFlags(changePasswordTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        changePasswordTv.setOnClickListener(this);

        // A token saved after this point is not seen until onActivityCreated runs again.
        accessToken = UiUtil.getCustomerToken(mContext);

        // Start read-only; this also disables the save button before onStart re-adds its listener.
        editModeAction(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        saveChangeBtn.setOnClickListener(this);
        // Setting the listener makes the button clickable again; it stays so only in edit mode.
        saveChangeBtn.setClickable(firstNameEt.isEnabled());
        backMeIcon.setOnClickListener(this);
        editModeON.setOnClickListener(this);
        editModeOFF.setOnClickListener(this);

        // The fetch runs on every onStart, so returning to the screen reloads the fields and
        // replaces any unsaved edits.
        if (UiUtil.isOnline(mContext)){
            getProfile();

        } else {
            // Offline, neither callback runs, so the progress view and form keep their current
            // visibility.
            Snackbar snackbar = Snackbar.make(personalMainLay, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.CYAN);
            snackbar.show();
        }

    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backMeIcon_ids:
                hideKeyboard(view);
                mActivity.onBackPressed();
                break;

            case R.id.changePasswordTv_ids:
                // The dialog's window is sized after show(), copying its current attributes so
                // that only width and height change: full width, height fitted to content.
                RecoverPasswordDialog recoverPasswordDialog = new RecoverPasswordDialog(mContext, mActivity);
                recoverPasswordDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                recoverPasswordDialog.setCanceledOnTouchOutside(true);
                recoverPasswordDialog.getWindow().setGravity(Gravity.CENTER);
                recoverPasswordDialog.show();

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = recoverPasswordDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                break;

            case R.id.editModeON_ids:
                editModeAction(true);
                break;

            // The done icon runs the same checks and update as the save button.
            case R.id.editModeOFF_ids:
                hideKeyboard(view);

                if (UiUtil.isOnline(mContext)){
                    String fName = firstNameEt.getText().toString();
                    String lName = lastNameEt.getText().toString();
                    String eMail = emailIDEt.getText().toString();

                    // Names need at least two characters and the email at least four. For example
                    // "Al", "Li", "a@bc" pass, and an empty first name gets the first-name toast
                    // before the other fields are checked.
                    if (fName.length()>1 && lName.length()>1 && eMail.length()>3){
                        updateProfile(fName, lName, eMail);
                    } else if (fName.length()==0){
                        Toast.makeText(mContext, "Please fill first name", Toast.LENGTH_SHORT).show();
                    } else if (lName.length()==0){
                        Toast.makeText(mContext, "Please fill last name", Toast.LENGTH_SHORT).show();
                    } else if (eMail.length()==0){
                        Toast.makeText(mContext, "Please fill email ID", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Snackbar snackbar = Snackbar.make(personalInfoLay, mContext.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.CYAN);
                    snackbar.show();
                }

                break;

            // Only reacts in edit mode, because editModeAction sets the button's clickability.
            case R.id.saveChangeBtn_ids:
                hideKeyboard(view);

                if (UiUtil.isOnline(mContext)){
                    String fName = firstNameEt.getText().toString();
                    String lName = lastNameEt.getText().toString();
                    String eMail = emailIDEt.getText().toString();

                    if (fName.length()>1 && lName.length()>1 && eMail.length()>3){
                        updateProfile(fName, lName, eMail);
                    } else if (fName.length()==0){
                        Toast.makeText(mContext, "Please fill first name", Toast.LENGTH_SHORT).show();
                    } else if (lName.length()==0){
                        Toast.makeText(mContext, "Please fill last name", Toast.LENGTH_SHORT).show();
                    } else if (eMail.length()==0){
                        Toast.makeText(mContext, "Please fill email ID", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Snackbar snackbar = Snackbar.make(personalInfoLay, mContext.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.CYAN);
                    snackbar.show();
                }

                break;
        }
    }

    /**
     * Returns at once; the enqueued callback later either fills the form or routes a login prompt,
     * GraphQL error or transport failure to showMessageUP.
     */
    public void getProfile(){
        queryR = StoreFrontQuery.getCustomerProfileSort(accessToken);
        MyApp.mGraphClientInstance().queryGraph(queryR).enqueue(result -> {

            // Anything other than Success is treated as a Failure carrying the call's error.
            if (result instanceof GraphCallResult.Success) {
                graphResponse = (GraphCallResult.Success) result;

                if (!graphResponse.getResponse().getHasErrors()) {
                    // No customer answers to an expired or invalid token, and the customer is
                    // asked to log in.
                    if (graphResponse.getResponse().getData().getCustomer() == null) {
                        showMessageUP("Please login first!");
                    } else {
                        showMessage(graphResponse.getResponse().getData().getCustomer().getFirstName(),
                                graphResponse.getResponse().getData().getCustomer().getLastName(),
                                graphResponse.getResponse().getData().getCustomer().getPhone(),
                                graphResponse.getResponse().getData().getCustomer().getEmail());
                    }
                } else {

                    // The response came back but with GraphQL errors; their formatted text is
                    // shown.
                    showMessageUP(graphResponse.getResponse().getFormattedErrorMessage());
                }
            } else {
                graphResponseError = (GraphCallResult.Failure) result;
                showMessageUP(graphResponseError.getError().getMessage());
            }
            // The callback is a Kotlin function returning Unit, so the Java lambda must return
            // null.
            return null;

        });
    }

    /**
     * Runs on the main thread. It fills only the three text fields and leaves edit mode alone, so
     * the form stays read-only after loading.
     */
    private void showMessage(String fName, String lName, String phone, String email){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dataProgress.setVisibility(View.GONE);
                personalMainLay.setVisibility(View.VISIBLE);
                firstNameEt.setText(fName);
                lastNameEt.setText(lName);
                emailIDEt.setText(email);

            }
        });
    }

    private void updateProfile(String fName, String lName, String eMail){
        // The two false arguments make it determinate and not cancelable, so Back cannot close it
        // while the mutation runs.
        loading = ProgressDialog.show(mContext, "Processing", "Please wait...", false, false);
        queryM = StoreFrontQuery.updateCustomerProfile(accessToken, fName, lName, eMail);
        MyApp.mGraphClientInstance().mutateGraph(queryM).enqueue(result -> {

            if (result instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success) result;

                // A rejected update (e.g. an email already taken) comes back with user errors,
                // and only the first is shown.
                if (!graphResponseM.getResponse().getHasErrors()) {
                    // Success with no GraphQL errors can still carry customerUpdate user errors.
                    List<Storefront.UserError> userErrors = graphResponseM.getResponse().getData().getCustomerUpdate().getUserErrors();
                    showMessageUP(userErrors.isEmpty() ? "Profile update successfully" : userErrors.get(0).getMessage());

                } else {
                    showMessageUP(graphResponseM.getResponse().getFormattedErrorMessage());
                }
            } else {
                graphResponseError = (GraphCallResult.Failure) result;
                showMessageUP(graphResponseError.getError().getMessage());
            }

            // Reached after each of the three outcomes has posted its message.
            loading.dismiss();

            return null;

        });
    }

    /**
     * Every update outcome and every fetch error lands here, so the form always goes back to
     * read-only after a save attempt, whether it succeeded or failed. A failed fetch also ends
     * the progress view and shows the form.
     */
    private void showMessageUP(String message){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dataProgress.setVisibility(View.GONE);
                personalMainLay.setVisibility(View.VISIBLE);
                editModeAction(false);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * true enables the three fields and the save button and shows the done icon. false reverses
     * all of this and shows the edit icon.
     */
    public void editModeAction(boolean bol){
        firstNameEt.setEnabled(bol);
        lastNameEt.setEnabled(bol);
        emailIDEt.setEnabled(bol);

        saveChangeBtn.setClickable(bol);

        if (bol){
            editModeON.setVisibility(View.GONE);
            editModeOFF.setVisibility(View.VISIBLE);

        } else {
            editModeON.setVisibility(View.VISIBLE);
            editModeOFF.setVisibility(View.GONE);

        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the flag set in onCreateView.
        MyApp.isExit = false;

    }

    /**
     * Uses the clicked view's window token. HIDE_NOT_ALWAYS leaves a keyboard that was forced
     * open.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
