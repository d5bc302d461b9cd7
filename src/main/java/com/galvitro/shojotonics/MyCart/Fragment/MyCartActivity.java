/*
 * Shows the locally stored cart as a list with a total, lets the user change quantities or remove
 * items, and turns the cart into a Storefront checkout that is paid inside a full-screen web view.
 * onStart calls getMyCartDetails, which reads every Carteasy entry, builds the rows and total, and
 * binds a fresh adapter. Quantity and delete actions write to Carteasy, persist, then call
 * getMyCartDetails again so the screen is rebuilt from storage. Checkout runs getMyCartItems, then
 * createCheckoutIDQuery, whose asynchronous callback opens openWebViewUrlDialog on the UI thread.
 * A finished page whose URL contains "thank_you" clears the cart and shows ThanksPageDialog.
 */
package com.galvitro.shojotonics.MyCart.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.MutationGraphCall;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.CarteasyDatabase.Carteasy;
import com.galvitro.shojotonics.FashionActivity.HomeActivity;
import com.galvitro.shojotonics.FashionDialog.ProductDetailsDialog;
import com.galvitro.shojotonics.MyCart.Adapter.MyCartAdapter;
import com.galvitro.shojotonics.MyCart.Model.MyCartModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves the back icon, checkout and continue-shopping buttons; onClick tells
 * them apart by view id.
 */
