/*
 * Shows a customer sign-up form and, when the device is online and the four fields pass length
 * checks, sends a customer-create mutation through the shared Storefront GraphQL client from
 * MyApp. Views are looked up in onCreateView and click listeners attached in onStart, so onClick
 * relies on both having run. The mutation result arrives in an enqueue callback, and the toasts
 * and keyboard hiding it triggers are posted with runOnUiThread. Both a successful sign-up and the
 * already-have-an-account link swap this fragment for SignIn in the login frame without a
 * back-stack entry.
 */
package com.galvitro.shojotonics.Account.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.NavigateChildInterface;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

public class SignUp extends Fragment implements View.OnClickListener, NavigateChildInterface {
    /**
     * Set by the framework in onAttach and used for toasts, system services and the online check.
     */
    private Context mContext;
    /**
     * Set in the Activity overload of onAttach and used for window settings, Back and posting work
     * to the UI thread.
     */
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * Shown at the start of createNewUser and dismissed in each branch of the mutation callback.
     */
    private ProgressDialog loading;
    /**
     * Overwritten by every successful mutation callback and read only within that callback.
     */
    private GraphCallResult.Success<Storefront.Mutation> graphResponseM;
    private Storefront.MutationQuery query;

    private ImageView backMeIcon;

    private TextInputEditText userEmail11,passwordEt,fNameEt,lNameEt;

    private LinearLayout mainLayout145;

    private TextView alreadyAccountTv;
    private Button signUpBtn;

    /**
     * Kept as a field so the mutation callback can still hide the keyboard through this view's
     * window token.
     */
    View sView;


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
        sView = inflater.inflate(R.layout.sign_up_customer_fragment_design, container, false);

        // Keeps the soft keyboard closed when the form first appears.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        backMeIcon = sView.findViewById(R.id.backMeIcon_ids);
        mainLayout145 = sView.findViewById(R.id.mainLayout145_ids);
        userEmail11 = sView.findViewById(R.id.userEmail11_ids);
        passwordEt = sView.findViewById(R.id.passwordEt_ids);
        fNameEt = sView.findViewById(R.id.fNameEt_ids);
        lNameEt = sView.findViewById(R.id.lNameEt_ids);
        signUpBtn =sView.findViewById(R.id.signUpBtn_ids);
        alreadyAccountTv =sView.findViewById(R.id.alreadyAccountTv_ids);

        // Sets the shared MyApp.isExit flag each time this view is built.
        MyApp.isExit =true;
        return sView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ORs in the underline flag so the text view's existing paint flags are kept.
        alreadyAccountTv.setPaintFlags(alreadyAccountTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }

    @Override
    public void onStart() {
        super.onStart();
        // This fragment is the single listener for all three views, and onClick tells them apart
        // by id.
        backMeIcon.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        alreadyAccountTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backMeIcon_ids:
                mActivity.onBackPressed();
                break;

            case R.id.signUpBtn_ids:
                // The online check comes first, so offline taps only show the snackbar and never
                // validate or send.
                if (UiUtil.isOnline(mContext)) {
                    String email  = userEmail11.getText().toString();
                    String password  = passwordEt.getText().toString();
                    String fname  = fNameEt.getText().toString();
                    String lname  = lNameEt.getText().toString();

                    if(email.length()>3 && password.length()>3 && fname.length()>1 && lname.length()>1){
                        createNewUser(email,password,fname,lname);
                    }
                    else {
                        // Reports only the first empty field in this order; a field that is
                        // non-empty but too short, e.g. email "a@b" (3 characters), matches no
                        // branch, so no toast appears and nothing is sent.
                        if(email.length()==0){
                            Toast.makeText(mContext,"Please fill email ID",Toast.LENGTH_SHORT).show();
                        }
                        else if(password.length()==0){
                            Toast.makeText(mContext,"Please fill password",Toast.LENGTH_SHORT).show();
                        }
                        else if(fname.length()==0){
                            Toast.makeText(mContext,"Please fill first name",Toast.LENGTH_SHORT).show();
                        }
                        else if(lname.length()==0){
                            Toast.makeText(mContext,"Please fill last name",Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Snackbar snackbar = Snackbar.make(mainLayout145, mContext.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.CYAN);
                    snackbar.show();
                }
                break;

            case R.id.alreadyAccountTv_ids:
                // Passing false means Back does not return to this sign-up screen.
                mFragment = new SignIn();
                navigateChild(mFragment,false);
                break;
        }
    }


    private void createNewUser(String email,String password,String fname,String lname){
        // The last argument makes the dialog non-cancelable, so it stays until the callback
        // dismisses it.
        loading = ProgressDialog.show(mContext,"Processing", "Please wait...", false, false);

        query = StoreFrontQuery.createUser(email,password,fname,lname);
        // The callback receives either a Success or a Failure, and each path dismisses the dialog
        // and shows a message.
        MyApp.mGraphClientInstance().mutateGraph(query).enqueue(graphCall -> {
            if (graphCall instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) graphCall;
                // Checks errors at two levels: top-level GraphQL errors first, then customerCreate
                // user errors; only the first message of either list is shown.
                if (!graphResponseM.getResponse().getHasErrors()) {
                    if(graphResponseM.getResponse().getData().getCustomerCreate().getUserErrors().size()==0){
                        graphResponseM.getResponse().getData().getCustomerCreate().getCustomer().getEmail();
                        // Only the first name is used, to build the welcome toast.
                        String firstName = graphResponseM.getResponse().getData().getCustomerCreate().getCustomer().getFirstName();
                        graphResponseM.getResponse().getData().getCustomerCreate().getCustomer().getLastName();
                        graphResponseM.getResponse().getData().getCustomerCreate().getCustomer().getPhone();
                        graphResponseM.getResponse().getData().getCustomerCreate().getCustomer().getAcceptsMarketing().booleanValue();

                        // Hiding the keyboard touches the view system, so it is posted to the UI
                        // thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideKeyboard(sView);
                            }
                        });
                        showMessage("WELCOME " + firstName);
                        // After a successful sign-up the user is sent to SignIn instead of staying
                        // on this form.
                        mFragment = new SignIn();
                        navigateChild(mFragment,false);
                    } else {
                        showMessage(graphResponseM.getResponse().getData().getCustomerCreate().getUserErrors().get(0).getMessage());
                    }
                } else {
                    showMessage(graphResponseM.getResponse().getErrors().get(0).message());
                }
                loading.dismiss();
            } else {
                loading.dismiss();
                showMessage(((GraphCallResult.Failure) graphCall).getError().getMessage());
            }
            // Returning null satisfies the callback's return type; the result value is not used.
            return null;
        });
    }


    /**
     * Posts the toast to the UI thread, so the mutation callback can call it directly.
     */
    private void showMessage(String data){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext,data,Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void navigateChild(Fragment fragment,boolean addToBackStack) {

        // Replaces whatever fragment occupies emptyLoginFrame_ids in the host activity. When addToBackStack is
        // true, a back-stack entry is added so Back restores the previous fragment. Called from the
        // sign-up callback too: a screen already left changes nothing, and one whose state is saved
        // (the app in the background) still changes.
        if(!isAdded()) return;
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.emptyLoginFrame_ids,fragment);
       if(addToBackStack==true){
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Uses the given view's window token; HIDE_NOT_ALWAYS leaves open a keyboard that was shown
     * with the forced flag.
     */
    final void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
