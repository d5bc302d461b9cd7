/*
 * Login screen. loginCustomer sends the email and password as a customerAccessTokenCreate mutation
 * through the Storefront API. On success the returned token is saved with UiUtil, and
 * MyAccountActive replaces this screen without a back-stack entry; errors are toasted through
 * showMsg. The create-account link swaps in SignUp with a back-stack entry, while the policy and
 * forgot-password links open dialogs over this screen. All fragment swaps go through
 * navigateChild.
 */
package com.galvitro.shojotonics.Account.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.galvitro.shojotonics.FashionDialog.PolicyDetailsDialog;
import com.galvitro.shojotonics.FashionDialog.RecoverPasswordDialog;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.NavigateChildInterface;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

/**
 *
 * It will have Login UI portion
 * it will log in customer through the Storefront API
 *
 */

public class SignIn extends Fragment implements View.OnClickListener, NavigateChildInterface {

    /**
     * Set in onAttach(Context). Used for dialogs, toasts, the network check, saving the token and
     * the keyboard service.
     */
    private Context mContext;

    /**
     * Set in the onAttach(Activity) overload, reached through super.onAttach(context); needed for
     * the soft-input mode, the dialogs and runOnUiThread.
     */
    private Activity mActivity;
    /**
     * Holds the next fragment to show; reassigned just before each navigateChild call.
     */
    private Fragment mFragment;

    private View sView;

    private LinearLayout mainLayout;
    private TextInputEditText userEmailEt, userPasswordEt;
    private TextView  forgotPassWordTv, createNewAccountTv, privacyPolicyTv, termsOfServiceTv, refundPolicyTv;
    private Button logInBtn;

    /**
     * The login mutation from the latest attempt; each login overwrites it.
     */
    private Storefront.MutationQuery query;

    private GraphCallResult.Success<Storefront.Mutation> graphResponseM;
    private GraphCallResult.Failure graphResponseError;

    /**
     * Shown for the length of one login request and dismissed as soon as its callback starts.
     */
    private  ProgressDialog loading;

