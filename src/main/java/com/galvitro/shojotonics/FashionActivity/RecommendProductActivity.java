/*
 * Shows the products recommended for one product as a two-column grid, where the product ID comes
 * from the launching intent under "productIDKey". Each onStart reads that ID and, when the device
 * is online, getRelatedItems runs the recommendation query and builds a fresh list of
 * HomeProductModel rows. The "more" button calls getRelatedItemsLoadMore, which sends the saved
 * pageCursor and appends rows to the same list the adapter shows. Query callbacks change views
 * only through runOnUiThread. Tapping a row opens a full-screen ProductDetailsDialog for that
 * row's product ID.
 */
package com.galvitro.shojotonics.FashionActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.FashionDialog.ProductDetailsDialog;
import com.galvitro.shojotonics.Home.Model.HomeProductModel;
import com.galvitro.shojotonics.Others.RelatedItemsAdapter;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

public class RecommendProductActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backMeIcon5;
    RecyclerView recommendRecycler;
    HomeProgress mProgress;

    /**
     * Latest successful response; the UI runnables posted from a callback read its error message
     * from here.
     */
    GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;

    /**
     * newID wraps the intent's product ID and is the subject of both queries; nullID is given to
     * any row whose product has no ID.
     */
    ID newID, nullID;
    String productID;

    Button moreLoadingBtn5;
    /**
     * Rewritten by each parsed response and read on the UI thread to show or hide the "more"
     * button.
     */
    boolean hasNextPage;

    Storefront.QueryRootQuery query;
    HomeProductModel homeProductModel;
    /**
     * Backing list for relatedItemsAdapter: the first load replaces it, and load-more appends to
     * it so the adapter sees the new rows.
     */
    ArrayList<HomeProductModel> relatedItem_all;
    ArrayList<Storefront.Product> products_all;
    ArrayList<Storefront.CollectionEdge> collectionEdges_all;
    ArrayList<Storefront.ProductEdge> productEdges_all;
    RelatedItemsAdapter relatedItemsAdapter;
    /**
     * Cursor of the last product edge in the latest parsed page, sent by load-more so the next
     * page starts after it.
     */
    String pageCursor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_product);

        backMeIcon5 = findViewById(R.id.backMeIcon5_ids);
        recommendRecycler = findViewById(R.id.recommendRecycler_ids);
        mProgress = findViewById(R.id.mProgress_ids);
        moreLoadingBtn5 = findViewById(R.id.moreLoadingBtn5_ids);
    }

    @Override
    protected void onStart() {
        // Runs on every start, so coming back to this screen re-reads the ID and reloads the list
        // from the first page.
        super.onStart();

        /*---------------------get product ID-----------------------------*/
        productID = getIntent().getStringExtra("productIDKey");
        nullID = new ID("12345");
        newID = new ID(productID);
        /*----------------------------------------------------------------*/

        recommendRecycler.setLayoutManager(new GridLayoutManager(RecommendProductActivity.this, 2));
        recommendRecycler.hasFixedSize();

        // When offline, no query is sent and only the snackbar is shown, so the list stays empty
        // until the next start.
        if (UiUtil.isOnline(RecommendProductActivity.this)) {
            getRelatedItems();
        } else {
            Snackbar snackbar = Snackbar.make(recommendRecycler, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.CYAN); // change action text color
            snackbar.show();
        }


        backMeIcon5.setOnClickListener(this);
        moreLoadingBtn5.setOnClickListener(this);
    }

    /**
     * Loads the first page, installs a new adapter through addRelatedItemsAdapter, and sets
     * hasNextPage and pageCursor for load-more.
     */
    private void getRelatedItems() {
        query = StoreFrontQuery.getRecommendedProduct(newID);

        // The callback can run off the main thread, so the list building happens here and every
        // view change is posted with runOnUiThread.
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {

            /*--------------------------array of HomeProductModel----------------------------*/
            relatedItem_all = new ArrayList<>();
            collectionEdges_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            /*-------------------------------------------------------------------------------*/

            if (result instanceof GraphCallResult.Success) { //Checks the response is Success or not.
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;

                if (!graphResponseR.getResponse().getHasErrors()) {


                    // Only the first recommendation entry is read; its collections supply every
                    // product on this page.
                    if (graphResponseR.getResponse().getData().getProductRecommendations().size() > 0) {

                        collectionEdges_all.addAll(graphResponseR.getResponse().getData().getProductRecommendations().get(0).getCollections().getEdges());


                        // Flattens the product edges of every collection into one list, keeping
                        // collection order.
                        for (int i = 0; i < collectionEdges_all.size(); i++) {
                            productEdges_all.addAll(collectionEdges_all.get(i).getNode().getProducts().getEdges());
                        }


                        // Whether more pages exist is taken from the first collection's product
                        // page info only; without a collection there is no next page.
                        hasNextPage = collectionEdges_all.size() > 0 && graphResponseR.getResponse().getData().getProductRecommendations().get(0).getCollections().getEdges().get(0).getNode().getProducts().getPageInfo().getHasNextPage();

                        // pageCursor ends as the last edge's cursor: for edges with cursors a, b,
                        // c it becomes c. With no edges it keeps its earlier value.
                        for (int i = 0; i < productEdges_all.size(); i++) {
                            products_all.add(productEdges_all.get(i).getNode());
                            pageCursor = productEdges_all.get(i).getCursor();
                        }


                        if (products_all.size() > 0) {
                            for (int i = 0; i < products_all.size(); i++) {
                                homeProductModel = new HomeProductModel();

                                // Maps each product to a row; a null ID becomes nullID, a null
                                // title becomes the "na" string resource.
                                if (products_all.get(i).getId() == null)
                                    homeProductModel.setProductID(nullID);
                                else
                                    homeProductModel.setProductID(products_all.get(i).getId());


                                if (products_all.get(i).getTitle() != null)
                                    homeProductModel.setTitle(products_all.get(i).getTitle());
                                else
                                    homeProductModel.setTitle(getResources().getString(R.string.na));


                                // Without an image edge the drawable resource number is stored as
                                // text; otherwise the first image's transformed source is used.
                                if (products_all.get(i) == null) {
                                    homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                                } else if (products_all.get(i).getImages().getEdges().size() == 0) {
                                    homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                                } else {
                                    homeProductModel.setPictureUrl(products_all.get(i).getImages().getEdges().get(0).getNode().getTransformedSrc());
                                }


                                // Price comes from the first variant edge, so a non-null variants
                                // value must hold at least one edge; a null variants value or
                                // price gives "0.0".
                                if (products_all.get(i).getVariants() == null)
                                    homeProductModel.setProductPrice("0.0");
                                else if (products_all.get(i).getVariants().getEdges().get(0).getNode().getPrice() == null)
                                    homeProductModel.setProductPrice("0.0");
                                else
                                    homeProductModel.setProductPrice(products_all.get(i).getVariants().getEdges().get(0).getNode().getPrice().toString());


                                relatedItem_all.add(homeProductModel);
                            }
                        }
                    }

                    // Runs even when there are no recommendations, so the progress view is hidden
                    // and an empty adapter is installed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (hasNextPage) {
                                moreLoadingBtn5.setVisibility(View.VISIBLE);
                            } else {
                                moreLoadingBtn5.setVisibility(View.GONE);
                            }
                            addRelatedItemsAdapter();
                        }
                    });

                } else { //GraphQl call has errors!
                    // Query errors hide the progress view and show the formatted error message.
                    runOnUiThread(() -> {
                        mProgress.setVisibility(View.GONE);
                        Toast.makeText(RecommendProductActivity.this, graphResponseR.getResponse().getFormattedErrorMessage(), Toast.LENGTH_SHORT).show();
                    });
                }

            } else { //Graph QL Call fails!
                runOnUiThread(() -> {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(RecommendProductActivity.this, "", Toast.LENGTH_SHORT).show();
                });
            }
            return null;
        });
    }

    /**
     * Same parsing as getRelatedItems, but relatedItem_all is not recreated, so new rows go after
     * the existing ones; it needs relatedItemsAdapter from an earlier first load.
     */
    private void getRelatedItemsLoadMore() {
        // Uses the cursor from the previous page so the server returns the products after it.
        query = StoreFrontQuery.getRecommendedProductCursor(newID, pageCursor);

        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {

            /*--------------------------fresh result lists-----------------------------------*/
            collectionEdges_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            /*-------------------------------------------------------------------------------*/

            if (result instanceof GraphCallResult.Success) { //Checks the response is Success or not.
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;

                if (!graphResponseR.getResponse().getHasErrors()) {


                    if (graphResponseR.getResponse().getData().getProductRecommendations().size() > 0) {

                        collectionEdges_all.addAll(graphResponseR.getResponse().getData().getProductRecommendations().get(0).getCollections().getEdges());


                        for (int i = 0; i < collectionEdges_all.size(); i++) {
                            productEdges_all.addAll(collectionEdges_all.get(i).getNode().getProducts().getEdges());
                        }


                        hasNextPage = collectionEdges_all.size() > 0 && graphResponseR.getResponse().getData().getProductRecommendations().get(0).getCollections().getEdges().get(0).getNode().getProducts().getPageInfo().getHasNextPage();

                        for (int i = 0; i < productEdges_all.size(); i++) {
                            products_all.add(productEdges_all.get(i).getNode());
                            pageCursor = productEdges_all.get(i).getCursor();
                        }


                        if (products_all.size() > 0) {
                            for (int i = 0; i < products_all.size(); i++) {
                                homeProductModel = new HomeProductModel();

                                if (products_all.get(i).getId() == null)
                                    homeProductModel.setProductID(nullID);
                                else
                                    homeProductModel.setProductID(products_all.get(i).getId());


                                if (products_all.get(i).getTitle() != null)
                                    homeProductModel.setTitle(products_all.get(i).getTitle());
                                else
                                    homeProductModel.setTitle(getResources().getString(R.string.na));


                                if (products_all.get(i) == null) {
                                    homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                                } else if (products_all.get(i).getImages().getEdges().size() == 0) {
                                    homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                                } else {
                                    homeProductModel.setPictureUrl(products_all.get(i).getImages().getEdges().get(0).getNode().getTransformedSrc());
                                }


                                if (products_all.get(i).getVariants() == null)
                                    homeProductModel.setProductPrice("0.0");
                                else if (products_all.get(i).getVariants().getEdges().get(0).getNode().getPrice() == null)
                                    homeProductModel.setProductPrice("0.0");
                                else
                                    homeProductModel.setProductPrice(products_all.get(i).getVariants().getEdges().get(0).getNode().getPrice().toString());


                                relatedItem_all.add(homeProductModel);

                                // The adapter holds relatedItem_all itself, so a notify is enough
                                // to show the appended row.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        relatedItemsAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                        // Button visibility follows this page's hasNextPage; on the last page the
                        // button is hidden.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (hasNextPage) {
                                    moreLoadingBtn5.setVisibility(View.VISIBLE);
                                } else {
                                    moreLoadingBtn5.setVisibility(View.GONE);
                                }

                            }
                        });

                    }


                } else { //GraphQl call has errors!
                    // Only a toast here; the list and button keep their current state.
                    runOnUiThread(() -> Toast.makeText(RecommendProductActivity.this, graphResponseR.getResponse().getFormattedErrorMessage(), Toast.LENGTH_SHORT).show());
                }

            } else { //Graph QL Call fails!
                runOnUiThread(() -> Toast.makeText(RecommendProductActivity.this, "", Toast.LENGTH_SHORT).show());
            }
            return null;
        });
    }

    /**
     * Called on the UI thread after a first load; each call builds a new adapter over
     * relatedItem_all and replaces the previous one with its click handler.
     */
    final void addRelatedItemsAdapter() {
        mProgress.setVisibility(View.GONE);
        recommendRecycler.setVisibility(View.VISIBLE);
        relatedItemsAdapter = new RelatedItemsAdapter(this, relatedItem_all);
        recommendRecycler.setAdapter(relatedItemsAdapter);
        relatedItemsAdapter.notifyDataSetChanged();


        // The adapter passes the clicked row's position and product ID; only the ID is used to
        // open the details dialog.
        relatedItemsAdapter.onItemClicked(new RelatedItemsAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID value) {

                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(RecommendProductActivity.this, RecommendProductActivity.this, value);
                // Animation, outside-tap cancel and bottom gravity are set before show().
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                Window window = productDetailsDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();

                // After show(), the window's current attributes are copied and width and height
                // set to MATCH_PARENT, so the dialog fills the screen.
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                Window window2 = productDetailsDialog.getWindow();
                wlp.copyFrom(window2.getAttributes());
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window2.setAttributes(wlp);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backMeIcon5_ids:
                // Back icon runs the normal back handling, then finishes the activity.
                onBackPressed();
                finish();
                break;

            case R.id.moreLoadingBtn5_ids:
                getRelatedItemsLoadMore();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the app-wide MyApp.checkExpireDate flag when this screen is destroyed.
        MyApp.checkExpireDate = true;

    }
}
