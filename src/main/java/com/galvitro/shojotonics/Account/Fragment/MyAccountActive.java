/*
 * Shows the signed-in customer's account menu and fills it from three Storefront GraphQL queries
 * that onStart sends through the shared MyApp client: the customer's name, the article count and
 * the shop's pages. Their callbacks run off the UI thread and reach the views only through
 * runOnUiThread, either directly or via showMessage, showMessageUP and addAdapter. onClick routes
 * each menu row to one of two things: a full-screen bottom dialog, or another fragment swapped in
 * by navigateChild. The lifecycle order matters: onAttach stores the context and activity,
 * onCreateView binds the views, onActivityCreated reads the customer token, and only after that
 * does onStart query.
 */
package com.galvitro.shojotonics.Account.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.Account.Adapter.MyPagesAdapter;
import com.galvitro.shojotonics.Account.Model.MyPagesModel;
import com.galvitro.shojotonics.FashionDialog.MyPageDetailsDialog;
import com.galvitro.shojotonics.FashionDialog.PolicyDetailsDialog;
import com.galvitro.shojotonics.MyBlog.Fragment.MyBlogFragment;
import com.galvitro.shojotonics.MyOrder.Fragment.MyOrdersFragment;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.NavigateChildInterface;
import com.galvitro.shojotonics.Utility.PicassoTools;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

/**
 * Account screen for a signed-in customer. Each start it loads the customer's name, the blog
 * count and the shop's pages. Its sub-screens replace it inside the activity's
 * emptyLoginFrame_ids container.
 */
