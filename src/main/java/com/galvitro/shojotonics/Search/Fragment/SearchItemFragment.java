/*
 * Runs a product search screen: a keyword from the text field is sent as a Storefront GraphQL
 * query, each returned product becomes a SearchSortModel, and the models show in a two-column grid
 * through SearchSortAdapter. Each reply stores the cursor of its last edge and its hasNextPage
 * flag in fields. The load-more button sends searchKey and that cursor to
 * getSearchHomeDetailsMore, which appends the next page to the same list. Replies for a keyword
 * other than the current searchKey are dropped. View and adapter changes from the query callbacks
 * go through runOnUiThread. Tapping a result's picture opens a ProductDetailsDialog for that
 * product.
 */
package com.galvitro.shojotonics.Search.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.FashionDialog.ProductDetailsDialog;
import com.galvitro.shojotonics.MyCart.Fragment.MyCartActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Search.Adapter.SearchSortAdapter;
import com.galvitro.shojotonics.Search.Model.SearchSortModel;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.PicassoTools;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

public class SearchItemFragment extends Fragment implements View.OnClickListener{
    private View searchView;
    private Storefront.QueryRootQuery query;

    Activity mActivity;
    private Context mContext;

    private ImageView searchIcon, clearIcon;
    RecyclerView homeItemRecycler;
    Button moreLoadingBtn;
    private TextInputEditText searchEt;

    /**
     * Hold the last successful first-page and load-more replies, cast from the callback's result.
     */
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR, graphResponseRMore;
    /**
     * Rebuilt empty at the start of every reply, so each holds only the current reply's edges and
     * products.
     */
    private ArrayList<Storefront.ProductEdge> productEdges_all;
    private ArrayList<Storefront.Product> products_all;

    /**
     * searchKey is the keyword of the newest search; callbacks compare their own keyword to it to
     * spot stale replies. title is set per product on a first page and then read by the "Banners"
     * check.
     */
    private String  title, searchKey;
    private SearchSortModel searchSortModel;
    ArrayList<SearchSortModel> searchSortModels_all;
    SearchSortAdapter searchSortAdapter;
    /**
     * Set in onActivityCreated and given to any product that comes back without an ID.
     */
    private ID nullID;
    /**
     * Cursor of the last edge in the most recent accepted reply, sent as the "after" cursor on
     * load more.
     */
    private String cursor;

    /**
     * Taken from the latest accepted reply; it decides whether the load-more button is shown.
     */
    boolean hasNextPage= false;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        searchView = inflater.inflate(R.layout.search_item_fragment_design, container, false);

        // Keeps the soft keyboard hidden when the screen first appears.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        searchEt = searchView.findViewById(R.id.searchEt_ids);
        searchIcon = searchView.findViewById(R.id.searchIcon_ids);
        clearIcon = searchView.findViewById(R.id.clearIcon_ids);

        homeItemRecycler = searchView.findViewById(R.id.homeItemRecycler_ids);
        moreLoadingBtn = searchView.findViewById(R.id.moreLoadingBtn_ids);

        // Resets the shared MyApp.isExit flag each time this view is created.
        MyApp.isExit = false;
        return searchView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nullID = new ID("12345");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners and the layout manager are set in onStart, so they are applied again each time
        // the fragment starts.
        searchIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        moreLoadingBtn.setOnClickListener(this);

        // Two columns, so results fill the grid two per row.
        homeItemRecycler.setLayoutManager(new GridLayoutManager(mContext,2));
        homeItemRecycler.hasFixedSize();