    public SignIn() {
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        sView = inflater.inflate(R.layout.sign_in_fragment_design, container, false);

        // Keeps the keyboard hidden when the login form opens.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mainLayout = sView.findViewById(R.id.mainLayout_ids);
        userEmailEt = sView.findViewById(R.id.userEmail_ids);
        userPasswordEt = sView.findViewById(R.id.userPassword_ids);
        forgotPassWordTv = sView.findViewById(R.id.forgotPassWordTv_ids);
        logInBtn = sView.findViewById(R.id.logInBtn_ids);
        createNewAccountTv = sView.findViewById(R.id.createNewAccountTv_ids);

        privacyPolicyTv = sView.findViewById(R.id.privacyPolicyTv_ids);
        termsOfServiceTv = sView.findViewById(R.id.termsOfServiceTv_ids);
        refundPolicyTv = sView.findViewById(R.id.refundPolicyTv_ids);

        // Clears the shared MyApp flag that PersonalInfo sets while its view exists.
        MyApp.isExit = false;

        return sView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here, after onCreateView has found all the views.
        logInBtn.setOnClickListener(this);

        forgotPassWordTv.setOnClickListener(this);

        forgotPassWordTv.setPaintFlags(forgotPassWordTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        createNewAccountTv.setPaintFlags(createNewAccountTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        createNewAccountTv.setOnClickListener(this);

        privacyPolicyTv.setOnClickListener(this);
        termsOfServiceTv.setOnClickListener(this);
        refundPolicyTv.setOnClickListener(this);


    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.privacyPolicyTv_ids:
                // The three policy links open the same dialog class with a different number (1
                // here, 2 for terms, 3 for refund). Each is bottom-aligned and resized after
                // show() to fill the whole screen.
                PolicyDetailsDialog privacyDetailsDialog = new PolicyDetailsDialog(mContext, mActivity, 1);
                privacyDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                privacyDetailsDialog.setCanceledOnTouchOutside(true);
                privacyDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                privacyDetailsDialog.show();

                WindowManager.LayoutParams layoutParams1 = new WindowManager.LayoutParams();
                Window window1 = privacyDetailsDialog.getWindow();
                layoutParams1.copyFrom(window1.getAttributes());
                layoutParams1.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams1.height = WindowManager.LayoutParams.MATCH_PARENT;
                window1.setAttributes(layoutParams1);
                break;

            case R.id.termsOfServiceTv_ids:
                PolicyDetailsDialog serviceDetailsDialog = new PolicyDetailsDialog(mContext, mActivity, 2);
                serviceDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                serviceDetailsDialog.setCanceledOnTouchOutside(true);
                serviceDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                serviceDetailsDialog.show();

                WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();
                Window window2 = serviceDetailsDialog.getWindow();
                layoutParams2.copyFrom(window2.getAttributes());
                layoutParams2.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams2.height = WindowManager.LayoutParams.MATCH_PARENT;
                window2.setAttributes(layoutParams2);
                break;

            case R.id.refundPolicyTv_ids:
                PolicyDetailsDialog refundDetailsDialog = new PolicyDetailsDialog(mContext, mActivity, 3);
                refundDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                refundDetailsDialog.setCanceledOnTouchOutside(true);
                refundDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                refundDetailsDialog.show();

                WindowManager.LayoutParams layoutParams3 = new WindowManager.LayoutParams();
                Window window3 = refundDetailsDialog.getWindow();
                layoutParams3.copyFrom(window3.getAttributes());
                layoutParams3.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams3.height = WindowManager.LayoutParams.MATCH_PARENT;
                window3.setAttributes(layoutParams3);
                break;


            case R.id.forgotPassWordTv_ids:
                // Same centered, full-width, content-height recover-password dialog as on the
                // profile screen.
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

            case R.id.createNewAccountTv_ids:
                // Added to the back stack, so Back returns to this login form.
                mFragment = new SignUp();
                navigateChild(mFragment, true);
                break;

            case R.id.logInBtn_ids:
                hideKeyboard(view);

                if (UiUtil.isOnline(mContext)){
                    String uEmail = userEmailEt.getText().toString();
                    String password = userPasswordEt.getText().toString();

                    // The email needs at least four characters and the password at least two. For
                    // example "a@bc" with "pw" passes, and an empty email gets its toast before
                    // the password is checked.
                    if (uEmail.length() >3 && password.length()>1){
                        loginCustomer(uEmail, password);
                    } else if (uEmail.length()==0){
                        Toast.makeText(mContext, "Please fill email ID", Toast.LENGTH_SHORT).show();
                    } else if (password.length()==0){
                        Toast.makeText(mContext, "Please fill password", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Snackbar snackbar = Snackbar.make(mainLayout, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.CYAN);
                    snackbar.show();
                }

                break;

        }
    }

    /**
     * Returns at once. The callback either saves the token and moves to MyAccountActive, or toasts
     * the first customer user error, the GraphQL errors or the transport error.
     */
    public void loginCustomer(String uEmail, String password) {
        loading = ProgressDialog.show(mContext, "Processing", "Please wait...", false, false);
        query = StoreFrontQuery.customerLogin(uEmail, password);
        MyApp.mGraphClientInstance().mutateGraph(query).enqueue(result -> {

            // Dismissed before the result is examined, so every outcome closes the dialog.
            loading.dismiss();

            if (result instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success) result;

                if (!graphResponseM.getResponse().getHasErrors()) {
                    // An empty customer user error list means the access token was created.
                    if (graphResponseM.getResponse().getData().getCustomerAccessTokenCreate().getCustomerUserErrors().size()==0){
                        String aToken = graphResponseM.getResponse().getData().getCustomerAccessTokenCreate().getCustomerAccessToken().getAccessToken();
                        UiUtil.saveCustomerToken(mContext, aToken);
                        // The token's expiry time is only written to the log under the tag "exp";
                        // nothing else reads it.
                        String exToken=graphResponseM.getResponse().getData().getCustomerAccessTokenCreate().getCustomerAccessToken().getExpiresAt().toString();
                        Log.e("exp", exToken);

                        // No back-stack entry, so Back does not bring the login form back after a
                        // successful login.
                        mFragment = new MyAccountActive();
                        navigateChild(mFragment, false);

                    } else {
                        // Only the first customer user error is shown.
                        showMsg(graphResponseM.getResponse().getData().getCustomerAccessTokenCreate().getCustomerUserErrors().get(0).getMessage());
                    }


                } else {
                    // The request reached the server but the response has GraphQL errors.
                    showMsg(graphResponseM.getResponse().getFormattedErrorMessage());
                }
            } else {
                graphResponseError = (GraphCallResult.Failure) result;
                showMsg(graphResponseError.getError().getMessage());

            }
            // The callback is a Kotlin function returning Unit, so the Java lambda returns null.
            return null;

        });
    }

    /**
     * Replaces whatever fragment is in emptyLoginFrame_ids. addToBackStack decides whether Back
     * can undo the replacement. Called from the login callback too: a screen already left changes
     * nothing, and one whose state is saved (the app in the background) still changes.
     */
    @Override
    public void navigateChild(Fragment fragment, boolean addToBackStack) {
        if (!isAdded()) return;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.emptyLoginFrame_ids, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Posts the toast to the main thread, because loginCustomer's callback calls this.
     */
    public void showMsg(String error) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Uses the tapped view's window token. HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
