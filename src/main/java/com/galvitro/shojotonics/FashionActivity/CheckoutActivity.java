/*
 * Runs the checkout screen. It turns the locally stored cart into line items, finds the customer's
 * default address, creates a remote checkout with both, and lists that checkout's shipping rates.
 * Once a rate is picked, it opens the checkout's web page in a full-screen WebView dialog.
 * Requests go through the GraphQL client from MyApp; each result callback stores its response in
 * shared fields and posts view changes with runOnUiThread. The calls chain in order: onStart,
 * getMyCartDetails, getMailingAddress, createCheckoutIDQuery, getAllShippingRates, and picking a
 * rate calls updateShippingAdd. Inner dialogs add an address, switch to another saved address
 * (creating a new checkout), and show a thanks page after the web page reaches its order-complete
 * URL, at which point the local cart is cleared.
 */
package com.galvitro.shojotonics.FashionActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.shopify.buy3.CardClient;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.Account.Model.ShippingAddressModel;
import com.galvitro.shojotonics.CarteasyDatabase.Carteasy;
import com.galvitro.shojotonics.MyCart.Model.MyCartModel;
import com.galvitro.shojotonics.Others.CheckoutAdapter;
import com.galvitro.shojotonics.Others.EditMailingAddressAdapter;
import com.galvitro.shojotonics.Others.ShippingChargeAdapter;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the four views wired in onStart. The inner dialog
 * classes are non-static, so they read and write this activity's fields directly, such as
 * mailingAddressInput, query, graphResponseR and the summary TextViews.
 */
