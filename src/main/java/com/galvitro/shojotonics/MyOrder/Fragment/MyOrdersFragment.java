/*
 * Loads the logged-in customer's orders from the Shopify Storefront GraphQL API and lists them in
 * a RecyclerView, one row per order. onStart checks the saved customer token and the connection,
 * then myOrdersList fetches the first page. It turns each order edge into a MyOrderModel and, on
 * the main thread, hands the list to setAdapterValue, which builds the adapter and opens an order
 * dialog on tap. The load-more button calls myOrdersListMore, which resumes from pageCursor and
 * appends rows to the same list, while hasNextPage from each response decides whether that button
 * stays visible.
 */
package com.galvitro.shojotonics.MyOrder.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.galvitro.shojotonics.FashionDialog.OrderDetailsDialog;
import com.galvitro.shojotonics.MyOrder.Adapter.MyOrderAdapter;
import com.galvitro.shojotonics.MyOrder.Model.MyOrderModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.PicassoTools;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

public class MyOrdersFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach(Activity) and used for runOnUiThread, back navigation, the adapter and the
     * details dialog.
     */
    private Activity mActivity;
    private Context mContext;
    private View oView;
    private TextView toolBarTitleTvBack;
    private ImageView backMeIcon;
    private SwipeRefreshLayout myOrderRefresh;
    private RecyclerView myOrderRecycler;
    private MyOrderModel myOrderModel;
    /**
     * Both are read once in onActivityCreated. The token's length gates every load, and the
     * currency symbol is prefixed to each row's amount.
     */
    private String accessToken, currencySymbol;
    private HomeProgress dataProgress;
    private Storefront.QueryRootQuery query;
    /**
     * Holds the most recent successful response and is shared by both query callbacks, each of
     * which overwrites it.
     */
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    /**
     * Rebuilt from scratch for every response, so it only ever holds the edges of the page just
     * received.
     */
    private ArrayList<Storefront.OrderEdge> orderEdges_all;
    /**
     * This is the list handed to the adapter. myOrdersList replaces it with a new list, and
     * myOrdersListMore appends to it.
     */
    private ArrayList<MyOrderModel> myOrderModels_all;
    MyOrderAdapter myOrderAdapter;
    /**
     * Cursor of the last edge processed. If a page returns edges with cursors c1, c2 and c3, it
     * ends as c3, and that is what getMyOrdersQueryMore resumes from.
     */
    private String pageCursor;
    /**
     * Taken from the page info of the latest response and read on the main thread to show or hide
     * moreLoadingBtn.
     */
    boolean hasNextPage;
    Button moreLoadingBtn;

    @Override
    public void onAttach (Context context) {
        // When the host is an activity, the super call forwards to onAttach(Activity) below, which
        // is where mActivity gets set.
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView (LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View myView = layoutInflater.inflate(R.layout.my_order_fragment_design, viewGroup, false);
        toolBarTitleTvBack = myView.findViewById(R.id.toolBarTitleTvBack_ids);
        backMeIcon = myView.findViewById(R.id.backMeIcon_ids);
        myOrderRefresh = myView.findViewById(R.id.myOrderRefresh_ids);
        myOrderRecycler = myView.findViewById(R.id.myOrderRecycler_ids);
        dataProgress = myView.findViewById(R.id.dataProgress_ids);
        moreLoadingBtn = myView.findViewById(R.id.moreLoadingBtn_ids);
        // Set while this fragment has a view and cleared again in onDetach.
        MyApp.isExit = true;
        return oView = myView;
    }

    @Override
    public void onActivityCreated (Bundle bundle) {
        super.onActivityCreated(bundle);
        toolBarTitleTvBack.setText("My Orders");
        PicassoTools.clearCache(mContext);
        // onStart reads accessToken, and the lifecycle runs this method first, so the token is
        // already loaded by then.
        accessToken = UiUtil.getCustomerToken(mContext);
        currencySymbol = UiUtil.getCurrencySymbol(mContext);
        myOrderRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Tells RecyclerView that adapter content changes do not resize the list itself.
        myOrderRecycler.setHasFixedSize(true);
    }

    @Override
    public void onStart () {
        // onStart runs every time the fragment becomes visible again, so coming back to this
        // screen fetches the first page again and replaces the adapter.
        super.onStart();
        backMeIcon.setOnClickListener(this);
        moreLoadingBtn.setOnClickListener(this);
        // A token of 15 characters or fewer is treated as not logged in, and no request is sent.
        if (accessToken.length() > 15) {
            if (UiUtil.isOnline(mContext))
                myOrdersList();
            else {
                // An indefinite snackbar stays up until it is dismissed or replaced. The list is
                // not loaded in this state.
                Snackbar snackbar = Snackbar.make(myOrderRefresh, getResources().getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
                snackbar.setActionTextColor(Color.CYAN);
                snackbar.show();
            }
        } else Toast.makeText(mContext, "Please login first!", Toast.LENGTH_SHORT).show();
        // Registered on each onStart, which replaces any earlier listener. Unlike the first load,
        // a refresh does not check the connection first.
        myOrderRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                PicassoTools.clearCache(mContext);
                if (accessToken.length() > 15) {
                    myOrdersList();
                } else Toast.makeText(mContext, "Please login first!", Toast.LENGTH_SHORT).show();
                // The spinner is stopped as soon as the request is queued, not when its result
                // arrives.
                myOrderRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick (View view) {
        // Dispatches on the clicked view's id, since one listener serves both the back icon and
        // the load-more button.
        switch (view.getId()) {
            case R.id.backMeIcon_ids:
                mActivity.onBackPressed();
                break;
            case R.id.moreLoadingBtn_ids:
                myOrdersListMore();
                break;
        }
    }

    /**
     * Fetches the first page of orders, rebuilds the whole model list, then updates the button and
     * the adapter on the main thread.
     */
    public void myOrdersList () {
        query = StoreFrontQuery.getMyOrdersQuery(accessToken);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue((GraphCallResult<Storefront.QueryRoot> result) -> {
            // Fresh lists on every response mean a refresh replaces the rows instead of adding
            // duplicates.
            orderEdges_all = new ArrayList<>();
            myOrderModels_all = new ArrayList<>();
            // Only a Success result is handled; any other result type goes straight to the return
            // at the end.
            if (result instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                // A response carrying GraphQL errors shows their formatted message as a toast
                // instead of rows.
                if (!graphResponseR.getResponse().getHasErrors()) {
                    // An expired token finds no customer: the same as not being logged in.
                    if (graphResponseR.getResponse().getData().getCustomer() == null) {
                        showMessageUP("Please login first!");
                        return null;
                    }
                    orderEdges_all.addAll(graphResponseR.getResponse().getData().getCustomer().getOrders().getEdges());
                    hasNextPage = graphResponseR.getResponse().getData().getCustomer().getOrders().getPageInfo().getHasNextPage();
                    for (int i = 0; i < orderEdges_all.size(); i++) {
                        myOrderModel = new MyOrderModel();
                        // Overwritten on each pass, so after the loop it holds the cursor of this
                        // page's last edge.
                        pageCursor = orderEdges_all.get(i).getCursor();
                        myOrderModel.setItemID(orderEdges_all.get(i).getNode().getId());
                        String itemID = orderEdges_all.get(i).getNode().getId().toString();
                        myOrderModel.setOrderNumber(orderEdges_all.get(i).getNode().getOrderNumber().toString());
                        // The processed-at time is reduced to its local date, and that date's text
                        // is passed to UiUtil for the displayed form.
                        String currentDayDateUsingCurrentDate = UiUtil.getCurrentDayDateUsingCurrentDate(orderEdges_all.get(i).getNode().getProcessedAt().era().getDateTime().toLocalDate().toString());
                        myOrderModel.setOrderDate(currentDayDateUsingCurrentDate);
                        // Each order is shown through its first line item only. Without a variant
                        // or its image, the picture is the no_image_available resource id written
                        // as a string; without a variant, the amount is the currency symbol
                        // followed by "0.0".
                        if (orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getVariant() == null || orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getVariant().getImage() == null) {
                            String pic = String.valueOf(R.drawable.no_image_available);
                            myOrderModel.setPicture(pic);
                        } else {
                            String pic = orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getVariant().getImage().getTransformedSrc();
                            myOrderModel.setPicture(pic);
                        }
                        myOrderModel.setTitle(orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getTitle());
                        myOrderModel.setQty(orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getQuantity().toString());
                        if (orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getVariant() == null) {
                            myOrderModel.setTotalAmount(currencySymbol + "0.0");
                        } else
                            myOrderModel.setTotalAmount(currencySymbol + orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getVariant().getPrice().toString());
                        myOrderModels_all.add(myOrderModel);
                    }
                    // The views are touched only through runOnUiThread, and the adapter is built
                    // only after the whole list is filled.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run () {
                            if (hasNextPage) {
                                moreLoadingBtn.setVisibility(View.VISIBLE);
                            } else moreLoadingBtn.setVisibility(View.GONE);
                            setAdapterValue();
                        }
                    });
                } else
                    showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());
            }
            // The callback is a function type with a return value, so every path returns null.
            return null;
        });
    }

    /**
     * Fetches the page after pageCursor and adds its rows to the existing list and adapter instead
     * of rebuilding them.
     */
    public void myOrdersListMore () {
        query = StoreFrontQuery.getMyOrdersQueryMore(accessToken, pageCursor);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue((GraphCallResult<Storefront.QueryRoot> result) -> {
            // Only the edge list is reset here. The new rows are appended to myOrderModels_all on
            // the main thread, the same list the adapter holds, so notifying the adapter shows
            // them below the earlier pages.
            orderEdges_all = new ArrayList<>();
            if (result instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                if (!graphResponseR.getResponse().getHasErrors()) {
                    orderEdges_all.addAll(graphResponseR.getResponse().getData().getCustomer().getOrders().getEdges());
                    hasNextPage = graphResponseR.getResponse().getData().getCustomer().getOrders().getPageInfo().getHasNextPage();
                    // pageCursor and hasNextPage are updated here just as in the first load, so
                    // each press continues from the end of the last page fetched.
                    for (int i = 0; i < orderEdges_all.size(); i++) {
                        myOrderModel = new MyOrderModel();
                        pageCursor = orderEdges_all.get(i).getCursor();
                        myOrderModel.setItemID(orderEdges_all.get(i).getNode().getId());
                        myOrderModel.setOrderNumber(orderEdges_all.get(i).getNode().getOrderNumber().toString());
                        String currentDayDateUsingCurrentDate = UiUtil.getCurrentDayDateUsingCurrentDate(orderEdges_all.get(i).getNode().getProcessedAt().era().getDateTime().toLocalDate().toString());
                        myOrderModel.setOrderDate(currentDayDateUsingCurrentDate);
                        if (orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getVariant() == null || orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getVariant().getImage() == null) {
                            String pic = String.valueOf(R.drawable.no_image_available);
                            myOrderModel.setPicture(pic);
                        } else {
                            String pic = orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getVariant().getImage().getTransformedSrc();
                            myOrderModel.setPicture(pic);
                        }
                        myOrderModel.setTitle(orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getTitle());
                        myOrderModel.setQty(orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getQuantity().toString());
                        if (orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getVariant() == null) {
                            myOrderModel.setTotalAmount(currencySymbol + "0.0");
                        } else
                            myOrderModel.setTotalAmount(currencySymbol + orderEdges_all.get(i).getNode().getLineItems().getEdges().get(0).getNode().getVariant().getPrice().toString());
                        // This relies on myOrdersList having already set myOrderModels_all and
                        // myOrderAdapter. The row is added on the main thread, where the list is read.
                        final MyOrderModel added = myOrderModel;

                        // Each row is posted to the main thread on its own, followed by a full
                        // data-set notification.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run () {
                                myOrderModels_all.add(added);
                                myOrderAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // Posted after all the row posts, so it runs on the main thread after every
                    // row has been added.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run () {
                            if (hasNextPage) {
                                moreLoadingBtn.setVisibility(View.VISIBLE);
                            } else moreLoadingBtn.setVisibility(View.GONE);
                        }
                    });
                } else
                    showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());
            }
            return null;
        });
    }

    /**
     * Swaps the progress view for the list and binds a new adapter over myOrderModels_all, so each
     * call discards the previous adapter and its click listener.
     */
    final void setAdapterValue () {
        dataProgress.setVisibility(View.GONE);
        myOrderRecycler.setVisibility(View.VISIBLE);
        myOrderAdapter = new MyOrderAdapter(mActivity, myOrderModels_all);
        myOrderRecycler.setAdapter(myOrderAdapter);
        myOrderAdapter.notifyDataSetChanged();
        // A tapped row passes only its adapter position to OrderDetailsDialog, not the model.
        myOrderAdapter.onOrderClicked(new MyOrderAdapter.onItemClickedInterface() {
            @Override
            public void seeProductDetails (int position) {
                OrderDetailsDialog orderDetailsDialog = new OrderDetailsDialog(mContext, mActivity, position);
                // The animation style and bottom gravity are set on the window before show() so
                // they apply when the dialog appears.
                orderDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                orderDetailsDialog.setCanceledOnTouchOutside(true);
                orderDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                orderDetailsDialog.show();

                // Layout params are copied from the window after show() and written back with both
                // width and height set to match the parent.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = orderDetailsDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                //This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        });
        // With no orders, a non-cancelable alert is shown; its OK button is the only way out, and
        // it closes this screen.
        if (myOrderModels_all.size() == 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setMessage("No order found!");
            alertDialog.setCancelable(false);
            alertDialog.setIcon(R.drawable.app_icon);
            alertDialog.setTitle(R.string.app_name);

            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick (DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mActivity.onBackPressed();
                }
            });
            alertDialog.create().show();
        }
    }

    /**
     * Posts the toast to the main thread, because its callers run inside the GraphQL callbacks.
     */
    private void showMessageUP (String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    @Override
    public void onDetach () {
        super.onDetach();
        // Clears the flag that onCreateView set.
        MyApp.isExit = false;
    }
}
