/*
 * Shows one product in a full-screen dialog and lets the user buy it at once or add it to the
 * local cart. onCreate only binds views; onStart reads the local cart count and, when online,
 * sends a product-details GraphQL query whose callback builds one VariantModel per variant, fills
 * the option spinners, price, description and picture pager, and starts a recommendations query
 * that fills a horizontal related-items list. The option spinners drive a lookup that matches the
 * selected option values against each variant's title to choose the variant ID, price,
 * availability and pager page. Buy now creates a single-item checkout and opens its web URL in the
 * inner WebView dialog; add to cart creates the same checkout, then writes the variant into the
 * Carteasy store and refreshes both cart counters. The network callbacks post their view updates
 * to the host activity through runOnUiThread, so the lists and strings they fill are shared with
 * the click and spinner handlers.
 */
package com.galvitro.shojotonics.FashionDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.CarteasyDatabase.Carteasy;
import com.galvitro.shojotonics.FashionActivity.RecommendProductActivity;
import com.galvitro.shojotonics.Home.Adapter.ProductPictureAdapter;
import com.galvitro.shojotonics.Home.Model.HomeProductModel;
import com.galvitro.shojotonics.HtmlSmartTextView.HtmlHttpImageGetter;
import com.galvitro.shojotonics.HtmlSmartTextView.HtmlTextView;
import com.galvitro.shojotonics.MyCart.Fragment.MyCartActivity;
import com.galvitro.shojotonics.MyCart.Model.VariantModel;
import com.galvitro.shojotonics.Others.RelatedItemsAdapter;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen dialog for one product ID. The host Activity is kept beside the Context because the
 * network callbacks need it for runOnUiThread, for starting activities and for reaching the cart
 * counter in the activity's own layout.
 */
public class ProductDetailsDialog extends Dialog implements View.OnClickListener {

    /**
     * Loading indicator; the details callback hides it and shows mainLayout once a response
     * without errors arrives.
     */
    HomeProgress dataProgress;
    private ImageView backMeIcon, myCartIcon;
    TextView priceTv1, comparePriceTv, sortDescriptionTv, titleTv1;
    private TextView cartCountTv;
    HtmlTextView descriptionTv1;
    NestedScrollView mainLayout;
    private Spinner qtySpinner;
    Spinner variantSpinner1, variantSpinner2;
    private ImageView showDescIcon, hideDescIcon;
    private FrameLayout buyNowFrame;
    FrameLayout addToCartFrame, firstVariantLay, secondVariantLay;
    ViewPager viewPager;
    private TabLayout tabCount;

    ArrayList<HomeProductModel> relatedItem_all;
    private RecyclerView relatedItemsRecycler;
    private RelatedItemsAdapter relatedItemsAdapter;
    LinearLayout recommendLay;
    private TextView seeAllRelatedProductTv, toolBarTitleTvBack;
    TextView addCartTv, variantNameTv, variantSizeTv;

    /**
     * Scratch reference, reassigned to a fresh model for each variant in the details loop and then
     * added to variantModels_all.
     */
    private VariantModel variantModel;
    /**
     * Product options from the details response. Only the first two map onto spinners. It stays
     * null until the first details response arrives.
     */
    ArrayList<Storefront.ProductOption> optionValue_all;
    /**
     * Values of the first option, backing variantSpinner1's adapter.
     */
    ArrayList<String> productVariantOne_all;
    /**
     * Values of the second option, backing variantSpinner2's adapter; it stays empty when the
     * product has fewer than two options.
     */
    ArrayList<String> productVariantTwo_all;
    private ArrayList<Storefront.CollectionEdge> collectionEdges_all;
    private ArrayList<Storefront.ProductEdge> productEdges_all;
    private ArrayList<Storefront.Product> products_all;
    /**
     * One model per variant, in response order. The same index is the pager page and the
     * zoomPic_all entry for that variant.
     */
    ArrayList<VariantModel> variantModels_all;
    /**
     * Original-size image per variant, parallel to variantModels_all, handed to the zoom dialog.
     */
    ArrayList<String> zoomPic_all;
    /**
     * Compare-at prices only for the variants that have one, so its indices do not line up with
     * variantModels_all.
     */
    private ArrayList<String> comparePrice_all;

    private ProgressDialog loading;
    /**
     * Currently selected option values, read from the spinners by the lookup methods. onClick sets
     * the literal string "null" for an option the product lacks.
     */
    private String variant1, variant2;
    /**
     * Cart counter in the host activity's layout, kept in step with this dialog's own cartCountTv.
     */
    private TextView countText;

    /**
     * Variant chosen by the last lookup; both checkout queries build their ID from it.
     */
    String variantID;
    private String variantPrice;
    /**
     * price starts as the last variant's price and is replaced by the looked-up variant's price in
     * addToCartQuery; title is set when the details are shown.
     */
    String price, title;
    /**
     * Assigned to any related product whose ID comes back null.
     */
    private ID nullID;

    /**
     * Latest product-details response, read later by the UI runnables posted from the same
     * callback.
     */
    GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    private Storefront.QueryRootQuery query;
    private GraphCallResult.Success<Storefront.Mutation> graphResponseM;
    private Storefront.MutationQuery addCartQ;
    private GraphCallResult.Failure graphResponseError;
    ProductPictureAdapter productPictureAdapter;

