/*
 * Collects an email address and sends a Storefront customer-recover mutation for it. onClick
 * checks connectivity and a minimum length before calling recoverPassword, which enqueues the
 * mutation. The callback logs the raw response, then picks a message from the transport result,
 * the GraphQL errors or the customer user errors. showMessage posts that message to the UI thread
 * and closes the dialog only when the request was accepted. The dialog uses the default theme, not
 * a full-screen style.
 */
package com.galvitro.shojotonics.FashionDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RecoverPasswordDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private Context mContext;
    private TextInputEditText userEmail1;
    private ImageView backMeDialog;
    private Button recoverBtn;
    private LinearLayout mainLayout14;

    private ProgressDialog loading;
    private Storefront.MutationQuery query;
    private GraphCallResult.Success<Storefront.Mutation> graphResponseM;
    /**
     * Holds the last failed result; it is set only on the failure path.
     */
    private GraphCallResult.Failure graphResponseError;

    public RecoverPasswordDialog(Context context,Activity activity) {
        super(context);
        mContext=context;
        mActivity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recover_password_dialog_design);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        /*Initializing the views*/
        mainLayout14=findViewById(R.id.mainLayout14_ids);
        backMeDialog=findViewById(R.id.backMeDialog_ids);
        userEmail1=findViewById(R.id.userEmail1_ids);
        recoverBtn=findViewById(R.id.recoverBtn_ids);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both clicks route to this dialog's onClick, which tells them apart by view id.
        backMeDialog.setOnClickListener(this);
        recoverBtn.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();

        switch (id){
            case R.id.recoverBtn_ids:

                /*Checking for internet connectivity*/

                if(UiUtil.isOnline(mContext)){
                    String userEmail=userEmail1.getText().toString();

                    // Length is the only check. For example, "a@b" (3 characters) is rejected,
                    // "a@bc" is sent, and no email format is verified.
                    if(userEmail.length()>3){
                        recoverPassword(userEmail);
                        // The keyboard is hidden after the request is enqueued, using the clicked
                        // button's window token.
                        hideKeyboard(v);
                    } else{
                        Toast.makeText(mContext,"Please fill email ID",Toast.LENGTH_SHORT).show();
                    }

                } else{

                    // With no connection, a long snackbar anchored to the main layout shows the
                    // no-internet string and nothing is sent.
                    Snackbar snackbar = Snackbar
                            .make(mainLayout14, mContext.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.CYAN);
                    snackbar.show();
                }

                break;

            case R.id.backMeDialog_ids:

                // The keyboard is hidden before dismissing, while the clicked view's window token
                // is still valid.
                hideKeyboard(v);
                this.dismiss();
                break;

        }
    }

    /*Recover password for the given email ID*/
    private void recoverPassword(String emailText){
        query=StoreFrontQuery.recoverPassword(emailText);

        /*Sending the recover request*/
        MyApp.mGraphClientInstance().mutateGraph(query).enqueue(response -> {

            // The whole response is logged as JSON at error level before any outcome check. A
            // parse failure only prints the stack trace, and handling continues.
            Gson gson=new Gson();
            String responseJson=gson.toJson(response);

            JSONObject jsonObject;
            try{
                jsonObject=new JSONObject(responseJson);
                Log.e("RecoverPassRes", String.valueOf(jsonObject));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(response instanceof GraphCallResult.Success){
                graphResponseM=(GraphCallResult.Success) response;

                // GraphQL-level errors are reported as one formatted message, and the dialog stays
                // open.
                if(!graphResponseM.getResponse().getHasErrors()){

                    // An empty user-error list means the request was accepted, so flag 1 closes
                    // the dialog along with the message.
                    if(graphResponseM.getResponse().getData().getCustomerRecover().getCustomerUserErrors().size()==0){
                        showMessage("Check your email inbox",1);
                    } else{                                         /*the request was rejected, showing the first user error*/

                        // Only the first user error is shown, and flag 0 keeps the dialog open so
                        // the email can be corrected.
                        showMessage(graphResponseM.getResponse().getData().getCustomerRecover().getCustomerUserErrors().get(0).getMessage(),0);
                    }

                } else{
                    showMessage(graphResponseM.getResponse().getFormattedErrorMessage(),0);
                }

            } else{
                graphResponseError=(GraphCallResult.Failure) response;
                showMessage(graphResponseError.getError().getMessage(),0);
            }

            return null;
        });

    }

    /*Showing server message to the UP side*/

    private void showMessage(final String msgS, final int dismiss){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(dismiss==1){
                    dismiss();
                }

                Toast.makeText(mContext,msgS,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void hideKeyboard(View view) {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown forcibly.
        InputMethodManager inputMethodManager =(InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