        // Any touch on the grid hides the keyboard. Returning false leaves the event unconsumed,
        // so scrolling and taps still work.
        homeItemRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });


        //search item
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
               // Reads the whole field. It matches the text argument, which is used only for the
               // length check.
               String input = searchEt.getText().toString();

               if(text.length()>0){
                   if(UiUtil.isOnline(mContext)){
                       getSearchHomeDetails(input);
                   }else{
                       Snackbar snackbar = Snackbar.make(homeItemRecycler,
                               getResources().getString(R.string.no_internet),
                               Snackbar.LENGTH_LONG);
                       snackbar.setActionTextColor(Color.CYAN);
                       snackbar.show();
                   }
               }

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myCartIcon_ids:
                startActivity(new Intent(mContext, MyCartActivity.class));
                break;
                // Setting empty text also fires onTextChanged, which skips the search because the
                // length is zero. A fresh empty list and adapter then clear the grid.
                case R.id.clearIcon_ids:
                    searchEt.setText("");
                    moreLoadingBtn.setVisibility(View.GONE);

                    searchSortModels_all = new ArrayList<>();
                    searchSortAdapter = new SearchSortAdapter(mActivity, searchSortModels_all);
                    homeItemRecycler.setAdapter(searchSortAdapter);
                    searchSortAdapter.notifyDataSetChanged();

                    break;
                // An explicit search hides the keyboard and clears Picasso's cache through
                // PicassoTools before running the query. An empty field does nothing.
                case R.id.searchIcon_ids:
                    hideKeyboard(v);
                    PicassoTools.clearCache(mContext);

                    searchKey = searchEt.getText().toString();

                    if(searchKey.length()>0){
                        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                        if(UiUtil.isOnline(mContext)){
                            getSearchHomeDetails(searchKey);
                        }else{
                            Snackbar snackbar = Snackbar.make(homeItemRecycler,
                                    getResources().getString(R.string.no_internet),
                                    Snackbar.LENGTH_LONG);
                            snackbar.setActionTextColor(Color.CYAN);
                            snackbar.show();
                        }
                    }


                    break;
                // Continues the current search from the cursor stored by the last reply for that
                // keyword.
                case R.id.moreLoadingBtn_ids:
                    if(UiUtil.isOnline(mContext)){
                        getSearchHomeDetailsMore(searchKey,  cursor);
                    }else{
                        Snackbar snackbar = Snackbar.make(homeItemRecycler,
                                getResources().getString(R.string.no_internet),
                                Snackbar.LENGTH_LONG);
                        snackbar.setActionTextColor(Color.CYAN);
                        snackbar.show();
                    }

                    break;
        }

    }



    //search home details
    public void getSearchHomeDetails(String keyword){
        // remembered so that "load more" continues the same search
        searchKey = keyword;
        // Builds the keyword query and sends it. The callback rebuilds the result list from
        // scratch, so a new search replaces the grid instead of adding to it.
        query = StoreFrontQuery.getSearchItemUsingKeyOld(keyword);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphCallResult -> {
            // A reply to an older keyword is dropped, so it neither shows nor moves the cursor.
            if(!keyword.equals(searchKey)){
                return null;
            }
            // A new list object per reply. addAdapterValue later gives this same list to a new
            // adapter, and load more appends to it.
            searchSortModels_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();


            // A result that is not a Success changes nothing and shows no message.
            if (graphCallResult instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) graphCallResult;
                if (!graphResponseR.getResponse().getHasErrors()) {
                    productEdges_all.addAll(graphResponseR.getResponse().getData()
                            .getShop().getProducts().getEdges());

                    // Read before the products are processed, and applied to the button on the UI
                    // thread below.
                    hasNextPage = graphResponseR.getResponse().getData().getShop().getProducts().getPageInfo()
                            .getHasNextPage();


                    // The cursor is overwritten on each edge, so it ends as the last one; for
                    // edges with cursors a, b, c it becomes c. With no edges it keeps its earlier
                    // value.
                    if(productEdges_all.size()>0){
                        for(int i=0; i<productEdges_all.size(); i++){
                            products_all.add(productEdges_all.get(i).getNode());
                            cursor = productEdges_all.get(i).getCursor();
                        }
                    }

                    if(products_all.size()>0){
                        for(int i=0; i<products_all.size(); i++){
                            searchSortModel = new SearchSortModel();
                            // Each missing field falls back to a default: the ID from
                            // onActivityCreated, the "na" string, or the no-image drawable's
                            // resource number written as a string.
                            if(products_all.get(i).getId()==null){
                                searchSortModel.setProductID(nullID);
                            }else{
                                searchSortModel.setProductID(products_all.get(i).getId());
                            }

                            if(products_all.get(i).getTitle()==null){
                                title = getResources().getString(R.string.na);
                                searchSortModel.setCategoryName(title);
                            }else{
                                title = products_all.get(i).getTitle();
                                searchSortModel.setCategoryName(title);
                            }

                            if(products_all.get(i).getImages()==null){
                                searchSortModel.setCategoryPic(String.valueOf(R.drawable.no_image_available));
                            }else if(products_all.get(i).getImages().getEdges().size()==0){
                                searchSortModel.setCategoryPic(String.valueOf(R.drawable.no_image_available));
                            }else{
                                searchSortModel.setCategoryPic(products_all.get(i).getImages().getEdges().get(0)
                                        .getNode().getTransformedSrc());
                            }


                            // The price is taken from the first variant only. A missing variants
                            // list, an empty list or a null price on the first variant all give
                            // "0.0".
                            if(products_all.get(i).getVariants()==null){
                                searchSortModel.setPrice("0.0");
                            }else if(products_all.get(i).getVariants().getEdges().size()==0){
                                searchSortModel.setPrice("0.0");
                            }else if (products_all.get(i).getVariants().getEdges().get(0).getNode().getPrice()==null){
                                searchSortModel.setPrice("0.0");
                            }else{
                                searchSortModel.setPrice(products_all.get(i).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }


                            // Products whose title contains "Banners" (case-sensitive) are
                            // dropped, so a page can show fewer items than it returned, or none at
                            // all with no toast. This checks the title field, which both branches
                            // above set for this product.
                            if(!title.contains("Banners")){
                                searchSortModels_all.add(searchSortModel);
                            }

                        }

                        // Posts the button visibility and the new adapter to the UI thread, after
                        // the whole list has been built.
                        mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                       if(hasNextPage){
                                           moreLoadingBtn.setVisibility(View.VISIBLE);
                                       }else{
                                           moreLoadingBtn.setVisibility(View.GONE);
                                       }
                                    addAdapterValue();

                                }
                        });
                    }else{
                        // With no products, the grid is cleared, the button is hidden and a toast
                        // says nothing was found.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                moreLoadingBtn.setVisibility(View.GONE);
                                searchSortModels_all = new ArrayList<>();
                                searchSortAdapter = new SearchSortAdapter(mActivity,
                                        searchSortModels_all);
                                homeItemRecycler.setAdapter(searchSortAdapter);
                                searchSortAdapter.notifyDataSetChanged();
                            }
                        });
                        showMessageUP("No data found!");
                    }


                } else {
                    // On GraphQL errors the formatted message is shown as a toast and the grid
                    // keeps its earlier adapter and items.
                    showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());

                }


            }

            return null;
        });

    }

    //more loading
    public void getSearchHomeDetailsMore(String keyword, String afterCursor){
        // Asks for the same keyword after the stored cursor. searchSortModels_all is not replaced
        // here, so new items are appended.
        query = StoreFrontQuery.getSearchItemUsingKeyOldCursor(keyword,  afterCursor);

        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphCallResult -> {
            // Drops the page if the user has started a different search since the request was
            // sent.
            if(!keyword.equals(searchKey)){
                return null;
            }
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();


            if (graphCallResult instanceof GraphCallResult.Success) {
                graphResponseRMore = (GraphCallResult.Success<Storefront.QueryRoot>) graphCallResult;
                if (!graphResponseRMore.getResponse().getHasErrors()) {
                    productEdges_all.addAll(graphResponseRMore.getResponse().getData()
                            .getShop().getProducts().getEdges());


                    hasNextPage = graphResponseRMore.getResponse().getData()
                            .getShop().getProducts().getPageInfo().getHasNextPage();


                    if(productEdges_all.size()>0){
                        for(int i=0; i<productEdges_all.size(); i++){
                            products_all.add(productEdges_all.get(i).getNode());
                            cursor = productEdges_all.get(i).getCursor();
                        }
                    }

                    // These items are not checked for "Banners" the way first-page items are, and
                    // the title field is not updated here.
                    if(products_all.size()>0){
                        for(int i=0; i<products_all.size(); i++){
                            searchSortModel = new SearchSortModel();
                            if(products_all.get(i).getId()==null){
                                searchSortModel.setProductID(nullID);
                            }else{
                                searchSortModel.setProductID(products_all.get(i).getId());
                            }


                            if(products_all.get(i).getTitle()==null){
                                searchSortModel.setCategoryName(getResources().getString(R.string.na));
                            }else{
                                searchSortModel.setCategoryName(products_all.get(i).getTitle());
                            }

                            if(products_all.get(i).getImages()==null){
                                searchSortModel.setCategoryPic(String.valueOf(R.drawable.no_image_available));
                            }else if(products_all.get(i).getImages().getEdges().size()==0){
                                searchSortModel.setCategoryPic(String.valueOf(R.drawable.no_image_available));
                            }else{
                                searchSortModel.setCategoryPic(products_all.get(i).getImages().getEdges().get(0)
                                        .getNode().getTransformedSrc());
                            }


                            if(products_all.get(i).getVariants()==null){
                                searchSortModel.setPrice("0.0");
                            }else if(products_all.get(i).getVariants().getEdges().size()==0){
                                searchSortModel.setPrice("0.0");
                            }else if (products_all.get(i).getVariants().getEdges().get(0).getNode().getPrice()==null){
                                searchSortModel.setPrice("0.0");
                            }else{
                                searchSortModel.setPrice(products_all.get(i).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }

                            // The field is reassigned on the next loop turn, possibly before the
                            // posted Runnable runs. Copying it to a final local makes each
                            // Runnable add its own model.
                            final SearchSortModel model = searchSortModel;
                            // One UI post per product, each adding one item and refreshing the
                            // whole adapter; a page of 10 products gives 10 refreshes.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    searchSortModels_all.add(model);
                                    // Works because the adapter keeps this same list object. That
                                    // is true when the list was last set by a first-page search.
                                    searchSortAdapter.notifyDataSetChanged();
                                }
                            });
                        }


                        // Posted after the per-item posts, so the button changes after the
                        // appended items show.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(hasNextPage){
                                    moreLoadingBtn.setVisibility(View.VISIBLE);
                                }else{
                                    moreLoadingBtn.setVisibility(View.GONE);
                                }


                            }
                        });
                    }else{
                        // An empty page shows a toast and leaves the button's visibility
                        // unchanged.
                        showMessageUP("No data found");
                    }


                } else {
                    showMessageUP(graphResponseRMore.getResponse().getFormattedErrorMessage());

                }


            }

            return null;
        });


    }

    //add adapter
    public void addAdapterValue(){
        // A new adapter is created for every first page, and the click listener is attached to it
        // right away. The adapter throws away any listener from earlier adapters.
        searchSortAdapter = new SearchSortAdapter(mActivity, searchSortModels_all);
        homeItemRecycler.setAdapter(searchSortAdapter);
        searchSortAdapter.notifyDataSetChanged();

        searchSortAdapter.onItemClicked(new SearchSortAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productID) {

                // Opens the details dialog for the product ID carried by the tapped cell. The
                // animation, gravity and outside-tap cancelling are set before show.
                ProductDetailsDialog dialog = new ProductDetailsDialog(mContext, mActivity, productID);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.setCanceledOnTouchOutside(true);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                dialog.show();

                // After show, the window's current attributes are copied and set back with full
                // width and height, so the dialog fills the screen.
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                wlp.copyFrom(dialog.getWindow().getAttributes());
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(wlp);


            }
        });
    }


    /**
     * Posts the toast to the UI thread, so query callbacks can call it directly.
     */
    private void showMessageUP(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of whichever view is passed in.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
