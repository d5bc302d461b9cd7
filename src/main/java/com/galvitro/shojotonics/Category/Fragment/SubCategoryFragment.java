/*
 * Shows the products of one named collection in a two-column grid, fetched through the Shopify
 * Storefront GraphQL client from MyApp. The collection name comes from the "categoryKey" argument.
 * A popup menu picks a sort key and direction, and pull-to-refresh restores the default sort. A
 * load-more button fetches the next page after the last product cursor. Lifecycle order matters:
 * onAttach stores the context and activity, onCreateView binds the views, onActivityCreated reads
 * the arguments, and onStart builds the default query and loads page one. The sort state, cursor,
 * paging flag, model list and adapter are fields shared between the click handlers and the network
 * callbacks.
 */
package com.galvitro.shojotonics.Category.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.CarteasyDatabase.Carteasy;
import com.galvitro.shojotonics.Category.Adapter.SubCategoryAdapter;
import com.galvitro.shojotonics.Category.Model.SubCategoryModel;
import com.galvitro.shojotonics.FashionDialog.ProductDetailsDialog;
import com.galvitro.shojotonics.MyCart.Fragment.MyCartActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.PicassoTools;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

/**
 * One onClick serves the back icon, cart icon, sort label, load-more button and noClickTv,
 * dispatching on the view id; noClickTv falls to the default case.
 */
