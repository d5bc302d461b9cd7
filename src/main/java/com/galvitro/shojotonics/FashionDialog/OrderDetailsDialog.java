/*
 * Loads one order of the signed-in customer from the Shopify Storefront GraphQL API and shows its
 * line items, address, tracking and price breakdown in a full-screen dialog. onCreate binds the
 * views, and onStart builds the status list, sets up both recyclers and calls getOrderDetails,
 * which sends the query asynchronously. The callback builds the line-item models and sums
 * totalPriceP, then hands every view update to the activity's UI thread through runOnUiThread.
 * totalPriceP, percentageValue and orderEdge are shared between the callback and those UI
 * runnables, so the runnables read values that the callback has already set. Swipe-to-refresh and
 * the back and tracking clicks go back through the same methods.
 */
package com.galvitro.shojotonics.FashionDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.galvitro.shojotonics.MyOrder.Adapter.OrderLineItemAdapter;
import com.galvitro.shojotonics.MyOrder.Adapter.OrderStatusAdapter;
import com.galvitro.shojotonics.MyOrder.Model.OrderLineItemModel;
import com.galvitro.shojotonics.MyOrder.Model.OrderStatusModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.PicassoTools;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own click listener for the back icon and the track-shipment text, and onClick
 * tells them apart by view id.
 */
public class OrderDetailsDialog extends Dialog implements View.OnClickListener {

    Context mContext;
    private String accessToken;
    private Activity mActivity;
    /**
     * Holds the latest result, cast from the callback once it is known to be a success; its error
     * text is read in the hasErrors branch.
     */
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    /**
     * Line-item edges of the chosen order in reversed order, rebuilt as a new list on each query.
     */
    private ArrayList<Storefront.OrderLineItemEdge> orderLineItemEdges_all;
    private OrderLineItemModel orderLineItemModel;
    /**
     * The models passed to OrderLineItemAdapter, one per line-item edge.
     */
    ArrayList<OrderLineItemModel> orderLineItemModels_all;
    OrderLineItemAdapter orderLineItemAdapter;
    /* Order delivery status */
    private ArrayList<OrderStatusModel> orderDeliveryStatus_all;
    private OrderStatusAdapter orderStatusAdapter;
    /**
     * Null until a loaded order has a fulfillment with tracking info; onClick shows a toast while
     * it is null.
     */
    private String trackingUrl;
    /**
     * Index into the customer's order edges as the query returns them; it must be less than the
     * number of edges, or get throws IndexOutOfBoundsException inside the callback.
     */
    private int position;

    /* Layout part */
    private ImageView backMe;
    /**
     * These text views are filled only inside the UI runnable after a successful response.
     */
    TextView orderIDTv, usernameTv, addressViewOneTv, addressViewTwoTv,
            subTotalPriceTv, shippingFeeTv, discountTv, totalAmountTv;
    private TextView paymentModeTv;
    NestedScrollView orderDetailsLay;
    private SwipeRefreshLayout orderSwipeRefresh;
    RecyclerView orderLineItemRecycler;
    private RecyclerView orderStatusRecycler;
    /**
     * Made visible only when tracking info exists; otherwise it keeps the visibility set in the
     * layout.
     */
    LinearLayout trackingLay;
    TextView fulfilledDateTv, companyNumberTv;
    private TextView trackShipmentTv;
    private Storefront.QueryRootQuery query;
    String currencySymbol;
    HomeProgress dataProgress;
    /**
     * Running sum of variant price times quantity over the line items; getOrderDetails adds to the
     * value it finds, and onRefresh sets it to 0.
     */
    double totalPriceP;
    /**
     * Set only when the first discount application is a percentage, and read by the UI runnable
     * under the same check.
     */
    Storefront.PricingPercentageValue percentageValue;
    Storefront.OrderEdge orderEdge;

    /**
     * The context serves the views and toasts; the activity is needed for runOnUiThread and to
     * start the tracking intent.
     */
    public OrderDetailsDialog(Context context, Activity mActivity, int position) {
        super(context,R.style.full_screen_dialog);
        this.mContext = context;
        this.mActivity = mActivity;
        this.position = position;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.order_details_dialog_design);