public class MyCartActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backMeIcon;
    TextView cartCountTv;
    TextView totalPriceTv;

    RecyclerView myCartRecycler;
    Button checkoutBtn;
    Button continueShoppingBtn;
    /**
     * Rows shown by the adapter, replaced on every getMyCartDetails call; updateQty positions
     * index into this list, so a position only matches the list built at the same time as the
     * adapter.
     */
    ArrayList<MyCartModel> myCartModels_all;
    MyCartAdapter myCartAdapter;
    MyCartModel myCartModel;
    String customerToken;
    String currencySymbol;
    Carteasy carteasy;
    /**
     * Sum of price times quantity over all stored entries, reset to zero at the start of each
     * rebuild.
     */
    float totalPrice;
    Storefront.CheckoutLineItemInput checkoutLineItemInput;
    /**
     * Line items for the checkout mutation; createCheckoutIDQuery sends whatever this holds, so
     * getMyCartItems must fill it first.
     */
    ArrayList<Storefront.CheckoutLineItemInput> checkoutLineItemInputs_all;
    Storefront.MutationQuery addCartQ;
    GraphCallResult.Success<Storefront.Mutation> graphResponseM;
    BigDecimal totalPriceD;
    /**
     * Written on the network callback thread and read by the runnable it posts to the UI thread.
     */
    ID checkoutID;
    String checkoutWebUrl;
    boolean isPay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only views are bound here; listeners and cart loading happen in onStart, which runs each
        // time the activity becomes visible, so the cart is read again on every return.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cart_activity_design);
        backMeIcon=findViewById(R.id.backMeIcon_ids);
        cartCountTv = findViewById(R.id.cartCountTv_ids);
        totalPriceTv = findViewById(R.id.totalPriceTv_ids);
        myCartRecycler = findViewById(R.id.myCartRecycler_ids);
        checkoutBtn = findViewById(R.id.checkoutBtn_ids);
        continueShoppingBtn = findViewById(R.id.continueShoppingBtn_ids);


    }

    @Override
    public void onStart() {
        super.onStart();
        checkoutLineItemInputs_all = new ArrayList<>();
        customerToken = UiUtil.getCustomerToken(this);
        currencySymbol = UiUtil.getCurrencySymbol(this);
        myCartRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Item changes do not alter the RecyclerView's own size, so it can skip relayout of itself
        // when the adapter changes.
        myCartRecycler.setHasFixedSize(true);

        backMeIcon.setOnClickListener(this);
        checkoutBtn.setOnClickListener(this);
        continueShoppingBtn.setOnClickListener(this);
        getMyCartDetails();
    }

    /**
     * Each stored entry is a map of named fields; String.valueOf turns a missing field into the
     * text "null". Price and quantity are parsed as floats, so non-numeric text throws
     * NumberFormatException. Example: entries (price "12.50", qty "2") and (price "5", qty "1")
     * give total 30.0 and "2 Items: Total " plus the symbol plus "30.0". An empty cart shows 0
     * items and 0.0.
     */
    public void getMyCartDetails() {
        totalPrice = 0.0f;
        myCartModels_all = new ArrayList<>();
        carteasy = new Carteasy();
        // Rows appear in the iteration order of the map returned by ViewAll.
        for (Map.Entry<Integer, Map> entry : carteasy.ViewAll(this).entrySet()) {
            String idString = String.valueOf(entry.getValue().get("product_id"));
            String variant_idString = String.valueOf(entry.getValue().get("product_variant_id"));
            String priceString = String.valueOf(entry.getValue().get("product_price"));
            String qtyString = String.valueOf(entry.getValue().get("product_qty"));
            String nameString = String.valueOf(entry.getValue().get("product_name"));
            String picString = String.valueOf(entry.getValue().get("product_picture"));
            String f_variantString = String.valueOf(entry.getValue().get("first_variant"));
            String s_variantString = String.valueOf(entry.getValue().get("second_variant"));

            myCartModel = new MyCartModel();
            ID variantsID = new ID(variant_idString);
            myCartModel.setCartItemID(idString);
            myCartModel.setVariantID(variant_idString);
            myCartModel.setPrice(priceString);
            myCartModel.setQty(qtyString);
            myCartModel.setItemTitle(nameString);
            myCartModel.setPicUrl(picString);
            myCartModel.setFirstVariant(f_variantString);
            myCartModel.setSecondVariant(s_variantString);
            myCartModels_all.add(myCartModel);
            // Float accumulation: 12.5 × 2 = 25.0, then 5 × 1 brings it to 30.0.
            totalPrice += Float.parseFloat(priceString) * Float.parseFloat(qtyString);
        }
        int cartSize = myCartModels_all.size();
        // The float is concatenated directly, so the total is not formatted to a fixed number of
        // decimals.
        totalPriceTv.setText(cartSize + " Items: Total " + currencySymbol + totalPrice);
        cartCountTv.setText(String.valueOf(cartSize));
        // A new adapter is created on each rebuild, which is why the row callbacks below are
        // registered again every time.
        myCartAdapter = new MyCartAdapter(this, myCartModels_all);
        myCartRecycler.setAdapter(myCartAdapter);
        myCartAdapter.notifyDataSetChanged();

        // Row actions: open product details, pick a new quantity, or delete the item.
        myCartAdapter.onItemClicked(new MyCartAdapter.onItemClickedInterface() {
            @Override
            public void seeProductDetails(String variant_id) {
                ID variantID = new ID(variant_id);
                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(MyCartActivity.this, MyCartActivity.this, variantID);
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                productDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();
                // After show(), the current window attributes are copied and only width and height
                // are changed to fill the screen.
                WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                Window lWindow = productDetailsDialog.getWindow();
                lWindowParams.copyFrom(lWindow.getAttributes());
                lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                lWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                lWindow.setAttributes(lWindowParams);
            }

            @Override
            public void updateQty(View view, int position) {
                // position is the row index in myCartModels_all, used later by the popup to find
                // the item.
                showPopUp(view, position);
            }

            @Override
            public void deleteProduct(String variant_idString) {
                deleteCartProduct(variant_idString);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.backMeIcon_ids:
                onBackPressed();
                break;
            case R.id.checkoutBtn_ids:
                // Checkout starts only when UiUtil reports a connection; otherwise a long Snackbar
                // anchored to the list shows the no-internet text.
                if (UiUtil.isOnline(this)){
                  getMyCartItems();
                }else{
                    Snackbar snack = Snackbar.make(myCartRecycler, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    snack.setActionTextColor(Color.CYAN);
                    snack.show();
                }
                break;

            case R.id.continueShoppingBtn_ids:
                // HomeActivity is started and this activity finished, so Back from home does not
                // return to the cart.
                Intent intent = new Intent(MyCartActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * The chosen menu item's title text becomes the new product_qty, so titles must be integer
     * strings: getMyCartDetails parses them as floats and getMyCartItems as ints. Example:
     * choosing "3" stores "3" and the rebuild multiplies that row's price by 3.
     */
    public void showPopUp(View view, final int position) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.update_qty_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The row is looked up when a menu item is clicked, using the position captured
                // when the popup was opened.
                myCartModel = myCartModels_all.get(position);
                String variantID = myCartModel.getVariantID();
                carteasy = new Carteasy();
                // Entries are addressed by variant ID, the same key used for deletion.
                carteasy.update(variantID, "product_qty", item.getTitle().toString(),MyCartActivity.this);
                totalPrice = 0.0f;
                // The change is persisted before getMyCartDetails reads the cart back to rebuild
                // the list and total.
                carteasy.persistData(MyCartActivity.this, true);
                getMyCartDetails();
                return true;
            }
        });
        popup.show();
    }

    /**
     * Asks for confirmation first; only Yes removes the entry by variant ID, persists and
     * rebuilds. No, or cancelling with Back or an outside touch, leaves the cart unchanged.
     */
    public void deleteCartProduct(final String variantID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.delete_item_msg));
        builder.setCancelable(true);
        builder.setIcon(R.drawable.app_icon);
        builder.setTitle(R.string.app_name);

        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        carteasy = new Carteasy();
                        carteasy.RemoveId(variantID, MyCartActivity.this);
                        carteasy.persistData(MyCartActivity.this, true);
                        totalPrice = 0.0f;
                        getMyCartDetails();

                    }
                })

                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends one checkout-create mutation with all line items. The callback runs off the UI thread,
     * so every view change is posted through runOnUiThread or showMessageUP. A failed call shows
     * its error message.
     */
    private void createCheckoutIDQuery() {
        totalPriceD = BigDecimal.valueOf(0.0);
        // The mutation is built from checkoutLineItemInputs_all as filled by getMyCartItems just
        // before this call.
        addCartQ = StoreFrontQuery.createCheckoutMultipleItemsNewWeb(checkoutLineItemInputs_all);
        MutationGraphCall call = MyApp.mGraphClientInstance().mutateGraph(addCartQ);
        // enqueue returns at once; the lambda runs later off the UI thread and returns null to
        // satisfy its return type.
        call.enqueue(graphCallResult -> {
            // Three outcomes: a Failure shows its error text, a Success with GraphQL errors shows
            // the formatted message, and a Success with user errors shows only the first user
            // error.
            if (graphCallResult instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) graphCallResult;
                if (!graphResponseM.getResponse().getHasErrors()) {
                    // An empty user-error list means the checkout was created and its ID and web
                    // URL can be read.
                    if (graphResponseM.getResponse().getData().getCheckoutCreate().getUserErrors().size() == 0) {
                        checkoutID = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getId();
                        checkoutWebUrl = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getWebUrl().trim();
                        Log.e("checkoutWebUrl", checkoutWebUrl);
                        // The whole result is serialized with Gson and parsed into a JSONObject
                        // only to log it; a JSONException is caught and printed so logging cannot
                        // stop the dialog from opening.
                        String jsonString = new Gson().toJson(graphCallResult);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonString);
                            Log.e("CheckoutResponse", String.valueOf(jsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The payment dialog opens only when the checkout has an ID, and it is
                        // created on the UI thread because this callback is not.
                        if (checkoutID != null) {
                           runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   openWebViewUrlDialog webViewUrlDialog = new openWebViewUrlDialog(MyCartActivity.this, checkoutWebUrl);
                                   webViewUrlDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                   webViewUrlDialog.setCanceledOnTouchOutside(true);
                                   webViewUrlDialog.getWindow().setGravity(Gravity.BOTTOM);
                                   webViewUrlDialog.show();
                                   WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                                   Window lWindow = webViewUrlDialog.getWindow();
                                   lWindowParams.copyFrom(lWindow.getAttributes());
                                   lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                   lWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                                   lWindow.setAttributes(lWindowParams);
                               }
                           });
                        }
                    } else {
                        // Only the first user error's message is shown, even if several were
                        // returned.
                        String userErrors = graphResponseM.getResponse().getData().getCheckoutCreate().getUserErrors().get(0).getMessage();
                        showMessageUP(userErrors);
                    }

                } else {
                    String errorMsg = graphResponseM.getResponse().getFormattedErrorMessage();
                    showMessageUP(errorMsg);
                }
            } else {
                showMessageUP(((GraphCallResult.Failure) graphCallResult).getError().getMessage());
            }
            return null;
        });
    }

    /**
     * Builds one line item per stored entry from its variant ID and integer quantity, then sends
     * the checkout mutation. Quantity text must be a plain integer: "2" works, while "2.0" throws
     * NumberFormatException before any request is sent. An empty cart sends a mutation with no
     * line items.
     */
    public void getMyCartItems() {
        checkoutLineItemInputs_all = new ArrayList<>();
        carteasy = new Carteasy();
        for (Map.Entry<Integer, Map> entry : carteasy.ViewAll(this).entrySet()) {
            String variant_idString = String.valueOf(entry.getValue().get("product_variant_id"));
            int qtyInt = Integer.parseInt(String.valueOf(entry.getValue().get("product_qty")));
            ID variantsID = new ID(variant_idString);
            checkoutLineItemInput = new Storefront.CheckoutLineItemInput(qtyInt, variantsID);
            checkoutLineItemInputs_all.add(checkoutLineItemInput);
        }
        createCheckoutIDQuery();
    }

    //======== show message in the view ==========================
    // this means network result error
    private void showMessageUP(final String mMessage) {
        // Called from the network callback thread, so the Toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyCartActivity.this, mMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Non-cancelable thank-you dialog shown after payment; its button is the way out and leads
     * back to HomeActivity.
     */
    public class ThanksPageDialog extends Dialog {
        /**
         * A code point above 0xFFFF, so Character.toChars is needed to turn it into a surrogate
         * pair before it can be appended as text.
         */
        int unicode = 0x1F60A;
        Context sContext;
        Button continueShopping;
        TextView thanksTv, congoTv;



        public ThanksPageDialog(Context context) {
            super(context);
            // Kept for UiUtil.getShopName when the dialog starts.
            sContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.thankslayout);
            // Views are bound here; the text and click listener are set in onStart each time the
            // dialog is shown.
            continueShopping = findViewById(R.id.continueShoppingBtn_ids);
            congoTv = findViewById(R.id.congoTv_ids);
            thanksTv = findViewById(R.id.thanksTv_ids);


        }

        @Override
        protected void onStart() {
            super.onStart();
            String shopName = UiUtil.getShopName(sContext);
            thanksTv.setText("Thanks for using "+shopName+" "+new String(Character.toChars(unicode)));
            continueShopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dialog has no startActivity or finish, so these calls go to the enclosing
                    // MyCartActivity, which is finished behind the dialog.
                    startActivity(new Intent(MyCartActivity.this, HomeActivity.class));
                    finish();
                }
            });

        }
    }


    //============== payment tab ==================================================================
    public class  openWebViewUrlDialog extends Dialog {
        /**
         * Progress indicator shown until the first page finishes on newer API levels; the older
         * path hides it at once.
         */
        HomeProgress checkoutProgress;
        WebView paymentWebView;
        TextView dismissTxt;
        String payUrl;
        /**
         * Full-screen dialog that loads the checkout web URL; payUrl may be null, in which case
         * onStart loads nothing.
         */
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
            // With a null URL nothing is loaded, but the dismiss text below is still wired up.
            if (payUrl != null ) {
                // Both branches clear cookies before loading so the checkout page does not reuse
                // an earlier web session; API 22 and later use removeAllCookies and flush, older
                // versions go through CookieSyncManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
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
                    // The first client only waits for the initial page to finish, reveals the web
                    // view, hides the progress and then installs MyWebViewClient, so the
                    // "thank_you" check applies to page loads after that swap.
                    paymentWebView.loadUrl(payUrl);
                    paymentWebView.setWebViewClient(new WebViewClient() {
                        public void onPageFinished(WebView view, String url) {
                            paymentWebView.setVisibility(View.VISIBLE);
                            checkoutProgress.setVisibility(View.INVISIBLE);
                            paymentWebView.setWebViewClient(new MyWebViewClient());
                        }
                    });
                } else {
                    CookieSyncManager cookieSyncMngr;
                    cookieSyncMngr= CookieSyncManager.createInstance(getContext());
                    cookieSyncMngr.startSync();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    cookieManager.removeSessionCookie();
                    cookieSyncMngr.stopSync();
                    cookieSyncMngr.sync();
                    // On older versions the web view is shown and MyWebViewClient installed before
                    // loading, without waiting for the first page.
                    paymentWebView.getSettings().setJavaScriptEnabled(true);
                    paymentWebView.setVisibility(View.VISIBLE);
                    checkoutProgress.setVisibility(View.INVISIBLE);
                    paymentWebView.setWebViewClient(new MyWebViewClient());
                    paymentWebView.loadUrl(payUrl);
                }
                }
                // Dismissing closes the payment page without touching the cart.
                dismissTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        }

        @Override
        protected void onStop() {
            // Only forwards to Dialog.onStop; the web view is left as it is.
            super.onStop();
        }

        /**
         * Keeps navigation inside the dialog, logs page loads and errors, and detects the payment
         * confirmation page by its URL.
         */
        private class MyWebViewClient extends WebViewClient {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                paymentWebView.clearHistory();
                paymentWebView.clearCache(true);

                CookieSyncManager.createInstance(MyCartActivity.this.getApplicationContext());
                CookieManager.getInstance().removeSessionCookie();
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

                // Payment success is recognised only by "thank_you" appearing anywhere in the
                // finished URL. On a match the dialog closes, the stored cart is cleared, the
                // badge count is refreshed and the thank-you dialog is shown.
                if (url.contains("thank_you")) {
                        Toast.makeText(MyCartActivity.this, "Payment done successfully", Toast.LENGTH_LONG).show();
                    dismiss();
                    carteasy=new Carteasy();
                    carteasy.clearCart(MyCartActivity.this);
                    // The local variable shadows the field; it reads the cart back after clearCart
                    // so the badge shows the stored size.
                    Carteasy carteasy=new Carteasy();
                    Map<Integer, Map> allData = carteasy.ViewAll(MyCartActivity.this);
                    int cartListSize = allData.size();
                    cartCountTv.setText(String.valueOf(cartListSize));

                     ThanksPageDialog thanksPageDialog = new ThanksPageDialog(MyCartActivity.this);
                        thanksPageDialog.setCanceledOnTouchOutside(false);
                        // Neither Back nor an outside touch closes it, leaving the
                        // continue-shopping button as the exit.
                        thanksPageDialog.setCancelable(false);
                        thanksPageDialog.show();
                        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                        Window lWindow = thanksPageDialog.getWindow();
                        lWindowParams.copyFrom(lWindow.getAttributes());
                        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        // Unlike the other dialogs, the height wraps the content while the width
                        // fills the screen.
                        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lWindow.setAttributes(lWindowParams);
                 }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("errorCode", String.valueOf(errorCode));
                Log.e("description", description);
                Log.e("failingUrl", failingUrl);
                Toast.makeText(MyCartActivity.this, "Page Error  " + description, Toast.LENGTH_LONG).show();
            }
        }
    }


}
