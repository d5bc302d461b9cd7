/*
 * Shows one store page full-screen. The page title comes from the caller and the HTML body is
 * fetched by ID. onStart calls getMyPageDetails. That method logs the whole result as JSON and, on
 * success, posts the body into the HtmlTextView on the UI thread. Errors are shown as toasts
 * through showMsg.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.HtmlSmartTextView.HtmlHttpImageGetter;
import com.galvitro.shojotonics.HtmlSmartTextView.HtmlTextView;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPageDetailsDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    Activity mActivity;

    private TextView pageTitleTv;
    HtmlTextView pageDescriptionTv;

    private ImageView backMeDialog;
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    private Storefront.QueryRootQuery query;
    private ID pageID;
    private String titleStr;

    public MyPageDetailsDialog(Context mContext, Activity mActivity, ID pageID,String titleStr) {
        super(mContext, R.style.full_screen_dialog);
        this.mContext=mContext;
        this.mActivity=mActivity;
        this.pageID=pageID;
        this.titleStr=titleStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_page_details_dialog);

        backMeDialog=findViewById(R.id.backMeDialog_ids);
        pageTitleTv=findViewById(R.id.pageTitleTv_ids);
        pageDescriptionTv=findViewById(R.id.pageDescriptionTv_ids);
        // The title comes from the constructor, so it is shown before the body request finishes.
        pageTitleTv.setText(titleStr);
    }

    @Override
    protected void onStart() {
        super.onStart();

        backMeDialog.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pageDescriptionTv.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        // Runs on every start, so each reopening fetches the page body again.
        getMyPageDetails();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backMeDialog_ids:
                dismiss();
                break;
        }
    }

    public void getMyPageDetails(){
        query = StoreFrontQuery.getMyPagesUsingID(pageID);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            // The raw result is serialized with Gson and logged under the tag PagesResponse before
            // any branch is taken. A JSON parse failure here only prints its stack trace and does
            // not stop the handling below.
            Gson gson = new Gson();
            String graphResponseJSON = gson.toJson(graphResponse);
            try {
                JSONObject jsonObject = new JSONObject(graphResponseJSON);
                Log.e("PagesResponse", String.valueOf(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(graphResponse instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success) graphResponse;
                if(!graphResponseR.getResponse().getHasErrors()) {
                    Storefront.QueryRoot queryRoot = graphResponseR.getResponse().getData();

                    // The node is cast to Page and only its body is used; the title shown stays
                    // the one passed in.
                    final String description=((Storefront.Page) queryRoot.getNode()).getBody();

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // An empty body shows placeholder text instead of rendering HTML.
                            if(description.length()==0){
                                pageDescriptionTv.setText("No data found!");
                            }else {
                                Linkify.addLinks(pageDescriptionTv, Linkify.ALL);
                                DisplayMetrics metrics = new DisplayMetrics();
                                mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                // As in the blog dialog, the indent is 10 multiplied by the
                                // density, for example 20 px at density 2.0.
                                pageDescriptionTv.setListIndentPx(10 * metrics.density);
                                pageDescriptionTv.setMovementMethod(LinkMovementMethod.getInstance());
                                pageDescriptionTv.setClickable(true);
                                // Images referenced in the HTML are resolved through an
                                // HtmlHttpImageGetter bound to this same view.
                                pageDescriptionTv.setHtml(description,
                                        new HtmlHttpImageGetter(pageDescriptionTv));
                                pageDescriptionTv.setLinkTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                            }
                        }
                    });

                } else {
                    // GraphQL-level errors are shown with the response's formatted message.
                    showMsg(graphResponseR.getResponse().getFormattedErrorMessage());
                }
            } else {
                // A Failure result gets a fixed message rather than the error's own text.
                showMsg("Something went wrong!");
            }
            return null;
        });
    }

    /**
     * Posts the toast to the UI thread, since it is called from the network callback.
     */
    public void showMsg(String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