public class MyAccountActive extends Fragment implements View.OnClickListener, NavigateChildInterface  {
    /**
     * Set in onAttach and used for toasts, dialogs, token storage and the adapter, so every one of
     * those needs the fragment to be attached.
     */
    private Context mContext;
    /**
     * Filled because androidx's Fragment.onAttach(Context) calls this Activity overload when an
     * activity hosts the fragment. Every callback posts its view work through this activity with
     * runOnUiThread.
     */
    private Activity mActivity;
    private View sView;
    private TextView userSortNameTv,userNameTv,personalInfoTv,myOrderTv,shippingAddressTv,privacyPolicyTv,
            termsOfServiceTv,refundPolicyTv,logoutTv,toolBarTitleTv;
    TextView blogTv;
    private LinearLayout mainLayout;
    private NestedScrollView mainScrollLayout;
    /**
     * Each of the three query methods reassigns this field. enqueue receives the query when it is
     * called, so a later reassignment does not change a request already sent.
     */
    private Storefront.QueryRootQuery query;
    private String accessToken;
    private GraphCallResult.Failure graphResponseError;
    private MyPagesAdapter myPagesAdapter;
    private MyPagesModel myPagesModel;
    private RecyclerView myPagesRecycler;
    /**
     * Both lists are created again inside each pages callback, so a reload never appends to the
     * previous load.
     */
    private ArrayList<MyPagesModel> myPagesModels_all;
    private ArrayList<Storefront.PageEdge> pageEdges_all;
    /**
     * Holds the last child screen chosen in onClick or in the logout dialog until it is handed to
     * navigateChild.
     */
    private Fragment mFragment;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        sView = inflater.inflate(R.layout.my_profile_fragment_design, container, false);
        // Keeps the soft keyboard hidden whenever this screen's view is built.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mainLayout = sView.findViewById(R.id.mainLayout146_ids);
        mainScrollLayout = sView.findViewById(R.id.mainScrollLayout_ids);
        toolBarTitleTv = sView.findViewById(R.id.toolBarTitleTv_ids);
        userSortNameTv = sView.findViewById(R.id.userSortNameTv_ids);
        userNameTv = sView.findViewById(R.id.userNameTv_ids);
        personalInfoTv = sView.findViewById(R.id.personalInfoTv_ids);
        myOrderTv = sView.findViewById(R.id.myOrderTv_ids);
        shippingAddressTv = sView.findViewById(R.id.shippingAddressTv_ids);
        blogTv = sView.findViewById(R.id.blogTv_ids);
        myPagesRecycler = sView.findViewById(R.id.myPagesRecycler_ids);
        privacyPolicyTv = sView.findViewById(R.id.privacyPolicyTv_ids);
        termsOfServiceTv = sView.findViewById(R.id.termsOfServiceTv_ids);
        refundPolicyTv = sView.findViewById(R.id.refundPolicyTv_ids);
        logoutTv = sView.findViewById(R.id.logoutTv_ids);
        MyApp.isExit=false;
        return sView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolBarTitleTv.setText("My Account");
        // The token is read once per view creation. onActivityCreated runs before onStart, so
        // getActiveProfile always has it, but a token saved later is not picked up by further
        // starts of the same view.
        accessToken= UiUtil.getCustomerToken(mContext);
        myPagesRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so the list does not pass its scrolling to an enclosing
        // scrolling parent.
        myPagesRecycler.setNestedScrollingEnabled(false);
        myPagesRecycler.setHasFixedSize(true);

    }
    @Override
    public void onStart() {
        super.onStart();
        // Setting a listener again replaces the old one, so repeated starts do not stack handlers
        // on these rows.
        myOrderTv.setOnClickListener(this);
        personalInfoTv.setOnClickListener(this);
        shippingAddressTv.setOnClickListener(this);
        blogTv.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);
        termsOfServiceTv.setOnClickListener(this);
        refundPolicyTv.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        // OR-ing in the underline bit keeps the other paint flags, and repeating it on a later
        // start leaves the flags unchanged.
        logoutTv.setPaintFlags(logoutTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // When offline, the queries are skipped and no retry is scheduled. They run again only on
        // the next onStart.
        if(UiUtil.isOnline(mContext)){
            // All three calls return right after enqueueing. Their answers can arrive in any
            // order, and each one updates different views, so no order between them is needed.
            getActiveProfile();
            getMyBlogListSize();
            getAllPageInfoQuery();
        }else{
            Snackbar snackbar = Snackbar.make(mainLayout, mContext.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.CYAN);
            snackbar.show();
        }

    }
    @Override
    public void onClick(View v) {
        // Exactly the eight views given this listener in onStart reach this switch, and each id
        // has its own case.
        switch (v.getId()){
            case R.id.logoutTv_ids:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure want to Logout?");
                builder.setCancelable(true);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(R.string.app_name);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Overwrites the stored customer token before leaving, so the next
                                // account screen that is built reads the new value instead of this
                                // session's token.
                                UiUtil.saveCustomerToken(mContext,"");
                                mFragment = new SignIn();
                                // With false, the replace is not added to the back stack, so Back
                                // cannot undo it and bring this menu back.
                                navigateChild(mFragment,false);
                            }
                        });
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.blogTv_ids:
                mFragment = new MyBlogFragment();
                // Sub-screens are pushed with true, so Back pops them and rebuilds this fragment's
                // view. That runs onCreateView, onActivityCreated and onStart again, including the
                // three queries.
                navigateChild(mFragment,true);
                break;
            case R.id.myOrderTv_ids:
                mFragment = new MyOrdersFragment();
                navigateChild(mFragment,true);
                break;
            case R.id.personalInfoTv_ids:
                mFragment = new PersonalInfo();
                navigateChild(mFragment,true);
                break;
            case R.id.shippingAddressTv_ids:
                mFragment = new ShippingAddressFragment();
                navigateChild(mFragment,true);
                break;
            case R.id.privacyPolicyTv_ids:
                // The three policy rows build the same bottom dialog and differ only in the number
                // passed to PolicyDetailsDialog (1, 2 or 3 here).
                PolicyDetailsDialog privacyDetailsDialog = new PolicyDetailsDialog(mContext,mActivity,1);
                // The animation, outside-touch cancel and bottom gravity are set on the dialog
                // window before show().
                privacyDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                privacyDetailsDialog.setCanceledOnTouchOutside(true);
                privacyDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                privacyDetailsDialog.show();
                // After show(), the current window attributes are copied first so that the
                // animation and gravity set above survive setAttributes. Only width and height are
                // then widened to fill the screen.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = privacyDetailsDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                break;
            case R.id.termsOfServiceTv_ids:
                PolicyDetailsDialog serviceDetailsDialog = new PolicyDetailsDialog(mContext,mActivity,2);
                serviceDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                serviceDetailsDialog.setCanceledOnTouchOutside(true);
                serviceDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                serviceDetailsDialog.show();
                WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
                Window window1 = serviceDetailsDialog.getWindow();
                lp1.copyFrom(window1.getAttributes());
                lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp1.height = WindowManager.LayoutParams.MATCH_PARENT;
                window1.setAttributes(lp1);
                break;
            case R.id.refundPolicyTv_ids:
                PolicyDetailsDialog refundDetailsDialog = new PolicyDetailsDialog(mContext,mActivity,3);
                refundDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                refundDetailsDialog.setCanceledOnTouchOutside(true);
                refundDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                refundDetailsDialog.show();
                WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
                Window window2 = refundDetailsDialog.getWindow();
                lp2.copyFrom(window2.getAttributes());
                lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp2.height = WindowManager.LayoutParams.MATCH_PARENT;
                window2.setAttributes(lp2);
                break;
        }
    }

    public void getActiveProfile() {

        // Sends the token read in onActivityCreated, so a screen opened with no stored customer
        // still issues the query and learns the result from the response.
        query = StoreFrontQuery.getCustomerProfileSort(accessToken);
        // The callback runs outside the UI thread. Every view change in it goes through
        // runOnUiThread, directly or via showMessage and showMessageUP. The other queries of this
        // screen answer on other threads at the same time, so each callback keeps its own result.
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result ->   {


            if (result instanceof GraphCallResult.Success) {

                GraphCallResult.Success<Storefront.QueryRoot> graphResponse = (GraphCallResult.Success) result;

                // A null customer means no customer answers to the stored token (e.g. an expired
                // one): the query is not sent again, and the customer is asked to log in.
                if(graphResponse.getResponse().getData().getCustomer() != null){

                    // Both names must be non-null. If either is missing, nothing is shown and the
                    // header keeps its earlier text.
                    if(graphResponse.getResponse().getData().getCustomer().getFirstName() != null && graphResponse.getResponse().getData().getCustomer().getLastName() != null){
                        showMessage(graphResponse.getResponse().getData().getCustomer().getFirstName(),
                                graphResponse.getResponse().getData().getCustomer().getLastName());
                    }
                }else{
                    showMessageUP("Please login first!");
                }

            } else {
                graphResponseError = (GraphCallResult.Failure) result;
                String errorMessage = graphResponseError.getError().getMessage();


                // Any failure message containing the text 403 is replaced with a fixed API-key
                // message. Every other failure message is shown as it is.
                if(errorMessage.contains("403")){
                    showMessageUP("Wrong API key");
                }
                else{
                    showMessageUP(errorMessage);
                }

            }
            return null;
        });


    }
    ////------------------------------------------------------------------------------------------------------ view Blog List------//////
    public void getMyBlogListSize() {

        query = StoreFrontQuery.getMyBlogNew();
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {
            // size is assigned exactly once before the Runnable reads it, which lets the anonymous
            // class capture it.
            int size;
            // A non-Success result is dropped here without a message, leaving blogTv as it was.
            // Only GraphQL errors inside a successful response raise a toast.
            if(result instanceof GraphCallResult.Success) {
                GraphCallResult.Success<Storefront.QueryRoot> graphResponse = (GraphCallResult.Success) result;
                if(!graphResponse.getResponse().getHasErrors()) {
                    size = graphResponse.getResponse().getData().getArticles().getEdges().size();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Zero articles hides the row so it cannot be tapped. Any count above
                            // zero, for example 3, makes it visible again, which matters when the
                            // count changes between starts.
                            if(size == 0){
                                blogTv.setVisibility(View.GONE);
                            }else{
                                blogTv.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }else {
                    showMessageUP(graphResponse.getResponse().getFormattedErrorMessage());
                }
            }
            return null;
        });
    }

    public void getAllPageInfoQuery() {
        query = StoreFrontQuery.getAllPageInfo();
        // PicassoTools.clearCache runs on every pages load, before the request is enqueued rather
        // than in its callback.
        PicassoTools.clearCache(mContext);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {

            myPagesModels_all = new ArrayList<>();
            pageEdges_all = new ArrayList<>();
            if(result instanceof GraphCallResult.Success) {
                GraphCallResult.Success<Storefront.QueryRoot> graphResponse = (GraphCallResult.Success) result;
                if(!graphResponse.getResponse().getHasErrors()) {

                    pageEdges_all.addAll(graphResponse.getResponse().getData().getPages().getEdges());
                    // When there are zero pages, addAdapter is not called, so the recycler keeps
                    // the adapter from an earlier load or stays empty.
                    if(pageEdges_all.size() > 0){
                        for (int i = 0; i <pageEdges_all.size(); i++){
                            // A new model is built for each edge. The field ends up holding only
                            // the last one, while the list keeps them all in response order.
                            myPagesModel = new MyPagesModel();
                            // Logs each page body at error level under the tag Body.
                            Log.e("Body",pageEdges_all.get(i).getNode().getBody());
                            myPagesModel.setPageID(pageEdges_all.get(i).getNode().getId());
                            myPagesModel.setTitle(pageEdges_all.get(i).getNode().getTitle());
                            myPagesModel.setBody(pageEdges_all.get(i).getNode().getBody());
                            myPagesModel.setBodySummary(pageEdges_all.get(i).getNode().getBodySummary());

                            myPagesModels_all.add(myPagesModel);
                        }
                        // Called once, after the whole list is built. This still runs on the
                        // callback thread, so addAdapter moves the view work to the UI thread.
                        addAdapter();
                    }



                }else {
                    showMessageUP(graphResponse.getResponse().getFormattedErrorMessage());
                }
            }
            return null;
        });


    }

    private void addAdapter(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each load builds a new adapter over the list that was just filled and replaces
                // the previous adapter on the recycler.
                myPagesAdapter = new MyPagesAdapter(mContext, myPagesModels_all);
                myPagesRecycler.setAdapter(myPagesAdapter);
                myPagesAdapter.notifyDataSetChanged();
                // The tap handler is registered after setAdapter. A page tap opens
                // MyPageDetailsDialog with that page's id and title, sized to full screen the same
                // way as the policy dialogs.
                myPagesAdapter.onItemClicked(new MyPagesAdapter.onItemClickedInterface() {
                    @Override
                    public void seePagesDetails(ID id, String title) {

                        MyPageDetailsDialog myPageDetailsDialog = new MyPageDetailsDialog(mContext,mActivity,id,title);
                        myPageDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        myPageDetailsDialog.setCanceledOnTouchOutside(true);
                        myPageDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                        myPageDetailsDialog.show();
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = myPageDetailsDialog.getWindow();
                        lp.copyFrom(window.getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);

                    }
                });

            }
        });


    }

    private void showMessage(String fName, String lName) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Joining with a comma and splitting again gives the initials. For example, "Ann"
                // and "Lee" become "Ann,Lee", then ["Ann","Lee"], then "AL". split drops trailing
                // empty strings, so an empty last name leaves one part and no initials. An empty
                // first name leaves an empty first part and is skipped too. A comma inside the
                // first name shifts the parts: "Mary,Jo" with "Smith" gives "MJ".
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(fName).append(",").append(lName);
                String joinedNames =stringBuilder.toString();
                String[] name_split = joinedNames.split(",");

                // When this check fails, userSortNameTv keeps its previous text, but userNameTv
                // below is still set.
                if(name_split.length > 1 && !name_split[0].isEmpty() && !name_split[1].isEmpty()){
                    String validFirst = String.valueOf(name_split[0].charAt(0));
                    String validLast = String.valueOf(name_split[1].charAt(0));
                    userSortNameTv.setText(validFirst+validLast);
                }
                // Only the first name goes into the name line. The last name is used only for the
                // initials above.
                userNameTv.setText(fName);
            }
        });

    }

    private void showMessageUP(final String errorMessage) {

        // Every callback uses this for its messages, and those callbacks run off the UI thread, so
        // the toast is posted to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void navigateChild(Fragment fragment, boolean fragBack) {
        // Uses getActivity(), so this must only run while the fragment is attached. Both the click
        // handlers and the logout dialog call it while the screen is shown.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.emptyLoginFrame_ids, fragment);
        // true records the transaction so Back reverses the replace. false leaves no entry, so the
        // new fragment cannot be popped back to this one.
        if(fragBack) {
            transaction.addToBackStack(null);
        }
        // commit() schedules the transaction on the main thread, so the swap happens after this
        // method returns, not during it.
        transaction.commit();
    }
}