public class CheckoutActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backMeIcon, editNewAddressIcon;
    TextView cartCountTv, zipCountryTv, usernameTv, subTotalValueTv, discountValueTv, shippingChargeTv, shippingAddressTv, totalValueTv;
    Button placeOrderBtn, addNewAddressBtn;
    LinearLayout mainLinID;
    RecyclerView myCartItemRecycler, shippingOptionsRecycler;
    RelativeLayout shippingAddressLayout;

    MyCartModel myCartModel;
    ArrayList<MyCartModel> myCartModels_all;
    CheckoutAdapter checkoutAdapter;

    HomeProgress dataProgress;

    /**
     * query/graphResponseR and mutationQuery/graphResponseM are shared by every request method
     * here and by EditMailingAddressDialog. Each new request overwrites them, and each callback
     * reads back the response it has just stored in them.
     */
    Storefront.QueryRootQuery query;
    GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;

    Storefront.MutationQuery mutationQuery;
    GraphCallResult.Success<Storefront.Mutation> graphResponseM;

    Carteasy carteasy;

    /**
     * Filled from the cart in getMyCartDetails, one CheckoutLineItemInput per cart entry. The
     * whole list is sent every time a checkout is created.
     */
    Storefront.CheckoutLineItemInput checkoutLineItemInput;
    ArrayList<Storefront.CheckoutLineItemInput> checkoutLineItemInputs_all;

    /**
     * Address sent with each new checkout. It is set from the default address in getMailingAddress
     * or from the row picked in EditMailingAddressDialog. Both of those set it right before
     * calling createCheckoutIDQuery, so no checkout is created without it.
     */
    Storefront.MailingAddressInput mailingAddressInput;

    /**
     * Set only by a successful checkoutCreate response. The shipping-rate, shipping-line, coupon
     * and payment requests all send this ID. checkoutWebUrl is the page the payment dialog opens.
     */
    ID checkoutID;
    String checkoutWebUrl;
    BigDecimal totalPrice, subTotalPrice;
    /**
     * customerToken and accessToken are both read from UiUtil.getCustomerToken in onStart. The
     * saved-address list in EditMailingAddressDialog uses accessToken; the other customer requests
     * here use customerToken.
     */
    String customerToken, vaultToken, orderID = "ORDER", accessToken;

    /**
     * Starts true and is cleared after the first successful checkout. Checkouts created later by
     * picking another address therefore do not run applyCouponCode again.
     */
    boolean isCoupon = true;

    ShippingChargeAdapter shippingChargeAdapter;
    /**
     * Rates of the current checkout, as returned by the customer-associate request. The adapter
     * built on this list reports the picked rate's handle and price back through its click
     * interface.
     */
    List<Storefront.ShippingRate> shippingRates_Handle_all;
    /**
     * Handle of the rate picked for the current checkout. placeOrderBtn tests its length before
     * opening the web page, and createCheckoutIDQuery empties it again.
     */
    String shippingRateHandle = "";

    /**
     * Blocking, non-cancelable progress dialog, shown by updateShippingAdd and freePayment while
     * their request is in flight.
     */
    ProgressDialog loading;

    String currencySymbol;

    Storefront.CreditCardPaymentInputV2 cardPaymentInputV2;
    CardClient cardClient;

    Storefront.MutationQuery queryM;

    /**
     * Only inflates the layout and binds views. All data loading happens in onStart, so it is
     * redone each time the activity becomes visible again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout_activity_design);

        backMeIcon = findViewById(R.id.backMeIcon_ids);
        cartCountTv = findViewById(R.id.cartCountTv_ids);
        mainLinID = findViewById(R.id.mainLinIds);
        myCartItemRecycler = findViewById(R.id.myCartItemRecycler_ids);
        shippingAddressLayout = findViewById(R.id.shippingAddressLayout_ids);
        addNewAddressBtn = findViewById(R.id.addNewAddressBtn1_ids);
        usernameTv = findViewById(R.id.usernameTv_ids);
        shippingAddressTv = findViewById(R.id.shippingAddressTv_ids);
        zipCountryTv = findViewById(R.id.zipCountryTv_ids);
        editNewAddressIcon = findViewById(R.id.editNewAddressIcon_ids);
        shippingOptionsRecycler = findViewById(R.id.shippingOptionsRecycler_ids);

        subTotalValueTv = findViewById(R.id.subTotalValueTv_ids);
        discountValueTv = findViewById(R.id.discountValueTv_ids);
        shippingChargeTv = findViewById(R.id.shippingChargeTv_ids);
        totalValueTv = findViewById(R.id.totalValueTv_ids);
        placeOrderBtn = findViewById(R.id.placeOrderBtn_ids);

        dataProgress = findViewById(R.id.dataProgress_ids);
    }

    /**
     * Runs on every start. It reads the currency and tokens, resets the line-item list, sets up
     * both lists and restarts the whole request chain. Returning to this screen therefore rebuilds
     * the checkout from the cart as it now stands.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onStart() {
        super.onStart();


        // Every amount on this screen is this symbol concatenated with the BigDecimal's text. A
        // total of 12.50 shows as the symbol directly followed by 12.50.
        currencySymbol = UiUtil.getCurrencySymbol(this);

        Random rand = new Random();
        int randomNumber = rand.nextInt(100000000) + 1;
        orderID = orderID + randomNumber;

        accessToken = UiUtil.getCustomerToken(this);
        // orderID ends up as a fresh random UUID on each start. It is the second argument of the
        // card payment input built in getCreditCartPaymentV2.
        orderID = UUID.randomUUID().toString();

        customerToken = UiUtil.getCustomerToken(this);

        // Recreated before getMyCartDetails fills it, so a second onStart does not append the
        // cart's line items to the ones from the previous start.
        checkoutLineItemInputs_all = new ArrayList<>();

        // Cart items scroll sideways in one row; shipping options form a vertical list.
        myCartItemRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        myCartItemRecycler.setHasFixedSize(true);

        shippingOptionsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        shippingOptionsRecycler.setHasFixedSize(true);

        // Starts the asynchronous chain. The listeners below are attached right after, before any
        // remote step has answered, which is why the place-order case checks shippingRateHandle
        // first.
        getMyCartDetails();

        backMeIcon.setOnClickListener(this);
        editNewAddressIcon.setOnClickListener(this);
        addNewAddressBtn.setOnClickListener(this);
        placeOrderBtn.setOnClickListener(this);

    }

    /**
     * Dispatches by view ID. Place order opens the checkout page, add address opens the
     * full-screen form, back leaves the screen, and the edit icon opens the saved-address sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.placeOrderBtn_ids:

                // shippingRateHandle starts as "" (again on each new checkout) and is replaced only by
                // the shipping-rate click callback. The web checkout therefore opens only after a
                // rate has been picked for this checkout, and checkoutWebUrl is set by then.
                if (shippingRateHandle.length() > 1 && shippingRateHandle != null) {

                    // checkoutWebUrl comes from the last successful checkoutCreate; the dialog
                    // loads it only when it is non-null.
                    openWebViewUrlDialog openWebViewUrlDialog = new openWebViewUrlDialog(this, checkoutWebUrl);
                    // Animation and gravity are set on the window before show(). Full-screen size
                    // is applied after show() by copying the current attributes, changing width
                    // and height, and writing them back.
                    openWebViewUrlDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    openWebViewUrlDialog.setCanceledOnTouchOutside(true);
                    openWebViewUrlDialog.getWindow().setGravity(Gravity.BOTTOM);
                    openWebViewUrlDialog.show();

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = openWebViewUrlDialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);

                } else {
                    Toast.makeText(this, "Please select any shipping rates.", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.addNewAddressBtn1_ids:

                // Only a token longer than 15 characters counts as logged in; getMyCartDetails and
                // createCheckoutIDQuery use the same test. Without such a token the form does not
                // open.
                if (customerToken.length() > 15) {

                    // The activity is passed both as Context and as Activity. The dialog uses the
                    // Activity for runOnUiThread when a save result arrives.
                    final AddNewAddressDialog addNewAddressDialog = new AddNewAddressDialog(this, this);
                    addNewAddressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    addNewAddressDialog.setCanceledOnTouchOutside(true);
                    addNewAddressDialog.getWindow().setGravity(Gravity.BOTTOM);
                    addNewAddressDialog.show();

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = addNewAddressDialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);

                } else {

                    // With no usable token the add button is kept visible instead of opening the
                    // form.
                    addNewAddressBtn.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.backMeIcon_ids:

                onBackPressed();

                break;

            case R.id.editNewAddressIcon_ids:

                // Unlike the other dialogs, this sheet ignores back presses and outside touches.
                // It closes through its own back icon, or by picking an address, which also starts
                // a new checkout.
                final EditMailingAddressDialog editMailingAddressDialog = new EditMailingAddressDialog(this, this);
                editMailingAddressDialog.setCanceledOnTouchOutside(false);
                editMailingAddressDialog.setCancelable(false);
                editMailingAddressDialog.show();

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = editMailingAddressDialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Wrap-content height keeps this one a sheet over the page rather than full
                // screen.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                break;


        }
    }


    /**
     * Runs StoreFrontQuery.getCartValueUrl and shows GraphQL errors as a toast. On success the
     * response is only stored in graphResponseR.
     */
    public void getCartUrl() {

        query = StoreFrontQuery.getCartValueUrl();

        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {

            if (result instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;

                if (graphResponseR.getResponse().getHasErrors()) {

                    Toast.makeText(this, graphResponseR.getResponse().getFormattedErrorMessage(), Toast.LENGTH_SHORT).show();

                }
            } else {

                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }

            return null;
        });

    }

    /**
     * Rebuilds both cart lists from local storage, shows them, and then continues the chain with
     * getMailingAddress when a usable token exists.
     */
    public void getMyCartDetails() {

        myCartModels_all = new ArrayList<>();
        carteasy = new Carteasy();
        // ViewAll returns the stored cart as a map of entry maps keyed by field name. An empty
        // cart yields empty lists and a count of 0.
        Map<Integer, Map> cart = carteasy.ViewAll(this);
        String productID, variantID, productPrice, productTitle, productImage, firstVariant, secondVariant;
        int prQuantity;
        for (Map.Entry<Integer, Map> entry : cart.entrySet()) {

            productID = String.valueOf(entry.getValue().get("product_id"));
            variantID = String.valueOf(entry.getValue().get("product_variant_id"));
            productPrice = String.valueOf(entry.getValue().get("product_price"));
            prQuantity = Integer.parseInt(String.valueOf(entry.getValue().get("product_qty")));
            productTitle = String.valueOf(entry.getValue().get("product_name"));
            productImage = String.valueOf(entry.getValue().get("product_picture"));

            firstVariant = String.valueOf(entry.getValue().get("first_variant"));
            secondVariant = String.valueOf(entry.getValue().get("second_variant"));

            // Every value is taken with String.valueOf, so a missing key becomes the text "null"
            // instead of failing; product_qty must still parse as an int. The variant ID is
            // wrapped as a GraphQL ID and paired with the quantity: qty 2 of one variant becomes
            // one line item for two units.
            ID id = new ID(variantID);

            myCartModel = new MyCartModel();

            checkoutLineItemInput = new Storefront.CheckoutLineItemInput(prQuantity, id);

            myCartModel.setCartItemID(productID);
            myCartModel.setVariantID(variantID);
            myCartModel.setPrice(productPrice);
            myCartModel.setQty(String.valueOf(prQuantity));
            myCartModel.setItemTitle(productTitle);
            myCartModel.setPicUrl(productImage);

            myCartModel.setFirstVariant(firstVariant);
            myCartModel.setSecondVariant(secondVariant);

            // Both lists are appended in the same loop, so index i in myCartModels_all matches
            // index i in checkoutLineItemInputs_all.
            myCartModels_all.add(myCartModel);

            checkoutLineItemInputs_all.add(checkoutLineItemInput);

        }

        // The count is the number of cart entries, not the sum of quantities. Two entries with qty
        // 3 and qty 1 show 2.
        int CartCount = myCartModels_all.size();
        cartCountTv.setText(String.valueOf(CartCount));

        checkoutAdapter = new CheckoutAdapter(this, myCartModels_all);
        myCartItemRecycler.setAdapter(checkoutAdapter);
        checkoutAdapter.notifyDataSetChanged();

        // The cart view is revealed as soon as the local data is in, before any remote request
        // answers.
        dataProgress.setVisibility(View.GONE);
        mainLinID.setVisibility(View.VISIBLE);

        // Without a usable token the chain stops here. No address lookup, checkout or shipping
        // rates follow, so placing an order is refused later for lack of a picked rate.
        if (customerToken.length() > 15) {

            getMailingAddress();

        } else {
            Toast.makeText(this, "Login first for checkout!", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Sends the checkout email update for the current checkoutID and shows GraphQL errors as a
     * toast.
     */
    private void updateEmailID() {
        mutationQuery = StoreFrontQuery.updateEmailIDQuery(checkoutID, "customer@shop.example");
        MyApp.mGraphClientInstance().mutateGraph(mutationQuery).enqueue(result -> {

            if (result instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) result;
                if (graphResponseM.getResponse().getHasErrors()) {

                    Toast.makeText(this, graphResponseM.getResponse().getFormattedErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(this, graphResponseM.getResponse().getFormattedErrorMessage(), Toast.LENGTH_SHORT).show();

            }
            return null;
        });
    }

    /**
     * Looks up the customer's default address. With one, it fills mailingAddressInput, shows it
     * and creates a checkout; with none, the add-address button takes the address block's place.
     * AddNewAddressDialog calls this again after each save attempt, so the summary follows
     * whatever default the server now holds.
     */
    public void getMailingAddress() {

        query = StoreFrontQuery.getDefaultAddress(customerToken);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {

            if (result instanceof GraphCallResult.Success) {
                // A result that is not a Success falls through to return null and leaves the
                // screen as it is.
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;

                if (!graphResponseR.getResponse().getHasErrors()) {

                    // An expired token finds no customer: the same as not being logged in.
                    if (graphResponseR.getResponse().getData().getCustomer() == null) {
                        showMessageUP("Login first for checkout!");
                        return null;
                    }
                    Storefront.MailingAddress mailingAddressData = graphResponseR.getResponse().getData().getCustomer().getDefaultAddress();
                    if (mailingAddressData != null) {
                        // The address parts are copied into final locals so the UI-thread Runnable
                        // below can capture them.
                        String aID = mailingAddressData.getId().toString();
                        final String firstName = mailingAddressData.getFirstName();
                        final String lastName = mailingAddressData.getLastName();
                        final String address1 = mailingAddressData.getAddress1();
                        final String address2 = mailingAddressData.getAddress2();
                        final String city = mailingAddressData.getCity();
                        final String country = mailingAddressData.getCountry();
                        final String province = mailingAddressData.getProvince();
                        final String zip = mailingAddressData.getZip();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mailingAddressInput = new Storefront.MailingAddressInput();

                                mailingAddressInput.setFirstName(firstName);
                                mailingAddressInput.setLastName(lastName);
                                mailingAddressInput.setAddress1(address1);
                                mailingAddressInput.setAddress2(address2);
                                mailingAddressInput.setCity(city);
                                mailingAddressInput.setCountry(country);
                                mailingAddressInput.setZip(zip);
                                mailingAddressInput.setProvince(province);


                                shippingAddressLayout.setVisibility(View.VISIBLE);
                                addNewAddressBtn.setVisibility(View.GONE);
                                usernameTv.setText(firstName + " " + lastName);
                                // The summary joins address1, city and province, such as "12 Elm
                                // Rd, Townsville, North". address2 goes only into the checkout
                                // input.
                                String shippingAdd = address1 + ", " + city + ", " + province;
                                shippingAddressTv.setText(shippingAdd);
                                zipCountryTv.setText(zip + ", " + country);

                                // Called inside the UI Runnable after mailingAddressInput is
                                // filled, so the checkout is created with this address.
                                createCheckoutIDQuery();
                            }
                        });

                    } else {

                        // With no default address, no checkout is created, and therefore no
                        // shipping rates are listed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                addNewAddressBtn.setVisibility(View.VISIBLE);
                                shippingAddressLayout.setVisibility(View.GONE);
                            }
                        });


                    }


                } else {

                    String error = graphResponseR.getResponse().getFormattedErrorMessage();
                    showMessageUP(error);

                }
            }
            return null;
        });
    }

    /**
     * Creates a new checkout from all cart line items and the current mailingAddressInput. Only a
     * response with neither GraphQL errors nor checkout user errors replaces checkoutID,
     * checkoutWebUrl and the totals. Otherwise the first user error or the formatted GraphQL
     * errors are shown, and checkoutID and the URL keep their previous values.
     */
    final void createCheckoutIDQuery() {


        // Zeroed before the request. If creation fails it stays zero, while the displayed total
        // keeps its earlier text.
        totalPrice = BigDecimal.valueOf(0.0);

        mutationQuery = StoreFrontQuery.createCheckoutMultipleItems(checkoutLineItemInputs_all, mailingAddressInput);

        MyApp.mGraphClientInstance().mutateGraph(mutationQuery).enqueue(result -> {

            if (result instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) result;
                if (!graphResponseM.getResponse().getHasErrors()) {

                    // userErrors arrive inside a successful response, so they need their own check
                    // after getHasErrors. Only a count of zero leads to reading the checkout.
                    int errorSize = graphResponseM.getResponse().getData().getCheckoutCreate().getUserErrors().size();
                    if (errorSize == 0) {
                        ID checkoutIDAdded = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getId();
                        checkoutID = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getId();
                        // Trimmed of surrounding whitespace before it is stored for the WebView.
                        checkoutWebUrl = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getWebUrl().trim();

                        totalPrice = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getTotalPrice();
                        subTotalPrice = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getSubtotalPrice();

                        // Persisted through UiUtil. updateShippingAdd saves the returned ID again
                        // after each shipping-line update.
                        UiUtil.saveCheckoutID(CheckoutActivity.this, String.valueOf(checkoutIDAdded));

                        Log.e("checkoutID", String.valueOf(checkoutID));
                        Log.e("checkoutWebUrl", checkoutWebUrl);
                        Log.e("totalPrice", String.valueOf(totalPrice));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The coupon is applied only once, on the first checkout created
                                if (isCoupon) {

                                    applyCouponCode();
                                    isCoupon = false;

                                }


                                // Shows the totals of the newly created checkout, before any
                                // shipping. Picking a rate later replaces total and subtotal with
                                // the values returned by updateShippingAdd.
                                totalValueTv.setText(currencySymbol + totalPrice);
                                subTotalValueTv.setText(currencySymbol + subTotalPrice);
                                // Shipping and discount go back to zero on every new checkout,
                                // even if a rate was chosen for the previous one, and a rate
                                // must be picked again for it.
                                shippingRateHandle = "";
                                shippingChargeTv.setText(currencySymbol + 0.0);
                                discountValueTv.setText(currencySymbol + 0.0);

                                // Rates are fetched only with a usable token. This handler also
                                // runs after a pick in the address sheet; without a token it shows
                                // the add button instead.
                                if (customerToken.length() > 15) {

                                    getAllShippingRates();

                                } else {

                                    addNewAddressBtn.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                    } else {
                        // Only the first user error is shown, even when several come back.
                        Storefront.UserError error = graphResponseM.getResponse().getData().getCheckoutCreate().getUserErrors().get(0);
                        showMessageUP(error.getMessage());
                    }


                } else {

                    showMessageUP(graphResponseM.getResponse().getFormattedErrorMessage());

                }
            }
            return null;
        });
    }

    /**
     * Associates the checkout with the customer token and reads the available shipping rates from
     * that response. A non-empty list becomes the rate adapter. Picking a rate shows its price,
     * records its handle and sends it to updateShippingAdd.
     */
    final void getAllShippingRates() {
        mutationQuery = StoreFrontQuery.getShippingRates(checkoutID, customerToken);
        MyApp.mGraphClientInstance().mutateGraph(mutationQuery).enqueue(result -> {

            // Reset first. It stays an empty list, and no rates are shown, when the request fails
            // or the checkout has no availableShippingRates object.
            shippingRates_Handle_all = new ArrayList<>();

            if (result instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) result;
                if (!graphResponseM.getResponse().getHasErrors()) {

                    // The rates come from the checkoutCustomerAssociate payload, that is, from the
                    // checkout as it stands after the association.
                    if (graphResponseM.getResponse().getData().getCheckoutCustomerAssociate().getCheckout().getAvailableShippingRates() != null) {
                        shippingRates_Handle_all = graphResponseM.getResponse().getData().getCheckoutCustomerAssociate().getCheckout().getAvailableShippingRates().getShippingRates();
                    }

                    // A retry happens only when availableShippingRates is present but its list is
                    // null. An empty list is neither shown nor retried.
                    if (shippingRates_Handle_all != null) {
                        if (shippingRates_Handle_all.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    // A new adapter per response replaces the list shown for any
                                    // previous checkout.
                                    shippingChargeAdapter = new ShippingChargeAdapter(CheckoutActivity.this, shippingRates_Handle_all);
                                    shippingOptionsRecycler.setAdapter(shippingChargeAdapter);
                                    shippingChargeAdapter.notifyDataSetChanged();

                                    shippingChargeAdapter.itemClickedCharge(new ShippingChargeAdapter.myClickInterface() {
                                        @Override
                                        public void getShippingCharge(String shippingRateHandle, BigDecimal shippingCharge) {

                                            // The picked rate's price shows at once: a 5.00 rate
                                            // shows the symbol followed by 5.00. Total and
                                            // subtotal change only when updateShippingAdd answers.
                                            shippingChargeTv.setText(currencySymbol + shippingCharge);

                                            // The callback parameter shadows the field, so the
                                            // field is reached through CheckoutActivity.this. This
                                            // assignment is what lets the place-order check pass.
                                            CheckoutActivity.this.shippingRateHandle = shippingRateHandle;

                                            updateShippingAdd(shippingRateHandle);

                                        }
                                    });

                                }
                            });
                        }
                    } else {
                        // Rates are not available yet, ask again
                        getAllShippingRates();
                    }


                } else {
                    String error = graphResponseM.getResponse().getFormattedErrorMessage();
                    showMessageUP(error);

                }
            }
            return null;
        });

    }


    /**
     * Posts a short toast to the UI thread, so result callbacks can report text without touching
     * views themselves.
     */
    private void showMessageUP(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(CheckoutActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Sets the picked shipping line on the current checkout behind the blocking progress dialog.
     * It then shows the returned total and subtotal and saves the returned checkout ID.
     */
    final void updateShippingAdd(String shippingRateHandle) {

        loading = ProgressDialog.show(CheckoutActivity.this, "Processing", "Please wait...", false, false);

        mutationQuery = StoreFrontQuery.updateShippingLine(checkoutID, shippingRateHandle);
        MyApp.mGraphClientInstance().mutateGraph(mutationQuery).enqueue(result -> {

            shippingRates_Handle_all = new ArrayList<>();
            loading.dismiss();
            if (result instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) result;
                if (!graphResponseM.getResponse().getHasErrors()) {

                    String checkout_id = graphResponseM.getResponse().getData().getCheckoutShippingLineUpdate().getCheckout().getId().toString();
                    boolean isReady = graphResponseM.getResponse().getData().getCheckoutShippingLineUpdate().getCheckout().getReady();
                    // The subtotal is turned into text for the Runnable, while the total goes into
                    // the totalPrice field shared with createCheckoutIDQuery.
                    final String subTotal = String.valueOf(graphResponseM.getResponse().getData().getCheckoutShippingLineUpdate().getCheckout().getSubtotalPrice());
                    totalPrice = graphResponseM.getResponse().getData().getCheckoutShippingLineUpdate().getCheckout().getTotalPrice();

                    UiUtil.saveCheckoutID(CheckoutActivity.this, checkout_id);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            totalValueTv.setText(currencySymbol + totalPrice);
                            subTotalValueTv.setText(currencySymbol + subTotal);

                        }
                    });


                } else {

                    String error = graphResponseM.getResponse().getFormattedErrorMessage();
                    showMessageUP(error);

                }
            }
            loading.dismiss();
            return null;
        });

    }

    /**
     * Builds a card payment input from a fixed amount and currency, orderID, mailingAddressInput
     * and vaultToken, and sends it for the current checkout. A success result is logged as JSON.
     */
    private void getCreditCartPaymentV2() {


        Storefront.MoneyInput amount = new Storefront.MoneyInput("10", Storefront.CurrencyCode.CAD);
        cardPaymentInputV2 = new Storefront.CreditCardPaymentInputV2(amount, orderID, mailingAddressInput, vaultToken);

        mutationQuery = StoreFrontQuery.getPaymentMethods(checkoutID, cardPaymentInputV2);
        MyApp.mGraphClientInstance().mutateGraph(mutationQuery).enqueue(result -> {

            if (result instanceof GraphCallResult.Success) {

                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) result;
                if (!graphResponseM.getResponse().getHasErrors()) {


                    // Gson serializes the whole result object by reflection. The text is parsed
                    // back into a JSONObject and logged, and a parse failure only prints its stack
                    // trace.
                    Gson gson = new Gson();
                    String resultJson = gson.toJson(result);

                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(resultJson));
                        Log.e("PaymentResponse", String.valueOf(jsonObject));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {

                    String error = graphResponseM.getResponse().getFormattedErrorMessage();
                    showMessageUP(error);

                }
            } else {

                String error = graphResponseM.getResponse().getFormattedErrorMessage();
                showMessageUP(error);

            }
            return null;
        });

    }

    public void generateCartToken(String masterToken) {

        cardClient = new CardClient();
        Storefront.CreditCard creditCard = new Storefront.CreditCard().setFirstName("Alex").setLastName("Sample").setExpiryMonth(11).setExpiryYear(2021).setLastDigits("123").setFirstDigits("4242")
                .setMaskedNumber("4242 4242 4242 4242").setMaskedNumber("123");

    }

    /**
     * Shows the blocking progress dialog and sends StoreFrontQuery.codPaymentMethods for the given
     * checkout ID. A success result is logged as JSON the same way as the card payment.
     */
    public void freePayment(ID checkoutID) {
        loading = ProgressDialog.show(CheckoutActivity.this, "Processing", "Please wait...", false, false);

        queryM = StoreFrontQuery.codPaymentMethods(checkoutID);
        MyApp.mGraphClientInstance().mutateGraph(queryM).enqueue(result -> {

            if (result instanceof GraphCallResult.Success) {

                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) result;

                Gson gson = new Gson();
                String resultJson = gson.toJson(result);

                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(resultJson));
                    Log.e("FreePaymentResponse", String.valueOf(jsonObject));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {

                String error = graphResponseM.getResponse().getFormattedErrorMessage();
                showMessageUP(error);

            }
            return null;
        });

    }

    /**
     * Sends StoreFrontQuery.applyPromoCode for the current checkout and logs the whole result as
     * JSON, whether it succeeded or failed. The displayed discount is not changed here.
     */
    final void applyCouponCode() {

        mutationQuery = StoreFrontQuery.applyPromoCode("", checkoutID);
        MyApp.mGraphClientInstance().mutateGraph(mutationQuery).enqueue(result -> {

            Gson gson = new Gson();
            String resultJson = gson.toJson(result);

            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(resultJson));
                Log.e("CouponResponse", String.valueOf(jsonObject));

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        });

    }

    /**
     * Full-screen form that creates a customer address. Country and province choices come from a
     * bundled JSON asset. Each save result goes through showMessage, which also runs
     * getMailingAddress on the activity.
     */
    public class AddNewAddressDialog extends Dialog implements View.OnClickListener {

        private Context mContext;
        private ImageView backMeDialog;
        private TextInputEditText fNameEt1, lastNameEt, address1Et, address2Et, cityEt, zipCodeEt;
        private Spinner countrySpinner, provinceSpinner;
        private Button addAddressBtn;
        /**
         * query and graphResponseM shadow the activity's fields of the same names, so an address
         * save does not overwrite the activity's mutation state.
         */
        private Storefront.MutationQuery query;
        private GraphCallResult.Failure graphResponseError;
        private GraphCallResult.Success<Storefront.Mutation> graphResponseM;
        /**
         * The dialog's own copy of the token, read in onStart and passed to addNewAddress; inside
         * the dialog it shadows the activity's accessToken.
         */
        private String accessToken;
        private ScrollView mainLayout1456;
        private Activity mActivity;
        /**
         * provinceArr_all.get(i) holds the region names of the i-th country in the country
         * spinner. getCountryWithStates fills both in the same loop.
         */
        private ArrayList<ArrayList<String>> provinceArr_all;

        public AddNewAddressDialog(@NonNull Context context, Activity activity) {
            super(context, R.style.full_screen_dialog);
            mContext = context;
            mActivity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.add_new_address_dialog_design);

            // Keeps the soft keyboard hidden when the form opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mainLayout1456 = findViewById(R.id.mainLayout1456_ids);
            backMeDialog = findViewById(R.id.backMeDialog_ids);
            fNameEt1 = findViewById(R.id.fNameEt1_ids);
            lastNameEt = findViewById(R.id.lastNameEt_ids);
            address1Et = findViewById(R.id.address1Et_ids);
            address2Et = findViewById(R.id.address2Et_ids);
            cityEt = findViewById(R.id.cityEt_ids);
            countrySpinner = findViewById(R.id.countrySpinner_ids);
            provinceSpinner = findViewById(R.id.provinceSpinner_ids);
            zipCodeEt = findViewById(R.id.zipCodeEt_ids);
            addAddressBtn = findViewById(R.id.addAddressBtn_ids);


        }

        @Override
        protected void onStart() {
            super.onStart();

            accessToken = UiUtil.getCustomerToken(mContext);

            getCountryWithStates();
            backMeDialog.setOnClickListener(this);
            addAddressBtn.setOnClickListener(this);

            // On each country selection, the province spinner gets a new adapter with that
            // country's regions.
            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // position indexes provinceArr_all directly because both lists share order. A
                    // country with an empty regions array gives an empty province spinner.
                    ArrayAdapter<String> provinceAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, provinceArr_all.get(position));
                    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    provinceSpinner.setAdapter(provinceAdapter);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        @Override
        protected void onStop() {
            super.onStop();

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.addAddressBtn_ids:

                    // Connectivity is checked first. When offline, a long snackbar shows instead,
                    // and nothing is validated or sent.
                    if (UiUtil.isOnline(mContext)) {

                        String firstName = fNameEt1.getText().toString();
                        String lastName = lastNameEt.getText().toString();
                        String address1 = address1Et.getText().toString();
                        String address2 = address2Et.getText().toString();
                        String city = cityEt.getText().toString();
                        String country = countrySpinner.getSelectedItem().toString();
                        String province = provinceSpinner.getSelectedItem().toString();
                        String zipCode = zipCodeEt.getText().toString();

                        // Every field needs at least two characters, so a one-letter entry is
                        // refused. When the check fails, the branch below names the first field
                        // that is completely empty, in form order.
                        if (firstName.length() > 1 && lastName.length() > 1 && address1.length() > 1 && address2.length() > 1 && city.length() > 1 && country.length() > 1 && province.length() > 1 && zipCode.length() > 1) {

                            addNewAddressMethod(firstName, lastName, address1, address2, city, country, province, zipCode);

                        } else {

                            if (firstName.length() == 0) {
                                Toast.makeText(mContext, "Please fill first name", Toast.LENGTH_SHORT).show();
                            } else if (lastName.length() == 0) {
                                Toast.makeText(mContext, "Please fill last name", Toast.LENGTH_SHORT).show();
                            } else if (address1.length() == 0) {
                                Toast.makeText(mContext, "Please fill address 1", Toast.LENGTH_SHORT).show();
                            } else if (address2.length() == 0) {
                                Toast.makeText(mContext, "Please fill address 2", Toast.LENGTH_SHORT).show();
                            } else if (city.length() == 0) {
                                Toast.makeText(mContext, "Please fill city", Toast.LENGTH_SHORT).show();
                            } else if (country.length() == 0) {
                                Toast.makeText(mContext, "Please fill country", Toast.LENGTH_SHORT).show();
                            } else if (province.length() == 0) {
                                Toast.makeText(mContext, "Please fill province", Toast.LENGTH_SHORT).show();
                            } else if (zipCode.length() == 0) {
                                Toast.makeText(mContext, "Please fill zipcode", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {

                        Snackbar snackbar = Snackbar.make(mainLayout1456, mContext.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.CYAN);
                        snackbar.show();
                    }


                    break;

                case R.id.backMeDialog_ids:

                    dismiss();

                    break;

            }

        }

        /**
         * Creates the address with the dialog's token. GraphQL errors, the first user error and
         * call failures go to showMessage with status 0, and success with status 1. The dialog
         * therefore stays open on any error and closes on success.
         */
        private void addNewAddressMethod(String firstName, String lastName, String address1, String address2, String city, String country, String province, String zipCode) {

            query = StoreFrontQuery.addNewAddress(accessToken, firstName, lastName, address1, address2, city, country, province, zipCode);

            MyApp.mGraphClientInstance().mutateGraph(query).enqueue(result -> {
                if (result instanceof GraphCallResult.Success) {
                    graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) result;
                    // On errors, the GraphQL errors or only the first customerAddressCreate
                    // userError are reported.
                    if (graphResponseM.getResponse().getHasErrors()) {

                        showMessage(graphResponseM.getResponse().getFormattedErrorMessage(), 0);

                    } else if (graphResponseM.getResponse().getData().getCustomerAddressCreate().getUserErrors().size() > 0) {

                        Storefront.UserError error = graphResponseM.getResponse().getData().getCustomerAddressCreate().getUserErrors().get(0);
                        String message = error.getMessage();
                        showMessage(message, 0);

                    } else {


                        String message = "Address create successfully";
                        showMessage(message, 1);

                    }
                } else {
                    // A non-Success result is taken as a Failure, and its error message is shown
                    // as is.
                    graphResponseError = (GraphCallResult.Failure) result;
                    String message = graphResponseError.getError().getMessage();
                    showMessage(message, 0);

                }
                return null;
            });
        }

        /**
         * Parses the asset as an array of objects, each with a countryName and a regions array of
         * objects with a name. [{"countryName":"A","regions":[{"name":"R1"},{"name":"R2"}]}]
         * yields the country list [A] and the province lists [[R1, R2]].
         */
        private void getCountryWithStates() {

            String json = UiUtil.readJSONFromAsset(mContext);
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {

                    ArrayList<String> countryArr = new ArrayList<>();
                    provinceArr_all = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        ArrayList<String> provinceArrS = new ArrayList<>();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String country = jsonObject.optString("countryName");
                        countryArr.add(country);

                        JSONArray arr = jsonObject.optJSONArray("regions");
                        // Each country object must carry a regions array, since optJSONArray
                        // returns null when the key is missing.
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject jsonObject1 = arr.optJSONObject(j);

                            provinceArrS.add(jsonObject1.optString("name"));
                        }
                        provinceArr_all.add(provinceArrS);
                    }

                    ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, countryArr);
                    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countrySpinner.setAdapter(countryAdapter);


                } else {
                    Toast.makeText(mContext, "Try again!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the activity's UI thread. Status 1 closes the dialog; then, for any status, the
         * activity re-fetches its default address and the message is toasted. Even a failed save
         * therefore refreshes the address summary.
         */
        private void showMessage(final String message, final int status) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (status == 1) {

                        dismiss();
                    }
                    getMailingAddress();
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Full-screen dialog hosting the checkout's web page. Each opening starts with cleared cookies
     * and cache. Page loads are watched for the order-complete URL, at which point the local cart
     * is cleared and ThanksPageDialog opens.
     */
    public class openWebViewUrlDialog extends Dialog {

        WebView paymentWebView;
        HomeProgress checkoutProgress;
        TextView dismissTxt;
        String payUrl;

        openWebViewUrlDialog(@NonNull Context context, String payUrl) {
            super(context, R.style.full_screen_dialog);
            this.payUrl = payUrl;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.payment_dialog_design);


            dismissTxt = findViewById(R.id.dismissTxt_ids);
            paymentWebView = findViewById(R.id.paymentWebView_ids);
            checkoutProgress = findViewById(R.id.checkoutProgress_ids);


        }

        @Override
        protected void onStart() {
            super.onStart();

            // With a null URL nothing is loaded, and only the dismiss text works.
            if (payUrl != null) {

                // From API level 22 on, cookies are removed with removeAllCookies and flushed;
                // below it, the CookieSyncManager branch is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // Clearing cookies, cache, history and SSL choices starts each opening without
                    // session data from an earlier visit.
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();

                    paymentWebView.clearCache(true);
                    paymentWebView.clearHistory();
                    paymentWebView.clearSslPreferences();
                    paymentWebView.getSettings().setSupportMultipleWindows(true);

                    paymentWebView.getSettings().setJavaScriptEnabled(true);


                    paymentWebView.setFocusable(true);
                    paymentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    paymentWebView.getSettings().setAllowFileAccess(true);
                    paymentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    paymentWebView.loadUrl(payUrl);
                    // loadUrl returns before the page loads, so a client set right after still
                    // receives the first page's finish. That first client only reveals the
                    // WebView, hides the spinner and swaps in MyWebViewClient, so the first page
                    // itself is not checked for the order-complete URL.
                    paymentWebView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            paymentWebView.setVisibility(View.VISIBLE);
                            checkoutProgress.setVisibility(WebView.INVISIBLE);
                            paymentWebView.setWebViewClient(new MyWebViewClient());
                        }

                    });



                } else {


                    // Below API level 22, the WebView is shown at once, and MyWebViewClient
                    // handles the first page too.
                    CookieSyncManager cookieSyncMgr = CookieSyncManager.createInstance(getContext());
                    cookieSyncMgr.startSync();

                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    cookieManager.removeSessionCookie();
                    cookieSyncMgr.stopSync();
                    cookieSyncMgr.sync();
                    paymentWebView.getSettings().setJavaScriptEnabled(true);
                    paymentWebView.setVisibility(View.VISIBLE);
                    checkoutProgress.setVisibility(View.INVISIBLE);
                    paymentWebView.setWebViewClient(new MyWebViewClient());
                    paymentWebView.loadUrl(payUrl);


                }

            }

            dismissTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                }
            });


        }

        @Override
        protected void onStop() {
            super.onStop();

        }

        /**
         * Keeps navigation inside this WebView, logs page starts and errors, and detects the
         * order-complete page by its URL.
         */
        private class MyWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the URL here and returning true keeps followed links inside the dialog.
                // The cookie manager is synced afterwards.
                view.loadUrl(url);
                CookieSyncManager.createInstance(getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                CookieSyncManager.getInstance().sync();

                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

                Log.e("Page Started", "" + url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A "thank_you" page means the order went through
                if (url.contains("thank_you")) {

                    // The toast, dismissal and cart clearing run first. The count label is then
                    // recomputed from the stored cart, so an emptied cart shows 0, and the thanks
                    // dialog opens over the checkout screen.
                    Toast.makeText(CheckoutActivity.this, "Payment done successfully", Toast.LENGTH_LONG).show();
                    dismiss();
                    carteasy = new Carteasy();
                    carteasy.clearCart(CheckoutActivity.this);

                    int CartCount = new Carteasy().ViewAll(CheckoutActivity.this).size();
                    cartCountTv.setText(String.valueOf(CartCount));

                    ThanksPageDialog thanksPageDialog = new ThanksPageDialog(CheckoutActivity.this);
                    thanksPageDialog.setCanceledOnTouchOutside(false);
                    thanksPageDialog.setCancelable(false);
                    thanksPageDialog.show();

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = thanksPageDialog.getWindow();
                    lp.copyFrom(window.getAttributes());
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each reported error is logged and shown as a long toast with its description;
                // the dialog stays open.
                super.onReceivedError(view, errorCode, description, failingUrl);

                Log.e("errorCode", String.valueOf(errorCode));
                Log.e("description", description);
                Log.e("failingUrl", failingUrl);

                Toast.makeText(CheckoutActivity.this, "Page Error  " + description, Toast.LENGTH_LONG).show();

            }

        }


    }

    /**
     * Bottom sheet listing all of the customer's saved addresses. Picking one copies it into the
     * activity's mailingAddressInput and summary views, closes the sheet and creates a new
     * checkout.
     */
    public class EditMailingAddressDialog extends BottomSheetDialog {

        Context lContext;
        ImageView backMeIcon77;
        RecyclerView mailingAddressRecycler;
        HomeProgress yProgress;
        ArrayList<ShippingAddressModel> shippingAddressModelsNew_all;
        ShippingAddressModel shippingAddressModel;
        EditMailingAddressAdapter editMailingAddressAdapter;
        Activity lActivity;


        public EditMailingAddressDialog(@NonNull Context context, Activity activity) {
            super(context);
            lContext = context;
            lActivity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.edit_mailing_address_dialog_design);


            backMeIcon77 = findViewById(R.id.backMeIcon77_ids);
            mailingAddressRecycler = findViewById(R.id.mailingAddressRecycler_ids);
            yProgress = findViewById(R.id.yProgress_ids);


        }

        @Override
        protected void onStart() {
            super.onStart();
            mailingAddressRecycler.setLayoutManager(new LinearLayoutManager(CheckoutActivity.this, LinearLayoutManager.VERTICAL, false));
            mailingAddressRecycler.setHasFixedSize(true);

            // The list is fetched again every time the sheet starts.
            getAllAddressListQuery();

            backMeIcon77.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        /**
         * Uses the activity's shared query and graphResponseR fields and the accessToken read in
         * the activity's onStart. The model list is reset before the request, so each fetch shows
         * only what the server returns.
         */
        public void getAllAddressListQuery() {

            query = StoreFrontQuery.getCustomerAllAddress(accessToken);
            shippingAddressModelsNew_all = new ArrayList<>();
            MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {

                if (result instanceof GraphCallResult.Success) {
                    graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                    if (!graphResponseR.getResponse().getHasErrors()) {

                        Storefront.MailingAddressConnection mailingAddressConnection = graphResponseR.getResponse().getData().getCustomer().getAddresses();

                        // Each edge's node becomes one ShippingAddressModel, kept in the order of
                        // the connection's edges.
                        for (Storefront.MailingAddressEdge mailingAddressEdge : mailingAddressConnection.getEdges()) {
                            shippingAddressModel = new ShippingAddressModel();

                            ID addID = mailingAddressEdge.getNode().getId();
                            shippingAddressModel.setAddressID(addID);
                            shippingAddressModel.setFirstName(mailingAddressEdge.getNode().getFirstName());
                            shippingAddressModel.setLastName(mailingAddressEdge.getNode().getLastName());
                            shippingAddressModel.setAddressOne(mailingAddressEdge.getNode().getAddress1());
                            shippingAddressModel.setAddressTwo(mailingAddressEdge.getNode().getAddress2());
                            shippingAddressModel.setCity(mailingAddressEdge.getNode().getCity());
                            shippingAddressModel.setCountry(mailingAddressEdge.getNode().getCountry());
                            shippingAddressModel.setProvince(mailingAddressEdge.getNode().getProvince());
                            shippingAddressModel.setZipCode(mailingAddressEdge.getNode().getZip());
                            shippingAddressModel.setFormattedAddress(mailingAddressEdge.getNode().getFormatted().toString());

                            shippingAddressModelsNew_all.add(shippingAddressModel);

                        }

                        showMessage();

                    } else {

                        String error = graphResponseR.getResponse().getFormattedErrorMessage();
                        showMessageUP(error);

                    }
                }
                return null;
            });
        }

        /**
         * On the activity's UI thread, hides the progress view, shows the list, and sets an
         * adapter whose click callback applies the picked address.
         */
        private void showMessage() {
            lActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    yProgress.setVisibility(View.GONE);
                    mailingAddressRecycler.setVisibility(View.VISIBLE);

                    editMailingAddressAdapter = new EditMailingAddressAdapter(lContext, shippingAddressModelsNew_all);
                    mailingAddressRecycler.setAdapter(editMailingAddressAdapter);
                    editMailingAddressAdapter.notifyDataSetChanged();

                    editMailingAddressAdapter.itemClickedAddress(new EditMailingAddressAdapter.myClickInterface() {
                        @Override
                        public void getShippingAddress(int position) {


                            shippingAddressModel = new ShippingAddressModel();
                            shippingAddressModel = shippingAddressModelsNew_all.get(position);

                            // A new MailingAddressInput replaces the previous one, so no field of
                            // the earlier address carries over.
                            mailingAddressInput = new Storefront.MailingAddressInput();

                            mailingAddressInput.setFirstName(shippingAddressModel.getFirstName());
                            mailingAddressInput.setLastName(shippingAddressModel.getLastName());
                            mailingAddressInput.setAddress1(shippingAddressModel.getAddressOne());
                            mailingAddressInput.setAddress2(shippingAddressModel.getAddressTwo());
                            mailingAddressInput.setCity(shippingAddressModel.getCity());
                            mailingAddressInput.setCountry(shippingAddressModel.getCountry());
                            mailingAddressInput.setZip(shippingAddressModel.getZipCode());
                            mailingAddressInput.setProvince(shippingAddressModel.getProvince());


                            usernameTv.setText(shippingAddressModel.getFirstName() + " " + shippingAddressModel.getLastName());
                            String shippingAdd = shippingAddressModel.getAddressOne() + ", " + shippingAddressModel.getCity() + ", " + shippingAddressModel.getProvince();
                            shippingAddressTv.setText(shippingAdd);
                            zipCountryTv.setText(shippingAddressModel.getZipCode() + ", " + shippingAddressModel.getCountry());

                            dismiss();

                            // Creates a fresh checkout for the picked address. Its handler clears
                            // the picked rate and fetches rates again, so a rate must be chosen
                            // anew before ordering.
                            createCheckoutIDQuery();

                        }
                    });

                }
            });


        }

    }

    /**
     * Non-cancelable confirmation shown after the order-complete page. Its button opens
     * HomeActivity and finishes this activity.
     */
    public class ThanksPageDialog extends Dialog {

        Context sContext;
        Button doneBtn;
        TextView congoTv, thanksTv;
        /**
         * Code point turned into a character with Character.toChars and appended to the thanks
         * text.
         */
        int unicode = 0x1F60A;

        public ThanksPageDialog(@NonNull Context context) {
            super(context);
            sContext = context;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.thankslayout);


            doneBtn = findViewById(R.id.continueShoppingBtn_ids);
            congoTv = findViewById(R.id.congoTv_ids);
            thanksTv = findViewById(R.id.thanksTv_ids);

        }

        @Override
        protected void onStart() {
            super.onStart();

            thanksTv.setText("Thanks for using Shopify App! " + new String(Character.toChars(unicode)));
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CheckoutActivity.this, HomeActivity.class));
                    // Closes the checkout screen after HomeActivity is started, so it is not left
                    // on the back stack behind it.
                    finish();

                }
            });


        }
    }

    /**
     * Sets the app-wide MyApp.checkExpireDate flag to true each time this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.checkExpireDate = true;
    }

}