        backMe = findViewById(R.id.backOrderIcon_ids);
        orderIDTv = findViewById(R.id.orderIDTv_ids);
        orderDetailsLay = findViewById(R.id.orderDetailsLay_ids);
        dataProgress = findViewById(R.id.dataProgress_ids);
        orderSwipeRefresh = findViewById(R.id.orderSwipeRefresh_ids);
        orderLineItemRecycler = findViewById(R.id.orderLineItemRecycler_ids);
        orderStatusRecycler = findViewById(R.id.orderStatusRecycler_ids);
        trackingLay = findViewById(R.id.trackingLay_ids);
        fulfilledDateTv = findViewById(R.id.fulfilledDateTv_ids);
        trackShipmentTv = findViewById(R.id.trackShipmentTv_ids);
        companyNumberTv = findViewById(R.id.companyNumberTv_ids);

        usernameTv = findViewById(R.id.usernameTv_ids);
        addressViewOneTv = findViewById(R.id.addressViewOneTv_ids);
        addressViewTwoTv = findViewById(R.id.addressViewTwoTv_ids);
        subTotalPriceTv = findViewById(R.id.subTotalPriceTv_ids);
        shippingFeeTv = findViewById(R.id.shippingFeeTv_ids);
        discountTv = findViewById(R.id.discountTv_ids);
        totalAmountTv = findViewById(R.id.totalAmountTv_ids);
        paymentModeTv = findViewById(R.id.paymentModeTv_ids);
    }

    @Override
    public void onStart() {
        super.onStart();

        /* Here get the user token using context*/
        accessToken = UiUtil.getCustomerToken(mContext);

        // This symbol is put in front of every amount shown in the dialog.
        currencySymbol = UiUtil.getCurrencySymbol(mContext);

        // Listeners are attached on each start; both lead to onClick.
        backMe.setOnClickListener(this);
        trackShipmentTv.setOnClickListener(this);

        /* Here set the dummy order delivery status list */
        orderDeliveryStatus_all = new ArrayList<>();
        // These status entries are fixed and built again on each onStart, not read from the query,
        // and the adapter shows them in the order they are added.
        orderDeliveryStatus_all.add(new OrderStatusModel("Item has reached courier facility at New Delhi",
                "2017-02-11 21:00", OrderStatusModel.StatusType.COMPLETED));
        orderDeliveryStatus_all.add(new OrderStatusModel("Item has been given to the courier", "2017-02-11 18:00", OrderStatusModel.StatusType.COMPLETED));
        orderDeliveryStatus_all.add(new OrderStatusModel("Item is packed and will dispatch soon", "2017-02-11 09:30", OrderStatusModel.StatusType.COMPLETED));
        orderDeliveryStatus_all.add(new OrderStatusModel("Order is being readied for dispatch", "2017-02-11 08:00", OrderStatusModel.StatusType.COMPLETED));
        orderDeliveryStatus_all.add(new OrderStatusModel("Order processing initiated", "2017-02-10 15:00", OrderStatusModel.StatusType.COMPLETED));
        orderDeliveryStatus_all.add(new OrderStatusModel("Order confirmed by seller", "2017-02-10 14:30", OrderStatusModel.StatusType.COMPLETED));
        orderDeliveryStatus_all.add(new OrderStatusModel("Order placed successfully", "2017-02-10 14:00", OrderStatusModel.StatusType.COMPLETED));
        orderDeliveryStatus_all.add(new OrderStatusModel("Courier is out to delivery your order", "2017-02-12 08:00", OrderStatusModel.StatusType.ACTIVE));
        orderDeliveryStatus_all.add(new OrderStatusModel("Item successfully delivered", "", OrderStatusModel.StatusType.INACTIVE));


        /* Here set the status recycler view */
        orderStatusRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the enclosing NestedScrollView scrolls the lists together
        // with the rest of the content.
        orderStatusRecycler.setNestedScrollingEnabled(false);
        orderStatusRecycler.setHasFixedSize(true);

        /* Here set the line item recycler view */
        orderLineItemRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        orderLineItemRecycler.setNestedScrollingEnabled(false);
        orderLineItemRecycler.setHasFixedSize(true);

        orderStatusAdapter = new OrderStatusAdapter(mContext, orderDeliveryStatus_all);
        orderStatusRecycler.setAdapter(orderStatusAdapter);
        orderStatusAdapter.notifyDataSetChanged();

        // This returns at once; the views are filled later in the query callback.
        getOrderDetails();

        orderSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /* Here clear the picasso cache */
                PicassoTools.clearCache(mContext);

                /* Here reload the order and reset the price total */
                getOrderDetails();
                // This runs after the new query has been enqueued, not after it completes; the
                // callback adds to whatever value totalPriceP holds when it runs.
                totalPriceP = 0;
                // The spinner stops right away, and dataProgress is not shown again during a
                // refresh.
                orderSwipeRefresh.setRefreshing(false);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View view) {

        // Each case is a view id; only the two views given this listener in onStart reach this
        // switch.
        switch (view.getId()) {

            case R.id.backOrderIcon_ids:
                dismiss();
                break;

            case R.id.trackShipmentTv_ids:

                if (trackingUrl != null) {
                    System.out.println(trackingUrl);
                    // ACTION_VIEW with the parsed URL opens it in whatever app handles the link,
                    // such as a browser, and it is started from the activity.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl));
                    mActivity.startActivity(browserIntent);
                } else {
                    Toast.makeText(mContext, "Tracking url not found!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private void getOrderDetails() {

        // The query depends on the customer token read in onStart, so onStart must run before this
        // method.
        query = StoreFrontQuery.getOrderDetails(accessToken);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {
            // The whole result is turned into JSON only for logging; a JSON parse failure just
            // prints a stack trace and processing goes on.
            Gson gson = new Gson();
            String responseJson = gson.toJson(result);

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(responseJson);
                Log.e("OrderDetailsRes", String.valueOf(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Fresh lists on each call, so items from an earlier response are not kept.
            orderLineItemEdges_all = new ArrayList<>();
            orderLineItemModels_all = new ArrayList<>();

            // Any result that is not a Success is cast to Failure in the else branch.
            if (result instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                if (!graphResponseR.getResponse().getHasErrors()) {

                    // Picks the order at position from the customer's order edges.
                    orderEdge = graphResponseR.getResponse().getData()
                            .getCustomer().getOrders().getEdges().get(position);

                    // The date part of the customer's updatedAt, not of the fulfillment, is
                    // formatted by UiUtil and later shown as the "Fulfilled" date.
                    String dateUpdate = graphResponseR.getResponse().getData().getCustomer().getUpdatedAt().era().
                            getDateTime().toLocalDate().toString();

                    final String currentDayDateUsingCurrentDate = UiUtil.getCurrentDayDateUsingCurrentDate(dateUpdate);
                    Log.e("dateUpdate", currentDayDateUsingCurrentDate);


                    // The order number that the UI shows as the order ID.
                    int orderID = orderEdge.getNode().getOrderNumber();

                    // Here get the line item data
                    orderLineItemEdges_all.addAll(orderEdge.getNode().getLineItems().getEdges());

                    // Here we should reverse the item
                    Collections.reverse(orderLineItemEdges_all);

                    if (orderLineItemEdges_all.size() > 0) {
                        for (int i = 0; i < orderLineItemEdges_all.size(); i++) {

                            orderLineItemModel = new OrderLineItemModel();
                            orderLineItemModel.setTitle(orderLineItemEdges_all.get(i).getNode().getTitle());
                            // Each line item gives exactly one model, in reversed order; a line
                            // without a variant shows price "0.0" and adds nothing to totalPriceP.
                            orderLineItemModel.setQty(orderLineItemEdges_all.get(i).getNode().getQuantity().toString());
                            if (orderLineItemEdges_all.get(i).getNode().getVariant() != null) {
                                orderLineItemModel.setPrice(orderLineItemEdges_all.get(i).getNode().getVariant().getPrice().toString());
                                double lineTotal = Double.parseDouble(orderLineItemEdges_all.get(i).getNode().getVariant().getPrice().toString())
                                        * orderLineItemEdges_all.get(i).getNode().getQuantity();
                                // This sums price times quantity of each line item: 2 units at 50
                                // add 100.
                                totalPriceP = totalPriceP + lineTotal;
                            } else {
                                orderLineItemModel.setPrice("0.0");
                            }
                            if (orderLineItemEdges_all.get(i).getNode().getVariant() != null
                                    && orderLineItemEdges_all.get(i).getNode().getVariant().getSelectedOptions().size() > 0) {
                                // Only the first selected option's name and value are kept; lines
                                // without a variant or options get "00" for both.
                                orderLineItemModel.setVariantKey(orderLineItemEdges_all.get(i).getNode().getVariant().getSelectedOptions().get(0).getName());
                                orderLineItemModel.setVariantValue(orderLineItemEdges_all.get(i).getNode().getVariant().getSelectedOptions().get(0).getValue());
                            } else {
                                orderLineItemModel.setVariantKey("00");
                                orderLineItemModel.setVariantValue("00");
                            }
                            // Without a variant or its image, the picture is the no_image_available
                            // resource id written as a string.
                            if (orderLineItemEdges_all.get(i).getNode().getVariant() == null
                                    || orderLineItemEdges_all.get(i).getNode().getVariant().getImage() == null)
                                orderLineItemModel.setPicture(String.valueOf(R.drawable.no_image_available));
                            else
                                orderLineItemModel.setPicture(orderLineItemEdges_all.get(i).getNode().getVariant().getImage().getTransformedSrc());
                            orderLineItemModels_all.add(orderLineItemModel);
                        }
                    }


                    // The server price objects are turned into text and shown as they are;
                    // subTotal is also parsed for the fixed-discount amount.
                    final String subTotal = String.valueOf(orderEdge.getNode().getSubtotalPrice());
                    final String shippingPrice = String.valueOf(orderEdge.getNode().getTotalShippingPrice());
                    final String totalPrice = String.valueOf(orderEdge.getNode().getTotalPrice());

                    // Reads the original edge list, not the reversed one, so this is the first
                    // line item in server order; "null" text stands for no variant, and the value
                    // is only logged.
                    final String listPrice = orderEdge.getNode().getLineItems().getEdges().get(0).getNode().getVariant() == null ? "null"
                            : String.valueOf(orderEdge.getNode().getLineItems().getEdges().get(0).getNode().getVariant().getCompareAtPrice());


                    // The processed date is formatted to orderDate but only written to the log.
                    String date = orderEdge.getNode().getProcessedAt()
                            .era().getDateTime().toLocalDate().toString();

                    final String orderDate = UiUtil.getCurrentDayDateUsingCurrentDate(date);
                    Log.e("date", orderDate);

                    // The checks run in order, so a null or empty fulfillment list is rejected
                    // before get(0) is called.
                    if (orderEdge.getNode().getSuccessfulFulfillments() != null &&
                            orderEdge.getNode().getSuccessfulFulfillments().size() > 0 &&
                            orderEdge.getNode().getSuccessfulFulfillments().get(0).getTrackingInfo().size() > 0) {

                        // This takes the first tracking entry of the first successful fulfillment.
                        // A fulfillment without tracking entries shows no tracking.
                        trackingUrl = orderEdge.getNode().getSuccessfulFulfillments().get(0).getTrackingInfo().get(0).getUrl();
                        // Number and company are shown together as "company #number".
                        final String number = orderEdge.getNode().getSuccessfulFulfillments().get(0).getTrackingInfo().get(0).getNumber();
                        final String trackingCompany = orderEdge.getNode().getSuccessfulFulfillments().get(0).getTrackingCompany();
                        // Views may only be touched on the UI thread, so these updates are posted
                        // through the activity.
                        mActivity.runOnUiThread(() -> {
                            trackingLay.setVisibility(View.VISIBLE);
                            fulfilledDateTv.setText("Fulfilled " + currentDayDateUsingCurrentDate);
                            companyNumberTv.setText(trackingCompany + " #" + number);
                        });
                    }


                    if (orderEdge.getNode().getDiscountApplications().getEdges().size() > 0
                            && orderEdge.getNode().getDiscountApplications().getEdges().get(0).getNode().getValue() instanceof Storefront.PricingPercentageValue) {

                        // Only a first discount whose value is a percentage gets here; a fixed
                        // amount is worked out from the subtotal below.
                        percentageValue = (Storefront.PricingPercentageValue)
                                orderEdge.getNode().getDiscountApplications().getEdges().get(0).getNode().getValue();
                        Log.e("orderEdgeData12345", percentageValue.getPercentage().toString());
                        Log.e("orderEdgeData12345", String.valueOf(percentageValue));

                        // Value, target selection and target type of the first discount are read
                        // only for the log.
                        String discountValue = orderEdge.getNode().getDiscountApplications().getEdges().get(0).getNode().getValue().toString();
                        String targetSelection = orderEdge.getNode().getDiscountApplications().getEdges().get(0).getNode().getTargetSelection().toString();
                        String targetType = orderEdge.getNode().getDiscountApplications().getEdges().get(0).getNode().getTargetType().toString();

                        Log.e("data1", String.valueOf(discountValue));
                        Log.e("data2", targetSelection);
                        Log.e("data3", targetType);
                    }


                    // An order without a shipping address, such as a digital one, shows blank
                    // address fields.
                    final Storefront.MailingAddress shippingAddress = orderEdge.getNode().getShippingAddress();
                    final String firstName = shippingAddress == null ? "" : shippingAddress.getFirstName();
                    final String lastName = shippingAddress == null ? "" : shippingAddress.getLastName();
                    final String address1 = shippingAddress == null ? "" : shippingAddress.getAddress1();
                    final String city = shippingAddress == null ? "" : shippingAddress.getCity();
                    final String province = shippingAddress == null ? "" : shippingAddress.getProvince();
                    final String country = shippingAddress == null ? "" : shippingAddress.getCountry();
                    final String zip = shippingAddress == null ? "" : shippingAddress.getZip();

                    // All remaining view updates run in one runnable that uses the final values
                    // captured above.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // On success the progress view is hidden and the content shown, and
                            // nothing in this dialog switches them back.
                            dataProgress.setVisibility(View.GONE);
                            orderDetailsLay.setVisibility(View.VISIBLE);

                            // A new adapter is built for each response and replaces the previous
                            // one.
                            orderLineItemAdapter = new OrderLineItemAdapter(mContext, orderLineItemModels_all);
                            orderLineItemRecycler.setAdapter(orderLineItemAdapter);
                            orderLineItemAdapter.notifyDataSetChanged();

                            if (orderEdge.getNode().getDiscountApplications().getEdges().size() > 0
                                    && orderEdge.getNode().getDiscountApplications().getEdges().get(0).getNode().getValue() instanceof Storefront.PricingPercentageValue) {
                                // The discount is a percentage of the summed line prices. With
                                // totalPriceP 200 and 10 percent: 200 / 100 = 2 per percent, and 2
                                // * 10 = 20.00.
                                double perc = percentageValue.getPercentage();
                                double price = totalPriceP;
                                double onePercentage = price / 100;
                                double amount = onePercentage * perc;
                                discountTv.setText(currencySymbol + String.format("%.2f", amount));
                            } else if (orderEdge.getNode().getDiscountApplications().getEdges().size() > 0) {
                                // A fixed-amount discount is what the subtotal lost: the summed
                                // line prices less the discounted subtotal.
                                discountTv.setText(currencySymbol + String.format("%.2f", totalPriceP - Double.parseDouble(subTotal)));
                            } else {
                                // With no discount applications the amount is written as "0.0",
                                // not with two decimals like the other branches.
                                discountTv.setText(currencySymbol + "0.0");
                            }

                            orderIDTv.setText("Order ID - " + orderID);

                            Log.e("listPrice", listPrice);

                            // With no shipping address these lines read " " and " - ".
                            usernameTv.setText(firstName + " " + lastName);
                            addressViewOneTv.setText(address1 + " " + city + " " + province);
                            addressViewTwoTv.setText(country + " - " + zip);
                            shippingFeeTv.setText(currencySymbol + shippingPrice);

                            // Subtotal before discount: the sum of the line items' prices
                            subTotalPriceTv.setText(currencySymbol + String.format("%.2f", totalPriceP));

                            // The total is the server's value as text; it is not computed from the
                            // subtotal, discount and shipping shown above.
                            totalAmountTv.setText(currencySymbol + totalPrice);
                        }
                    });

                } else {
                    /* Here show the error message */
                    String errorMessage = graphResponseR.getResponse().getFormattedErrorMessage();
                    // On an error the progress view stays visible, and only a toast reports the
                    // message.
                    showMessageUP(errorMessage);
                }

            } else {
                // The failure's error message is shown as a toast.
                String errorMessage = ((GraphCallResult.Failure) result).getError().getMessage();
                showMessageUP(errorMessage);
            }
            // The callback must return a value, and null is enough since nothing uses it.
            return null;
        });
    }


    /**
     * Posts a short toast on the activity's UI thread so the query callback can call it.
     */
    private void showMessageUP(String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