public class SubCategoryFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * mContext is set in onAttach(Context). mActivity is set in onAttach(Activity), which the
     * AndroidX super.onAttach(context) calls when the host is an activity, so both are set before
     * onCreateView.
     */
    private Context mContext;
    private Activity mActivity;

    private ImageView backMeIcon, myCartIcon;
    private TextView cartCountTv, sortByTv, sortByTvSelect, noClickTv, categoryNameTv;
    private SwipeRefreshLayout subCategoryRefresh;
    private RecyclerView subCategorySortRecycler;
    private HomeProgress dataProgress;
    Button moreLoadingBtn;


    /**
     * categoryName feeds every query built here. sortKey takes only PRICE, BEST_SELLING, CREATED
     * or RELEVANCE in this class.
     */
    private String categoryName, sortKey;
    private Storefront.QueryRootQuery query;

    /**
     * Holds the most recent successful reply. Both query callbacks overwrite it before reading
     * from it.
     */
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    /**
     * Both lists are reallocated at the start of each reply, so they only ever hold that reply's
     * collections and product edges.
     */
    private ArrayList<Storefront.CollectionEdge> collections_all;
    private ArrayList<Storefront.ProductEdge> productEdges_all;
    private ArrayList<SubCategoryModel> subCategoryModels_all;
    /**
     * A scratch field reused for each product while a reply is turned into models.
     */
    private SubCategoryModel subCategoryModel;
    /**
     * Starts with a fixed ID and is overwritten with the ID of the last collection in each
     * non-empty reply.
     */
    private ID nodeID;

    /**
     * The cursor of the last product edge of the latest non-empty reply. It stays null until the
     * first such reply, and a sort choice sets it to "" until its reply arrives.
     */
    private String pageCursor;
    /**
     * Taken from the first collection's product pageInfo on each non-empty reply. It decides
     * whether moreLoadingBtn is visible.
     */
    boolean hasNextPage = true;

    /**
     * true sends load-more through getSubCategoryFilterNameCursor, false through
     * getSubCategoryFilterNameCursorReverse.
     */
    private boolean isAscending = true;

    /**
     * Stays null until the first successful reply with at least one collection. onStart tests it
     * to decide whether to load.
     */
    SubCategoryAdapter subCategoryAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.sub_category_fragment_design, container, false);

        backMeIcon = rootView.findViewById(R.id.backMeIcon_ids);
        myCartIcon = rootView.findViewById(R.id.myCartIcon_ids);
        cartCountTv = rootView.findViewById(R.id.cartCountTv_ids);
        categoryNameTv = rootView.findViewById(R.id.categoryNameTv_ids);
        sortByTv = rootView.findViewById(R.id.sortByTv_ids);
        sortByTvSelect = rootView.findViewById(R.id.sortByTvSelect_ids);
        noClickTv = rootView.findViewById(R.id.noClickTv_ids);
        subCategoryRefresh = rootView.findViewById(R.id.subCategoryRefresh_ids);
        subCategorySortRecycler = rootView.findViewById(R.id.subCategorySortRecycler_ids);
        dataProgress = rootView.findViewById(R.id.dataProgress_ids);
        moreLoadingBtn = rootView.findViewById(R.id.moreLoadingBtn_ids);

        MyApp.isExit = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PicassoTools.clearCache(mContext);

        sortKey = "PRICE";
        // The fixed ID is only a starting value; replies replace it.
        nodeID = new ID("12345");

        Carteasy carteasy = new Carteasy();
        // The cart count is the size of what Carteasy.ViewAll returns. It is read only when the
        // view is created; onStart does not reread it.
        int cartCount = carteasy.ViewAll(mContext).size();
        cartCountTv.setText(String.valueOf(cartCount));
        // The fragment must be created with arguments holding "categoryKey". With no arguments
        // getArguments() is null and this line throws.
        categoryName = getArguments().getString("categoryKey");
        categoryNameTv.setText(categoryName);

    }

    @Override
    public void onStart() {
        super.onStart();
        backMeIcon.setOnClickListener(this);
        myCartIcon.setOnClickListener(this);
        sortByTv.setOnClickListener(this);
        moreLoadingBtn.setOnClickListener(this);
        noClickTv.setOnClickListener(this);

        // A new two-column GridLayoutManager is set on every onStart, replacing the previous one.
        subCategorySortRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        subCategorySortRecycler.hasFixedSize();
        // The default query is rebuilt on every start. It is only sent when no adapter exists yet.
        query = StoreFrontQuery.getSubCategoryName(categoryName);
        if (UiUtil.isOnline(mContext)) {
            // Page one loads only while no page is shown, so coming back from the cart keeps the
            // loaded pages in the chosen sort.
            if (subCategoryAdapter == null) {
                loadCollectionData(query);
            }
        } else {
            // Offline, nothing is loaded and the grid keeps whatever it already shows.
            Snackbar snackbar = Snackbar.make(subCategorySortRecycler, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.CYAN);
            snackbar.show();
        }

        //Pull to Refresh
        subCategoryRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets sortKey to PRICE, the direction to ascending and clears the label,
                // then reloads page one with the default query.
                sortKey = "PRICE";
                isAscending = true;
                sortByTvSelect.setText("");
                query = StoreFrontQuery.getSubCategoryName(categoryName);
                if (UiUtil.isOnline(mContext)) {
                    // The swipe spinner is stopped right away rather than when the reply arrives.
                    // The reply then replaces the list through loadCollectionData.
                    subCategoryRefresh.setRefreshing(false);
                    loadCollectionData(query);
                } else {
                    subCategoryRefresh.setRefreshing(false);
                    Snackbar snackbar = Snackbar.make(subCategorySortRecycler, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.CYAN);
                    snackbar.show();
                }
            }
        });


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.backMeIcon_ids:
                mActivity.onBackPressed();
                break;

            case R.id.myCartIcon_ids:
                // Returning from the cart runs onStart again, which keeps the current pages
                // because the adapter already exists.
                startActivity(new Intent(mContext, MyCartActivity.class));
                break;

            case R.id.sortByTv_ids:
                showPopUp(v);
                break;

            case R.id.moreLoadingBtn_ids:
                // Example: page one returns 10 products, so pageCursor is the 10th product's
                // cursor and the next query asks for products after it.
                PicassoTools.clearCache(mContext);
                // isAscending picks the ascending or reverse query for the next page.
                // pageCursor is whatever the last reply left.
                if (isAscending == true) {
                    query = StoreFrontQuery.getSubCategoryFilterNameCursor(categoryName, sortKey, pageCursor);
                    loadMoreCollectionData(query);
                } else {
                    query = StoreFrontQuery.getSubCategoryFilterNameCursorReverse(categoryName, sortKey, pageCursor);
                    loadMoreCollectionData(query);
                }


                break;

            default:
                break;
        }

    }

    //Get Data from Server
    public void loadCollectionData(Storefront.QueryRootQuery collectionApiQuery) {
        // Replaces subCategoryModels_all on every reply that is shown, so this loads page one and
        // drops earlier pages. The adapter is rebuilt only on success with at least one collection.
        System.gc();
        // The reply is handled in this callback, and every view change in it goes through
        // runOnUiThread or showMessageUP.
        MyApp.mGraphClientInstance().queryGraph(collectionApiQuery).enqueue(graphCallResult -> {
            // Each reply fills its own list, which replaces subCategoryModels_all on the UI thread
            // together with the adapter, so a failed or empty reply leaves the shown list as it is.
            ArrayList<SubCategoryModel> subCategoryModels = new ArrayList<>();
            collections_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();

            // A result is either Success or Failure, so the else branch casts to Failure.
            if (graphCallResult instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) graphCallResult;
                if (!graphResponseR.getResponse().getHasErrors()) {
                    collections_all.addAll(graphResponseR.getResponse().getData().getShop().getCollections().getEdges());
                    if (collections_all.size() > 0) {
                        // Only the first collection's pageInfo is read. If two collections match,
                        // the second one's paging does not affect the button.
                        hasNextPage = graphResponseR.getResponse().getData().getShop().getCollections().getEdges().get(0).getNode().getProducts().getPageInfo().getHasNextPage();
                        for (int a = 0; a < collections_all.size(); a++) {
                            // Products of all matching collections are merged in order into one
                            // list.
                            productEdges_all.addAll(collections_all.get(a).getNode().getProducts().getEdges());
                            nodeID = collections_all.get(a).getNode().getId();
                        }


                        // Example: collections with 3 and 4 products give 7 models, and pageCursor
                        // ends as the 7th edge's cursor, the last product of the second
                        // collection. With 0 products the loop does not run, pageCursor keeps its
                        // old value and the grid is emptied.
                        for (int b = 0; b < productEdges_all.size(); b++) {
                            pageCursor = productEdges_all.get(b).getCursor();
                            subCategoryModel = new SubCategoryModel();
                            subCategoryModel.setProductID(productEdges_all.get(b).getNode().getId());
                            subCategoryModel.setCategoryName(productEdges_all.get(b).getNode().getTitle());
                            // The price is taken from the first variant, so each product must have
                            // at least one variant or get(0) throws inside the callback.
                            subCategoryModel.setPrice(String.valueOf(productEdges_all.get(b).getNode().getVariants().getEdges().get(0).getNode().getPrice()));
                            // A null image connection or an empty edge list takes the fallback
                            // branch.
                            if (productEdges_all.get(b).getNode().getImages() != null && !productEdges_all.get(b).getNode().getImages().getEdges().isEmpty() && productEdges_all.get(b).getNode().getImages().getEdges().size() != 0) {
                                // The first image's transformed source URL becomes the picture.
                                subCategoryModel.setCategoryPic(productEdges_all.get(b).getNode().getImages().getEdges().get(0).getNode().getTransformedSrc());
                            } else {
                                // The fallback stores the drawable resource id as decimal text in
                                // place of a URL.
                                subCategoryModel.setCategoryPic(String.valueOf(R.drawable.no_image_available));
                            }
                            subCategoryModels.add(subCategoryModel);
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                subCategoryModels_all = subCategoryModels;
                                // The button shows when the first collection reports more products
                                // and hides otherwise.
                                if (hasNextPage == true) {
                                    moreLoadingBtn.setVisibility(View.VISIBLE);
                                } else {
                                    moreLoadingBtn.setVisibility(View.GONE);
                                }
                                // A new adapter is built over the new list, so earlier pages and
                                // their scroll items are dropped.
                                addAdapterValue();
                            }
                        });

                    } else {
                        // A reply with no collections only shows a toast. The progress view and
                        // the list stay as they were.
                        showMessageUP("No data found!");
                    }
                } else {
                    // GraphQL errors in an otherwise successful call are shown as the formatted
                    // message.
                    showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());
                }
            } else {
                // A failed request hides the progress view and shows its error.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataProgress.setVisibility(View.GONE);
                    }
                });
                // The failure's exception message is shown as a toast.
                showMessageUP(((GraphCallResult.Failure) graphCallResult).getError().getMessage());
            }
            return null;
        });
    }

    /**
     * Appends the next page to subCategoryModels_all and the current adapter. loadCollectionData
     * must have run first, or the list and subCategoryAdapter are still null.
     */
    public void loadMoreCollectionData(Storefront.QueryRootQuery collectionApiQuery) {

        // The reply is parsed the same way as in loadCollectionData. Instead of replacing the
        // list, each product is appended to it.
        System.gc();
        MyApp.mGraphClientInstance().queryGraph(collectionApiQuery).enqueue(graphCallResult -> {
            collections_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            if (graphCallResult instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) graphCallResult;
                if (!graphResponseR.getResponse().getHasErrors()) {
                    collections_all.addAll(graphResponseR.getResponse().getData().getShop().getCollections().getEdges());
                    if (collections_all.size() > 0) {
                        // A non-empty page updates hasNextPage, and the button is set from it
                        // after the appends.
                        hasNextPage = graphResponseR.getResponse().getData().getShop().getCollections().getEdges().get(0).getNode().getProducts().getPageInfo().getHasNextPage();
                        for (int a = 0; a < collections_all.size(); a++) {
                            productEdges_all.addAll(collections_all.get(a).getNode().getProducts().getEdges());
                            // As in loadCollectionData, nodeID ends as the last collection's ID.
                            nodeID = collections_all.get(a).getNode().getId();
                        }

                        for (int b = 0; b < productEdges_all.size(); b++) {
                            // The cursor advances the same way as in loadCollectionData, so
                            // repeated clicks walk forward page by page.
                            pageCursor = productEdges_all.get(b).getCursor();
                            subCategoryModel = new SubCategoryModel();
                            subCategoryModel.setProductID(productEdges_all.get(b).getNode().getId());
                            subCategoryModel.setCategoryName(productEdges_all.get(b).getNode().getTitle());
                            // The same one-variant rule as in loadCollectionData applies here.
                            subCategoryModel.setPrice(String.valueOf(productEdges_all.get(b).getNode().getVariants().getEdges().get(0).getNode().getPrice()));
                            if (productEdges_all.get(b).getNode().getImages() != null && !productEdges_all.get(b).getNode().getImages().getEdges().isEmpty() && productEdges_all.get(b).getNode().getImages().getEdges().size() != 0) {
                                subCategoryModel.setCategoryPic(productEdges_all.get(b).getNode().getImages().getEdges().get(0).getNode().getTransformedSrc());
                            } else {
                                // Products without images get the same resource id text fallback
                                // as on page one.
                                subCategoryModel.setCategoryPic(String.valueOf(R.drawable.no_image_available));
                            }
                            // Each product is appended on the UI thread, where the adapter reads the
                            // list, with one full refresh per appended product. Ten new products give
                            // ten notifyDataSetChanged calls.
                            final SubCategoryModel nextModel = subCategoryModel;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    subCategoryModels_all.add(nextModel);
                                    subCategoryAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        // Posted after every append runnable from this reply, so the button
                        // changes only after all new products are added.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (hasNextPage == true) {
                                    moreLoadingBtn.setVisibility(View.VISIBLE);
                                } else {
                                    moreLoadingBtn.setVisibility(View.GONE);
                                }
                            }
                        });

                    } else {
                        // An empty page leaves the list, the cursor and the button as they were,
                        // so a further click repeats the same query.
                        showMessageUP("No data found!");
                    }
                } else {
                    showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());
                }
            } else {
                // A failed load-more leaves the shown pages unchanged. Unlike the first load, it
                // does not touch dataProgress.
                showMessageUP(((GraphCallResult.Failure) graphCallResult).getError().getMessage());
            }
            return null;
        });
    }


    //set Adapter
    public void addAdapterValue() {
        // Runs only on the UI thread, from the first-load runnable. It hides the progress view and
        // shows the grid.
        dataProgress.setVisibility(View.GONE);
        subCategorySortRecycler.setVisibility(View.VISIBLE);
        // The adapter receives subCategoryModels_all, the same field that loadMoreCollectionData
        // later appends to.
        subCategoryAdapter = new SubCategoryAdapter(mActivity, subCategoryModels_all);
        subCategorySortRecycler.setAdapter(subCategoryAdapter);
        subCategoryAdapter.notifyDataSetChanged();
        // The click handler is attached to each new adapter, so every rebuild keeps item taps
        // working.
        subCategoryAdapter.onItemClicked(new SubCategoryAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productID) {
                // A tap opens the product's details dialog from the bottom, using the product ID
                // stored in the model.
                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(mContext, mActivity, productID);
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                productDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();
                // Width and height are set after show(), starting from a copy of the current
                // window attributes, so the animation and gravity set above are kept.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = productDetailsDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        });

    }


    //popup
    @SuppressLint("RestrictedApi")
    public void showPopUp(View v) {
        // MenuBuilder and MenuPopupHelper are restricted AndroidX classes, so the method carries
        // the RestrictedApi lint suppression.
        MenuBuilder menuBuilder = new MenuBuilder(mContext);
        MenuInflater inflater = new MenuInflater(mContext);
        inflater.inflate(R.menu.sort_by_menu, menuBuilder);

        MenuPopupHelper optionsMenu = new MenuPopupHelper(mContext, menuBuilder, v);
        // Menu icons are not forced to show in the popup.
        optionsMenu.setForceShowIcon(false);
        // Set Item Click Listener
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                switch (item.getItemId()) {

                    // Every sort choice clears pageCursor and reloads from page one. The sortKey
                    // and isAscending set here drive later load-more queries.
                    case R.id.bestSellingMenu_ids: {
                        // Each case sets the direction, clears the cursor, stores the key and
                        // shows the chosen title before sending page one.
                        isAscending = true;
                        pageCursor = "";
                        sortKey = "BEST_SELLING";
                        sortByTvSelect.setText(item.getTitle());
                        // Ascending sorts use the filter query with the key; the reverse choices
                        // use getSubCategoryNameReverse.
                        query = StoreFrontQuery.getSubCategoryFilterName(categoryName, sortKey);
                        loadCollectionData(query);
                        return true;
                    }

                    case R.id.priceLowToHighMenu_ids: {
                        isAscending = true;
                        // With PRICE and ascending set, later pages follow the same order that
                        // refresh restores.
                        pageCursor = "";
                        sortKey = "PRICE";
                        sortByTvSelect.setText(item.getTitle());
                        query = StoreFrontQuery.getSubCategoryFilterName(categoryName, sortKey);
                        loadCollectionData(query);
                        return true;
                    }

                    // This choice and the newest first set isAscending to false, so load-more uses
                    // the reverse query. It keeps sortKey PRICE and flips direction through the
                    // Reverse query.
                    case R.id.priceHighToLowMenu_ids: {
                        isAscending = false;
                        pageCursor = "";
                        sortKey = "PRICE";
                        sortByTvSelect.setText(item.getTitle());
                        query = StoreFrontQuery.getSubCategoryNameReverse(categoryName, sortKey);
                        loadCollectionData(query);
                        return true;
                    }

                    case R.id.theNewestFirstMenu_ids: {
                        isAscending = false;
                        pageCursor = "";
                        // CREATED with the reverse query gives the newest products first, and
                        // later pages use the reverse cursor query.
                        sortKey = "CREATED";
                        sortByTvSelect.setText(item.getTitle());
                        query = StoreFrontQuery.getSubCategoryNameReverse(categoryName, sortKey);
                        loadCollectionData(query);
                        return true;
                    }

                    case R.id.relevanceMenu_ids: {
                        isAscending = true;
                        pageCursor = "";
                        // RELEVANCE with ascending direction pages through the forward cursor
                        // query.
                        sortKey = "RELEVANCE";
                        sortByTvSelect.setText(item.getTitle());
                        query = StoreFrontQuery.getSubCategoryFilterName(categoryName, sortKey);
                        loadCollectionData(query);
                        return true;
                    }
                    default:
                        // Returning false for unknown ids leaves the menu event unhandled.
                        return false;
                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        optionsMenu.show();
    }

    /**
     * Posts the toast to the UI thread, so the network callbacks can call it directly.
     */
    private void showMessageUP(final String strMessage) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, strMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shows the sort names from the string array with the first one checked. Any tap only
     * dismisses the dialog and leaves sortKey and the list unchanged.
     */
    public void singChoiceDialog() {
        String[] array = this.getResources().getStringArray(R.array.dialog_single_choice_array);
        new AlertDialog.Builder(mContext)
                .setTitle("Select Sort")
                .setSingleChoiceItems(array, 0,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                dialog.dismiss();
                            }
                        }).show();


    }


}