    String currencySymbol;
    private HomeProductModel homeProductModel;
    private Carteasy carteasy;
    /**
     * Cart contents from Carteasy.ViewAll; its size is what the cart badges show.
     */
    private Map<Integer, Map> myCartData_all;
    private int cartCount = 0;
    private String customerToken;
    private boolean isPay = false;
    Context mContext;
    Activity mActivity;
    /**
     * Product to load; also sent to the recommendations query and stored with each cart entry.
     */
    private ID productID;


    /**
     * Applies the full_screen_dialog theme. The views do not exist yet; they are bound in
     * onCreate.
     */
    public ProductDetailsDialog(Context mContext, Activity mActivity, ID productID) {
        super(mContext, R.style.full_screen_dialog);
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.productID = productID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only finds views here. Listeners, adapters and the network load are set up in onStart,
        // so each time the dialog starts it reloads the product.
        setContentView(R.layout.product_details_dialog_design);

        backMeIcon = findViewById(R.id.backMeIcon_ids);
        toolBarTitleTvBack = findViewById(R.id.toolBarTitleTvBack_ids);
        myCartIcon = findViewById(R.id.myCartIcon_ids);
        mainLayout = findViewById(R.id.mainLayout_ids);
        dataProgress = findViewById(R.id.dataProgress_ids);
        viewPager = findViewById(R.id.viewPager_ids);
        tabCount = findViewById(R.id.tabCount_ids);
        titleTv1 = findViewById(R.id.titleTv1_ids);
        sortDescriptionTv = findViewById(R.id.sortDescriptionTv_ids);
        comparePriceTv = findViewById(R.id.comparePriceTv1_ids);
        priceTv1 = findViewById(R.id.priceTv1_ids);
        qtySpinner = findViewById(R.id.qtySpinner_ids);
        variantNameTv = findViewById(R.id.variantNameTv_ids);
        firstVariantLay = findViewById(R.id.firstVariantLay_ids);
        variantSpinner1 = findViewById(R.id.variantSpinner1_ids);
        variantSizeTv = findViewById(R.id.variantSizeTv_ids);
        secondVariantLay = findViewById(R.id.secondVariantLay_ids);
        variantSpinner2 = findViewById(R.id.variantSpinner2_ids);
        showDescIcon = findViewById(R.id.showDescIcon_ids);
        hideDescIcon = findViewById(R.id.hideDescIcon_ids);
        descriptionTv1 = findViewById(R.id.descriptionTv1_ids);
        buyNowFrame = findViewById(R.id.buyNowFrame_ids);
        addToCartFrame = findViewById(R.id.addToCartFrame_ids);
        addCartTv = findViewById(R.id.addCartTv_ids);
        cartCountTv = findViewById(R.id.cartCountTv_ids);
        recommendLay = findViewById(R.id.recommendLay_ids);
        seeAllRelatedProductTv = findViewById(R.id.seeAllRelatedProductTv_ids);
        relatedItemsRecycler = findViewById(R.id.relatedItemsRecycler_ids);

        // Looked up in the host activity's view tree, not the dialog's, even though the dialog
        // layout uses the same id for its own counter.
        countText = mActivity.findViewById(R.id.cartCountTv_ids);

        nullID = new ID("12345");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset before ViewAll replaces it a few lines below.
        myCartData_all = new HashMap<>();
        currencySymbol = UiUtil.getCurrencySymbol(mContext);
        toolBarTitleTvBack.setText("Product Details");

        // Inter-word justification exists only from API 26, so older devices keep the default
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            descriptionTv1.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        // The entries of qtyArray are later passed to Integer.parseInt as the checkout quantity,
        // so each must be an integer string.
        ArrayAdapter qtyAdapter = new ArrayAdapter(mContext, R.layout.custom_spinner_textview, mContext.getResources().getStringArray(R.array.qtyArray));
        qtyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qtySpinner.setAdapter(qtyAdapter);

        relatedItemsRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The list sits inside a NestedScrollView; turning off its own nested scrolling lets the
        // outer view scroll the page smoothly.
        relatedItemsRecycler.setNestedScrollingEnabled(false);
        relatedItemsRecycler.setHasFixedSize(true);

        carteasy = new Carteasy();
        myCartData_all = carteasy.ViewAll(mContext);
        // The badge counts the entries ViewAll returns, not the sum of their quantities.
        cartCount = myCartData_all.size();
        cartCountTv.setText(String.valueOf(cartCount));

        // When offline no query is sent, so the detail views stay unfilled and optionValue_all
        // stays null, which makes the buy buttons do nothing.
        if (UiUtil.isOnline(mContext))
            getProductDetailID();
        else {
            Snackbar snackbar = Snackbar.make(mainLayout, mContext.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.CYAN);
            snackbar.show();
        }

        customerToken = UiUtil.getCustomerToken(mContext);
        // With autoRefresh true the tab dots follow the pager adapter, which is only attached once
        // the details response arrives.
        tabCount.setupWithViewPager(viewPager, true);
        backMeIcon.setOnClickListener(this);
        myCartIcon.setOnClickListener(this);
        showDescIcon.setOnClickListener(this);
        hideDescIcon.setOnClickListener(this);
        buyNowFrame.setOnClickListener(this);
        addToCartFrame.setOnClickListener(this);
        seeAllRelatedProductTv.setOnClickListener(this);

        // OR-ing the flag keeps the existing paint flags and adds the strike-through for the old
        // price.
        comparePriceTv.setPaintFlags(comparePriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Marked for API 24 because buyNowQuery and addToCartQuery carry the same requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        int viewID =v.getId();
        // Buy now and add to cart read optionValue_all and variantModels_all. These are null until
        // the first details response arrives, and until then both do nothing.
        switch (viewID){

            case R.id.backMeIcon_ids:  dismiss(); break;
            case R.id.myCartIcon_ids:
                // The dialog is closed before the cart activity starts so it is not left above it.
                dismiss();
                mActivity.startActivity(new Intent(mActivity, MyCartActivity.class));
                break;
            case R.id.showDescIcon_ids:  showDescIcon.setVisibility(View.GONE);
                hideDescIcon.setVisibility(View.VISIBLE);
                descriptionTv1.setVisibility(View.VISIBLE); break;
            case R.id.hideDescIcon_ids:  showDescIcon.setVisibility(View.VISIBLE);
                hideDescIcon.setVisibility(View.GONE);
                descriptionTv1.setVisibility(View.GONE); break;

            case R.id.seeAllRelatedProductTv_ids:

                dismiss();
                Intent intent = new Intent(mActivity, RecommendProductActivity.class);
                // The recommendations screen gets the product ID as a string under "productIDKey".
                intent.putExtra("productIDKey", productID.toString());
                mActivity.startActivity(intent);
                break;

            // Unlike add to cart, buy now has no limit on the number of options.
            case R.id.buyNowFrame_ids: if (optionValue_all != null) buyNowQuery(); break;
            case R.id.addToCartFrame_ids:
                if (optionValue_all == null) break;
                // Only two options can be picked through the spinners, so products with three or
                // more are refused here with a toast.
                if (optionValue_all.size() <= 2) {
                    // The picture comes from the pager's current page, which getComparePriceImage
                    // moves to the matched variant's index.
                    int position = viewPager.getCurrentItem();
                    String variantPIC = variantModels_all.get(position).getVariantPic();
                    String variantQty = qtySpinner.getSelectedItem().toString();

                    // Example: options Color and Size with Red and M selected give variant1 "Red"
                    // and variant2 "M"; a one-option product gets variant2 "null".
                    if (optionValue_all.size() >= 1) variant1 = variantSpinner1.getSelectedItem().toString();
                    else variant1 = "null";

                    if (optionValue_all.size() >= 2) variant2 = variantSpinner2.getSelectedItem().toString();
                    else variant2 = "null";

                    addToCartQuery(variantPIC, variantQty, variant1, variant2);
                }else {
                    Toast.makeText(mContext, "Product is not compatible for buy!", Toast.LENGTH_SHORT).show();
                }
                break;

            default:break;
        }
    }

    /**
     * Loads the product by ID and, in the asynchronous callback, fills every per-product list and
     * view. It also starts getRelatedItems.
     */
    private void getProductDetailID() {

        query = StoreFrontQuery.getProductDetailsUsingID(productID);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue((GraphCallResult<Storefront.QueryRoot> result) -> {

            // All lists are recreated on each response, so a reload replaces rather than appends
            // to the previous data.
            productVariantOne_all = new ArrayList<>();
            variantModels_all = new ArrayList<>();
            productVariantTwo_all = new ArrayList<>();
            optionValue_all = new ArrayList<>();
            zoomPic_all = new ArrayList<>();
            comparePrice_all = new ArrayList<>();

            if (result instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                Gson gson = new Gson();
                // The whole result is serialised with Gson only to log it; a JSON parse failure is
                // just printed and does not stop processing.
                String myResponse = gson.toJson(result);

                try {
                    JSONObject jsonObject = new JSONObject(myResponse);
                    Log.e("Details", String.valueOf(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!graphResponseR.getResponse().getHasErrors()) {

                    // A null node skips all product parsing, but the runnable further down still
                    // hides the progress view and attaches an empty pager.
                    if (graphResponseR.getResponse().getData().getNode() != null) {

                        List<String> tags = ((Storefront.Product) graphResponseR.getResponse().getData().getNode()).getTags();

                        // The recommendations request goes out before the variants are parsed, so
                        // its response may arrive before or after this one's views are filled.
                        if(tags.size()==0)
                            getRelatedItems("newarrivals");
                        else
                            getRelatedItems(tags.get(0).toString());

                        // Product-level availability sets the first state of both buttons; a later
                        // spinner lookup replaces it with the matched variant's availability.
                        boolean available = ((Storefront.Product) graphResponseR.getResponse().getData().getNode()).getAvailableForSale();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Buy now is turned off with setEnabled, while add to cart only
                                // stops being clickable and its label changes to SOLD OUT.
                                buyNowFrame.setEnabled(available);
                                if (available) {
                                    addToCartFrame.setClickable(true);
                                    addCartTv.setText(" ADD TO CART");
                                } else {
                                    addToCartFrame.setClickable(false);
                                    addCartTv.setText("SOLD OUT");
                                }
                            }
                        });

                        for (Storefront.ProductVariantEdge edges : ((Storefront.Product) graphResponseR.getResponse().getData().getNode()).getVariants().getEdges()) {
                            variantModel = new VariantModel();

                            // This is overwritten for every variant, so after the loop price holds
                            // the last variant's price. It seeds priceTv1; addToCartQuery replaces
                            // it with the chosen variant's price.
                            price = edges.getNode().getPrice().toString();
                            String vrID = edges.getNode().getId().toString();
                            String vrTitle = edges.getNode().getTitle();
                            String vrPrice = edges.getNode().getPrice().toString();
                            boolean isvrAvbl = edges.getNode().getAvailable();
                            boolean isvrAvblSale = edges.getNode().getAvailableForSale();
                            // The transformed image feeds the pager and the cart picture. The
                            // original image is kept only for zooming.
                            // Without an image, both are the no_image_available resource id written
                            // as a string.
                            String vrPic = edges.getNode().getImage() == null ? String.valueOf(R.drawable.no_image_available) : edges.getNode().getImage().getTransformedSrc();
                            String zoomPic = edges.getNode().getImage() == null ? String.valueOf(R.drawable.no_image_available) : edges.getNode().getImage().getOriginalSrc();

                            System.out.println(isvrAvbl);
                            System.out.println(isvrAvblSale);
                            Log.e("pic", vrPic);

                            // Each variant that has a compare-at price overwrites the label, so it
                            // shows the last such variant's value until a lookup runs.
                            if (edges.getNode().getCompareAtPrice() != null) {
                                String comparePrice = edges.getNode().getCompareAtPrice().toString();
                                variantModel.setComparePrice(comparePrice);
                                comparePrice_all.add(comparePrice);

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        comparePriceTv.setText(currencySymbol + comparePrice);
                                    }
                                });
                            } else {
                                // "0.0" marks a missing compare price; getComparePriceImage clears
                                // the label when it sees this exact string.
                                variantModel.setComparePrice("0.0");
                            }

                            variantModel.setVariantID(vrID);
                            variantModel.setVariantName(vrTitle);
                            variantModel.setVariantPrice(vrPrice);
                            variantModel.setVariantPic(vrPic);
                            zoomPic_all.add(zoomPic);
                            variantModel.setAvailable(isvrAvblSale);
                            variantModels_all.add(variantModel);
                        }
                     // Options are read once, after all variants, so the runnable below sees the
                     // full list.
                     optionValue_all.addAll(((Storefront.Product) graphResponseR.getResponse().getData().getNode()).getOptions());

                       mActivity.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               // The first option always shows its layout, and the second layout
                               // is hidden until the check below finds a second option.
                               if (optionValue_all.size() > 0) {
                                   firstVariantLay.setVisibility(View.VISIBLE);
                                   secondVariantLay.setVisibility(View.GONE);
                                   String variantNameOne = optionValue_all.get(0).getName();
                                   List<String> variantValueOne = optionValue_all.get(0).getValues();
                                   variantNameTv.setText(variantNameOne);


                                   // A product without real options reports a single option
                                   // "Title" with value "Default Title". Both layouts are hidden,
                                   // but the spinner is still filled, so the lookups and the cart
                                   // read that value.
                                   if(variantNameOne.equalsIgnoreCase("Title") && variantValueOne.contains("Default Title")){
                                       firstVariantLay.setVisibility(View.GONE);
                                       secondVariantLay.setVisibility(View.GONE);
                                   }

                                   for (int i = 0; i < variantValueOne.size(); i++) {
                                       productVariantOne_all.add(variantValueOne.get(i).toString());
                                   }
                               }

                               // A second option shows both layouts and feeds variantSpinner2.
                               if (optionValue_all.size() > 1) {
                                   firstVariantLay.setVisibility(View.VISIBLE);
                                   secondVariantLay.setVisibility(View.VISIBLE);
                                   String variantNameTwo = optionValue_all.get(1).getName();
                                   List<String> variantValueTwo = optionValue_all.get(1).getValues();
                                   variantSizeTv.setText(variantNameTwo);
                                   for (int j = 0; j < variantValueTwo.size(); j++) {
                                       productVariantTwo_all.add(variantValueTwo.get(j).toString());
                                   }
                               }


                               Storefront.Product productDetail = (Storefront.Product) graphResponseR.getResponse().getData().getNode();

                               // This price is shown unformatted, while getComparePriceImage
                               // passes the variant price through usCurrencyFormatter.
                               priceTv1.setText(currencySymbol + price);

                               ArrayAdapter variantOneAdapter = new ArrayAdapter(mContext, R.layout.custom_spinner_textview, productVariantOne_all);
                               variantOneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                               variantSpinner1.setAdapter(variantOneAdapter);

                               ArrayAdapter variantTwoAdapter = new ArrayAdapter(mContext, R.layout.custom_spinner_textview, productVariantTwo_all);
                               variantTwoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                               variantSpinner2.setAdapter(variantTwoAdapter);

                               if (productDetail != null) {

                                   title = productDetail.getTitle();
                                   String description = productDetail.getDescription();
                                   String descriptionHtml = productDetail.getDescriptionHtml();

                                   titleTv1.setText(title);

                                   // Only an empty title is replaced; the text is set before this
                                   // check either way.
                                   if (title.length() == 0)
                                       titleTv1.setText("No title");

                                   sortDescriptionTv.setText(description);

                                   Linkify.addLinks(descriptionTv1, Linkify.ALL);
                                   DisplayMetrics metrics = new DisplayMetrics();
                                   mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                   // The list indent is 10 dp converted to pixels, e.g. 20 px on a
                                   // screen with density 2.0.
                                   descriptionTv1.setListIndentPx(10f * metrics.density);
                                   descriptionTv1.setMovementMethod(LinkMovementMethod.getInstance());
                                   descriptionTv1.setClickable(true);
                                   descriptionTv1.setHtml(descriptionHtml, new HtmlHttpImageGetter(descriptionTv1));
                                   descriptionTv1.setLinkTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));

                                   // An empty HTML description replaces both the short and the
                                   // full description text.
                                   if (descriptionHtml.length() == 0) {
                                       sortDescriptionTv.setText("No description");
                                       descriptionTv1.setText("No description");
                                   }
                               }
                           }
                       });

                    }
                    // Runs for every error-free response, even when the node was null, so the
                    // content appears even when no product was found.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dataProgress.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);

                            // The pager shows one page per variant, which keeps page index equal
                            // to variant index for the lookups and the zoom dialog.
                            productPictureAdapter = new ProductPictureAdapter(mActivity, variantModels_all);
                            viewPager.setAdapter(productPictureAdapter);
                            productPictureAdapter.onItemClicked(new ProductPictureAdapter.itemClickedAction() {
                                @Override
                                public void getCurrentPicture(int position) {

                                    // The zoom dialog gets the original-size images and opens at
                                    // the page that was tapped.
                                    ProductImageZoomDialog productImageZoomDialog = new ProductImageZoomDialog(mContext, mActivity, zoomPic_all, position);
                                    productImageZoomDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                    productImageZoomDialog.setCanceledOnTouchOutside(true);
                                    productImageZoomDialog.getWindow().setGravity(Gravity.BOTTOM);
                                    productImageZoomDialog.show();
                                    // The window size is set after show(); copying the current
                                    // attributes first keeps the animation and gravity set above.
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = productImageZoomDialog.getWindow();
                                    lp.copyFrom(window.getAttributes());
                                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                                    window.setAttributes(lp);

                                }
                            });

                            // The selected index is not used to choose the variant;
                            // getComparePriceImage reads the spinners' selected text instead.
                            variantSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    if (variantModels_all.size() >= i) {
                                        getComparePriceImage();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });


                            // Changing the second option runs the same lookup, so any change to
                            // either spinner updates the price, compare price, page and buttons.
                            variantSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    getComparePriceImage();

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        }
                    });

                } else showMsg(graphResponseR.getResponse().getFormattedErrorMessage());

            } else {
                // A failed call still ends with the lists created at the start of the callback, so
                // optionValue_all becomes an empty list.
                graphResponseError = (GraphCallResult.Failure) result;
                showMsg(graphResponseError.getError().getMessage());
            }
            return null;
        });

    }

    /**
     * Fetches recommendations for productID and turns the products of the first recommendation's
     * collections into HomeProductModel rows for the related list.
     */
    private void getRelatedItems(String colTitle) {

        query = StoreFrontQuery.getRecommendedProduct(productID);

        MyApp.mGraphClientInstance().queryGraph(query).enqueue((GraphCallResult<Storefront.QueryRoot> result) ->{

            // Reset on each response so a reload does not stack duplicates.
            relatedItem_all = new ArrayList<>();
            collectionEdges_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();

            if (result instanceof GraphCallResult.Success) {

                Gson gson = new Gson();
                String myResponse = gson.toJson(result);
                try {
                    JSONObject jsonObject = new JSONObject(myResponse);
                    Log.e("RecommendedProductRes", String.valueOf(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A local, so the details runnable still reads the product's response.
                GraphCallResult.Success<Storefront.QueryRoot> graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                if (!graphResponseR.getResponse().getHasErrors()) {

                    // Only the first recommended product is used. Products from all of its
                    // collections are flattened, so a product in several of them appears once per
                    // collection.
                    if(graphResponseR.getResponse().getData().getProductRecommendations().size()>0){
                        collectionEdges_all.addAll(graphResponseR.getResponse().getData().getProductRecommendations().get(0).getCollections().getEdges());

                        for (int k = 0; k < collectionEdges_all.size(); k++) {
                            productEdges_all.addAll(collectionEdges_all.get(k).getNode().getProducts().getEdges());
                        }

                        for (int m = 0; m < productEdges_all.size(); m++) {
                            products_all.add(productEdges_all.get(m).getNode());
                        }

                        if (products_all.size() > 0) {

                            for (int j = 0; j < products_all.size(); j++) {

                                homeProductModel = new HomeProductModel();

                                // A missing product ID falls back to nullID so the row can still
                                // be built.
                                if (products_all.get(j).getId() == null)
                                    homeProductModel.setProductID(nullID);
                                else
                                    homeProductModel.setProductID(products_all.get(j).getId());

                                // A missing title shows the "na" string resource.
                                if (products_all.get(j).getTitle() != null)
                                    homeProductModel.setTitle(products_all.get(j).getTitle());
                                else
                                    homeProductModel.setTitle(mContext.getResources().getString(R.string.na));


                                // The row picture is the first image's transformed URL, or the
                                // no_image_available resource id as a string when there are no
                                // images.
                                if (products_all.get(j) == null)
                                    homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                                else if (products_all.get(j).getImages().getEdges().size() == 0)
                                    homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                                else
                                    homeProductModel.setPictureUrl(products_all.get(j).getImages().getEdges().get(0).getNode().getTransformedSrc());

                                // The row price is the first variant's price, with "0.0" when
                                // there are no variants or that price is null.
                                if (products_all.get(j).getVariants() == null)
                                    homeProductModel.setProductPrice("0.0");
                                else if (products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice() == null)
                                    homeProductModel.setProductPrice("0.0");
                                else
                                    homeProductModel.setProductPrice(products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice().toString());

                                relatedItem_all.add(homeProductModel);
                            }
                        }
                    }

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty result hides the whole section; the adapter is still
                            // attached, with an empty list.
                            if (relatedItem_all.size() == 0) {
                                recommendLay.setVisibility(View.GONE);
                            }
                            addRelatedItemsAdapter();
                        }
                    });
                }else {
                    mActivity.runOnUiThread(() -> Toast.makeText(mContext, graphResponseR.getResponse().getFormattedErrorMessage(), Toast.LENGTH_SHORT).show());
                }
            }else {
                mActivity.runOnUiThread(() -> Toast.makeText(mContext,"", Toast.LENGTH_SHORT).show());
            }
            return null;
        });
    }

    /**
     * Binds the related list. A tapped row opens a new ProductDetailsDialog for that product on
     * top of this one, which stays open below it.
     */
    final void addRelatedItemsAdapter() {
        relatedItemsAdapter = new RelatedItemsAdapter(mActivity, relatedItem_all);
        relatedItemsRecycler.setAdapter(relatedItemsAdapter);
        relatedItemsAdapter.notifyDataSetChanged();
        relatedItemsAdapter.onItemClicked(new RelatedItemsAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID proID) {

                ProductDetailsDialog pdt = new ProductDetailsDialog(mContext,mActivity,proID);
                pdt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                pdt.setCanceledOnTouchOutside(true);
                pdt.getWindow().setGravity(Gravity.BOTTOM);
                pdt.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = pdt.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);

            }
        });
    }

    /**
     * Matches the spinner selections to a variant. It builds "v1 / v2" and "v2 / v1" and compares
     * each variant title case-insensitively against both and against v1 or v2 alone. Example: Red
     * and M match a variant titled "Red / M"; with one option variant2 can still be null, giving
     * "Red / null", so the plain "Red" comparison is what finds it. The first match sets
     * variantID, the price, the compare price, the pager page and the button state; when nothing
     * matches, nothing changes.
     */
    final void getComparePriceImage() {
        if (optionValue_all.size() >= 1) {
            variant1 = variantSpinner1.getSelectedItem().toString();
            Log.e("variant1", variant1);
        }

        // With fewer than two options variant2 keeps whatever it last held, including null, and
        // the concatenation below turns null into the text "null".
        if (optionValue_all.size() >= 2) variant2 = variantSpinner2.getSelectedItem().toString();
        String variantCombination = variant1 + " / " + variant2;
        String variantCombination1 = variant2 + " / " + variant1;


        for (int i = 0; i < variantModels_all.size(); i++) {

            String varName = variantModels_all.get(i).getVariantName();

            if (varName.equalsIgnoreCase(variantCombination) || varName.equalsIgnoreCase(variantCombination1)
                    || varName.equalsIgnoreCase(variant1) || varName.equalsIgnoreCase(variant2)) {
                variantID = variantModels_all.get(i).getVariantID();
                variantPrice = variantModels_all.get(i).getVariantPrice();
                String comparePrice = variantModels_all.get(i).getComparePrice();
                viewPager.setCurrentItem(i, true);

                Log.e("variantID", variantID);
                Log.e("variantPrice", variantPrice);
                Log.e("cPrice", comparePrice);

                // "0.0" is the missing-compare-price marker written in getProductDetailID, so the
                // label is cleared rather than showing a zero old price.
                if (variantModels_all.get(i).getComparePrice().equals("0.0")) {
                    comparePriceTv.setText("");
                } else {
                    comparePriceTv.setText(currencySymbol + variantModels_all.get(i).getComparePrice());
                }

                priceTv1.setText(currencySymbol + UiUtil.usCurrencyFormatter(variantPrice));

                if (variantModels_all.get(i).isAvailable()) {
                    buyNowFrame.setEnabled(true);
                    addToCartFrame.setClickable(true);
                    addCartTv.setText(" ADD TO CART");
                } else {
                    buyNowFrame.setEnabled(false);
                    addToCartFrame.setClickable(false);
                    addCartTv.setText("SOLD OUT");
                }

                // Setting i to the size ends the loop, so the first matching variant wins.
                i = variantModels_all.size();
            }
        }
    }

    /**
     * Resolves the variant from the spinners, creates a one-item checkout for it with the selected
     * quantity, saves the checkout ID and opens the checkout web page in OpenWebViewUrlDialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void buyNowQuery() {

        // A modal, non-cancelable progress dialog; it is dismissed at the end of the mutation
        // callback on every outcome.
        loading = ProgressDialog.show(mContext, "Processing", "Please wait...", false, false);

        // Exactly one option refreshes only variant1 and exactly two refresh only variant2, so the
        // other value is whatever an earlier lookup or click stored. With no options the lookup is
        // skipped and variantID keeps its earlier value.
        if (optionValue_all.size() > 0) {
            if (optionValue_all.size() == 1) {
                variant1 = variantSpinner1.getSelectedItem().toString();
            }

            if (optionValue_all.size() == 2) {
                variant2 = variantSpinner2.getSelectedItem().toString();
            }

            String variantCombination = variant1 + " / " + variant2;
            String variantCombination1 = variant2 + " / " + variant1;

            for (int i = 0; i < variantModels_all.size(); i++) {

                String varName = variantModels_all.get(i).getVariantName();

                if (varName.equalsIgnoreCase(variantCombination) || variantCombination1.equalsIgnoreCase(varName)
                        || varName.equalsIgnoreCase(variant1) || varName.equalsIgnoreCase(variant2)) {
                    variantID = variantModels_all.get(i).getVariantID();
                    i = variantModels_all.size();
                }
            }
        }

        // The selected quantity text is parsed as an int, relying on qtyArray holding integer
        // strings.
        addCartQ = StoreFrontQuery.createCheckoutSingleItem(new ID(variantID), Integer.parseInt(qtySpinner.getSelectedItem().toString()));

        MyApp.mGraphClientInstance().mutateGraph(addCartQ).enqueue((GraphCallResult<Storefront.Mutation> result) -> {

            if (result instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) result;
                if (!graphResponseM.getResponse().getHasErrors()) {

                    String checkOutID = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getId().toString();
                    String checkoutWebUrl = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getWebUrl();
                    BigDecimal payamt = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getTotalPrice();
                    // The new checkout ID is saved through UiUtil, replacing any earlier one.
                    UiUtil.saveCheckoutID(mContext, checkOutID);
                    Log.e("checkOutID", checkOutID);
                    Log.e("checkoutWebUrl", checkoutWebUrl);
                    Log.e("checkoutWebUrl", String.valueOf(payamt));


                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This dialog closes before the checkout page opens, so closing the
                            // payment dialog returns to the screen below.
                            dismiss();
                            OpenWebViewUrlDialog openWebViewUrlDialog = new OpenWebViewUrlDialog(mContext, checkoutWebUrl);
                            openWebViewUrlDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            openWebViewUrlDialog.setCanceledOnTouchOutside(true);
                            openWebViewUrlDialog.getWindow().setGravity(Gravity.BOTTOM);
                            openWebViewUrlDialog.show();
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = openWebViewUrlDialog.getWindow();
                            lp.copyFrom(window.getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(lp);
                        }
                    });

                } else
                    mActivity.runOnUiThread(() -> Toast.makeText(mContext, graphResponseM.getResponse().getFormattedErrorMessage(), Toast.LENGTH_SHORT).show());
            } else {
                graphResponseError = (GraphCallResult.Failure) result;
                mActivity.runOnUiThread(() -> Toast.makeText(mContext, graphResponseError.getError().getMessage(), Toast.LENGTH_SHORT).show());
            }
            loading.dismiss();
            return null;
        });
    }

    /**
     * Runs the same variant lookup as buyNowQuery, also taking that variant's price, then creates
     * a one-item checkout. Only after it succeeds is the item written to the local cart. vColor
     * and vSize are the option values onClick read, stored as the cart's first and second variant.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void addToCartQuery(String vPicture, String vQty, String vColor, String vSize) {

        loading = ProgressDialog.show(mContext, "Processing", "Please wait...", false, false);

        if (optionValue_all.size() > 0) {
            if (optionValue_all.size() == 1) variant1 = variantSpinner1.getSelectedItem().toString();
            if (optionValue_all.size() == 2) variant2 = variantSpinner2.getSelectedItem().toString();

            String variantCombination = variant1 + " / " + variant2;
            String variantCombination1 = variant2 + " / " + variant1;

            for (int i = 0; i < variantModels_all.size(); i++) {
                String varName = variantModels_all.get(i).getVariantName();
                if (varName.equalsIgnoreCase(variantCombination) || variantCombination1.equalsIgnoreCase(varName)
                        || variant1.equalsIgnoreCase(varName) || variant2.equalsIgnoreCase(varName)) {
                    variantID = variantModels_all.get(i).getVariantID();
                    // price is replaced with the matched variant's price, so the cart stores that
                    // price and not the last variant's.
                    price = variantModels_all.get(i).getVariantPrice();
                    i = variantModels_all.size();
                }
            }
        }

        // Built from whatever the lookup left in variantID, including a value from an earlier
        // lookup when nothing matched.
        ID variantNodeID = new ID(variantID);
        System.out.println(variantID);
        System.out.println(vQty);
        System.out.println(variantNodeID);
        addCartQ = StoreFrontQuery.createCheckoutSingleItem(variantNodeID, Integer.parseInt(vQty));

        MyApp.mGraphClientInstance().mutateGraph(addCartQ).enqueue((GraphCallResult<Storefront.Mutation> result) -> {

            if (result instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>) result;

                if (!graphResponseM.getResponse().getHasErrors()) {
                    String checkOutID = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getId().toString();
                    String checkoutWebUrl = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getWebUrl();
                    BigDecimal payamt = graphResponseM.getResponse().getData().getCheckoutCreate().getCheckout().getTotalPrice();
                    // As in buyNowQuery, this checkout ID replaces the saved one even though the
                    // item only goes into the local cart.
                    UiUtil.saveCheckoutID(mContext, checkOutID);
                    Log.e("checkOutID", checkOutID);
                    Log.e("checkoutWebUrl", checkoutWebUrl);
                    Log.e("checkoutWebUrl", String.valueOf(payamt));

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // title is set by the details load, price by the variant lookup above.
                            addProductInCart(variantID, vPicture, price, title, vQty, vColor, vSize);
                        }
                    });
                } else
                    mActivity.runOnUiThread(() -> Toast.makeText(mContext, graphResponseM.getResponse().getFormattedErrorMessage(), Toast.LENGTH_SHORT).show());
            } else {
                graphResponseError = (GraphCallResult.Failure) result;
                mActivity.runOnUiThread(() -> Toast.makeText(mContext, graphResponseError.getError().getMessage(), Toast.LENGTH_SHORT).show());
            }
            loading.dismiss();
            return null;
        });
    }

    /**
     * Writes one cart entry as key/value pairs grouped under the variant ID, commits and persists
     * it, then recounts the cart and updates both badges. Runs on the UI thread because it sets
     * text views and shows a toast.
     */
    final void addProductInCart(String vId, String vPICTURE, String vPrice, String vName, String vQty, String vColor, String vSize) {

        Carteasy carteasy = new Carteasy();
        Log.e("variantID", vId);
        carteasy.add(vId, "product_name", vName);
        carteasy.add(vId, "product_price", vPrice);
        carteasy.add(vId, "product_qty", vQty);

        // The default option value is stored as the string "null", the same marker onClick uses
        // for an option the product lacks.
        if(vColor.equalsIgnoreCase("Default Title")) carteasy.add(vId, "first_variant", "null");
        else carteasy.add(vId, "first_variant", vColor);

        carteasy.add(vId, "second_variant", vSize);
        carteasy.add(vId, "product_picture", vPICTURE);
        // The parent product ID is stored with the variant so the cart can refer back to the
        // product.
        carteasy.add(vId, "product_id", productID.toString());
        carteasy.add(vId, "product_variant_id", vId);
        carteasy.commit(mContext);
        // Recounting after commit makes both badges show the stored number of entries, not a
        // running count kept here.
        myCartData_all = carteasy.ViewAll(mContext);
        cartCount = myCartData_all.size();
        cartCountTv.setText(String.valueOf(cartCount));
        countText.setText(String.valueOf(cartCount));
        Toast.makeText(mContext, "Product added successfully.", Toast.LENGTH_SHORT).show();
        carteasy.persistData(mContext, true);
    }

    public void showMsg(String error) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    /**
     * Checkout page in a WebView, shown full-screen. It is an inner class, so its web client can
     * reach the outer dialog's mContext.
     */
    public class OpenWebViewUrlDialog extends Dialog  {

        TextView dismissTxt;
        String payUrl;
        WebView paymentWebView;
        HomeProgress checkoutProgress;
        Context gContext;


        OpenWebViewUrlDialog(@NonNull Context context, String payUrl) {
            super(context, R.style.full_screen_dialog);
            this.gContext = context;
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
            // With a null URL nothing is loaded and only the dismiss handler is attached.
            if(payUrl!=null) {
                // From API 22 cookies, cache, history and SSL choices are cleared before loading,
                // so each checkout page opens without an earlier session.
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
                    paymentWebView.loadUrl(payUrl);
                    // The first finished page reveals the WebView and hides the progress view,
                    // then this client is swapped for MyWebViewClient, which handles the later
                    // pages.
                    paymentWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            paymentWebView.setVisibility(View.VISIBLE);
                            checkoutProgress.setVisibility(View.INVISIBLE);
                            paymentWebView.setWebViewClient(new MyWebViewClient());
                        }
                    });
                } else {
                    // Below API 22 cookies are cleared through the older CookieSyncManager.
                    CookieSyncManager syncManager = CookieSyncManager.createInstance(getContext());
                    syncManager.startSync();
                    CookieManager instance = CookieManager.getInstance();
                    instance.removeAllCookie();
                    instance.removeSessionCookie();
                    syncManager.stopSync();
                    syncManager.sync();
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
         * Handles navigation after the first page: it keeps every link in this WebView and closes
         * the dialog when checkout completes.
         */
        private class MyWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of passing it to another app.
                view.loadUrl(urlNewString);
                CookieSyncManager.createInstance(mContext);
                CookieManager.getInstance();
                CookieSyncManager.getInstance().sync();
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A finished URL containing "thank_you" is taken as the sign that payment
                // completed; the dialog shows a toast and closes.
                if(url.contains("thank_you")){
                    Toast.makeText(gContext, "Payment done successfully", Toast.LENGTH_LONG).show();
                    dismiss();
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(gContext, "Page Error  " + description, Toast.LENGTH_LONG).show();
            }
        }

    }

}
