/*
 * Shows one of three shop policies in a full-screen dialog, chosen by the numeric code passed to
 * the constructor. onCreate binds the views, and onStart sets the title and starts the
 * asynchronous Storefront query for that code. The query callback sends the policy body or a
 * placeholder to showPolicy, which renders it as HTML on the UI thread; GraphQL errors and failed
 * calls go to showMessageUP as a toast instead. The fetch methods share the query, graphResponseR
 * and policyStr fields, so each call overwrites what the last one stored. getPrimaryDomainRule
 * only logs its response and changes no view.
 */
package com.galvitro.shojotonics.FashionDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.galvitro.shojotonics.HtmlSmartTextView.HtmlHttpImageGetter;
import com.galvitro.shojotonics.HtmlSmartTextView.HtmlTextView;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyDetailsDialog extends Dialog implements View.OnClickListener{
    private Activity mActivity;
    private Context mContext;
    private TextView policyTitleTv;
    private HtmlTextView policyDescriptionTv;
    private String policyStr;
    /**
     * Selects the policy to load: 1 is privacy, 2 is terms of service and 3 is refund. Any other
     * value sets no title and starts no query.
     */
    private int policyType=0;
    private HomeProgress mProgress;

    /**
     * Holds the most recently built query; each fetch method replaces it before enqueuing.
     */
    private Storefront.QueryRootQuery query;
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;

    private ImageView policyBackDialog;

    /**
     * The activity is needed to post view updates with runOnUiThread and to read display metrics;
     * the context supplies toasts and resources.
     */
    public PolicyDetailsDialog(Context context, Activity activity, int policyCode) {
        super(context, R.style.full_screen_dialog);
        mContext=context;
        mActivity=activity;
        policyType=policyCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.policy_details_dialog_design);
        // Keeps the soft keyboard hidden whenever this dialog's window is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        /*Initializing the views*/
        policyBackDialog=findViewById(R.id.policyBackDialog_ids);
        policyTitleTv=findViewById(R.id.policyTitleTv_ids);
        policyDescriptionTv=findViewById(R.id.policyDescriptionTv_ids);
        mProgress=findViewById(R.id.mProgress_ids);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // setJustificationMode exists only from API 26, so older devices keep the view's default
        // alignment.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            policyDescriptionTv.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        /*Loading the policy matching the requested type*/
        switch (policyType){
            case 1:
                policyTitleTv.setText("Privacy Policy");
                getPrivacyPolicyRule();
                break;

            case 2:
                policyTitleTv.setText("Terms Of Services");
                getTermsOfServiceRule();
                break;

            case 3:
                policyTitleTv.setText("Refund Policy");
                getRefundPolicyRule();
                break;

        }

        // The listener is set again on every start, but it is always this dialog, so repeated
        // starts do not stack handlers.
        policyBackDialog.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int idValue=v.getId();

        switch (idValue){

            // Only the back control is handled; clicks on any other view are ignored.
            case R.id.policyBackDialog_ids:
                this.dismiss();

                break;

        }

    }

    /*Getting the privacy policy for this merchant*/

    private void getPrivacyPolicyRule(){
        query= StoreFrontQuery.getPrivacyPolicy();
        // The callback may arrive off the main thread, so every view update goes through
        // showPolicy or showMessageUP. A failed call shows its error message; only showPolicy
        // hides the progress view.
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(response -> {

            // Any result that is not a Success is treated as a Failure and cast to read its error.
            if(response instanceof GraphCallResult.Success){

                graphResponseR=(GraphCallResult.Success) response;

                // A response can succeed at transport level and still carry GraphQL errors; these
                // are shown as one formatted toast message.
                if(!graphResponseR.getResponse().getHasErrors()){

                    // A null policy means the shop has none, and the placeholder is rendered
                    // through showPolicy like real text, which also hides the progress view.
                    if(graphResponseR.getResponse().getData().getShop().getPrivacyPolicy()!=null){
                        policyStr=graphResponseR.getResponse().getData().getShop().getPrivacyPolicy().getBody().trim();

                        // Because the body is trimmed first, a body of only whitespace such as "
                        // \n" becomes "" and gets the placeholder.
                        if(policyStr.length()==0){
                            showPolicy("No privacy policy found!");
                        } else{
                            showPolicy(policyStr);
                        }

                    } else {

                        showPolicy("No privacy policy found!");

                    }

                } else {
                    showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());
                }

            } else {
                showMessageUP(((GraphCallResult.Failure) response).getError().getMessage());
            }
            // The callback must return a value for its functional type, so null is returned.
            return null;
        });
    }

    /*Getting the terms of service for this merchant*/

    private void getTermsOfServiceRule(){
        // Follows the same steps as getPrivacyPolicyRule, reading the terms-of-service field and
        // using its own placeholder text.
        query= StoreFrontQuery.getTermsOfService();
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(response -> {

            if(response instanceof GraphCallResult.Success){

                graphResponseR=(GraphCallResult.Success) response;

                if(!graphResponseR.getResponse().getHasErrors()){

                    if(graphResponseR.getResponse().getData().getShop().getTermsOfService()!=null){
                        policyStr=graphResponseR.getResponse().getData().getShop().getTermsOfService().getBody().trim();

                        if(policyStr.length()==0){
                            showPolicy("No Terms Of Services found!");
                        } else{
                            showPolicy(policyStr);
                        }

                    } else {

                        showPolicy("No Terms Of Services found!");

                    }

                } else {
                    showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());
                }

            } else {
                showMessageUP(((GraphCallResult.Failure) response).getError().getMessage());
            }
            return null;
        });
    }

    /*Getting the refund policy for this merchant*/

    private void getRefundPolicyRule(){
        // Follows the same steps as getPrivacyPolicyRule, reading the refund-policy field and
        // using its own placeholder text.
        query= StoreFrontQuery.getRefundPolicy();
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(response -> {

            if(response instanceof GraphCallResult.Success){

                graphResponseR=(GraphCallResult.Success) response;

                if(!graphResponseR.getResponse().getHasErrors()){

                    if(graphResponseR.getResponse().getData().getShop().getRefundPolicy()!=null){
                        policyStr=graphResponseR.getResponse().getData().getShop().getRefundPolicy().getBody().trim();

                        if(policyStr.length()==0){
                            showPolicy("No Refund Policy found!");
                        } else{
                            showPolicy(policyStr);
                        }

                    } else {

                        showPolicy("No Refund Policy found!");

                    }

                } else {
                    showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());
                }

            } else {
                showMessageUP(((GraphCallResult.Failure) response).getError().getMessage());
            }
            return null;
        });
    }

    /*Getting the primary shop domain*/

    public void getPrimaryDomainRule(){
        // Serializes the whole response with Gson, parses that string into a JSONObject and logs
        // it at error level under "PrimaryDomainRes". A parse failure only prints the stack trace.
        query=StoreFrontQuery.getPrimaryDomain();
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(response -> {

            Gson gson=new Gson();
            String responseJson=gson.toJson(response);

            JSONObject jsonObject;
            try{
                jsonObject=new JSONObject(responseJson);
                Log.e("PrimaryDomainRes", String.valueOf(jsonObject));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        });
    }

    /*Showing messages from UP side*/

    private void showMessageUP(final String msgT){

        // Toasts are posted to the activity's UI thread because the query callback may run on
        // another thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext,msgT,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*Showing the policy text on the screen*/

    private void showPolicy(final String policyDetails) {

        mActivity.runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void run() {
                // Swaps the progress view for the text view before the content is set.
                mProgress.setVisibility(View.GONE);

                policyDescriptionTv.setVisibility(View.VISIBLE);
                Linkify.addLinks(policyDescriptionTv,Linkify.ALL);

                DisplayMetrics displayMetrics=new DisplayMetrics();
                // Reads the metrics of the activity's default display to get its density.
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                /*List indent scaled by the screen density*/

                float density=displayMetrics.density;
                // The indent is 10 times the screen density in pixels; for example, a density of
                // 2.0 gives 20 px.
                policyDescriptionTv.setListIndentPx(density*10);
                // LinkMovementMethod lets taps on links inside the rendered text be followed.
                policyDescriptionTv.setMovementMethod(LinkMovementMethod.getInstance());
                policyDescriptionTv.setClickable(true);
                // Renders the string as HTML, with an image getter bound to the same view.
                policyDescriptionTv.setHtml(policyDetails, new HtmlHttpImageGetter(policyDescriptionTv));
                // Link color comes from the colorPrimaryDark resource.
                policyDescriptionTv.setLinkTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));

            }
        });

    }
}
