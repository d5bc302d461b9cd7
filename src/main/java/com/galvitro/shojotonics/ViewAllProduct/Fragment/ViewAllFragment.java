/*
 * Shows a two-column grid of store products chosen by one tag or two tags passed in the fragment
 * arguments. Products are fetched through a Storefront GraphQL query, and a "load more" button
 * pages on from the cursor of the last product received. Network callbacks run off the UI thread:
 * they map each product to a HomeProductModel with fallback values, then post all view changes to
 * the UI thread. The first-page load replaces the adapter, and later pages append to the list that
 * adapter already holds. Tapping a product opens a full-screen details dialog, and MyApp.isExit
 * stays true from view creation until detach.
 */
package com.galvitro.shojotonics.ViewAllProduct.Fragment;

import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.FashionDialog.ProductDetailsDialog;
import com.galvitro.shojotonics.Home.Adapter.HomeGlobalProductAdapter;
import com.galvitro.shojotonics.Home.Model.HomeProductModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

/**
 * Acts as the click listener only for the back icon; the other views use their own anonymous
 * listeners.
 */
public class ViewAllFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach(Context) and used for resources, connectivity checks, toasts and the details
     * dialog.
     */
    private Context mContext;
    private Activity mActivity;

    private View rootView;
    private ImageView backMeIcon;
    private TextView toolBarTitleTv;
    Button moreLoadingBtn;

    /**
     * Value 1 loads products by one tag and value 2 by two tags; any other value loads nothing in
     * onStart.
     */
    private int tagType;
    /**
     * pageCursor holds the cursor of the last product edge received, and the next load-more query
     * starts after it.
     */
    private String productTypeName,tag1,tag2,pageCursor;
    /**
     * Taken from the latest response; it decides whether the load-more button is visible.
     */
    boolean hasNextPage;

    private RecyclerView viewAllRecycler;
    /**
     * Rebuilt by each first-page response and handed to the adapter; next-page loads append to it.
     */
    private ArrayList<HomeProductModel> viewAllModels_All;
    private HomeProductModel homeProductModel;
    HomeGlobalProductAdapter globalProductAdapter;
    private HomeProgress dataProgress;

    /**
     * Stands in for the ID of any product that arrives without one.
     */
    private ID nullID;
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    private ArrayList<Storefront.ProductEdge> productEdges_all;
    private ArrayList<Storefront.Product> products_all;
    private Storefront.QueryRootQuery query;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity=activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_alls_fragment_design, container, false);

        backMeIcon     =rootView.findViewById(R.id.backMeIcon_ids);
        toolBarTitleTv =rootView.findViewById(R.id.toolBarTitleTvBack_ids);
        viewAllRecycler=rootView.findViewById(R.id.viewAllRecycler_ids);
        dataProgress=rootView.findViewById(R.id.dataProgress_ids);
        moreLoadingBtn=rootView.findViewById(R.id.moreLoadingBtn_ids);

        // Set true while this view exists; onDetach sets it back to false.
        MyApp.isExit=true;

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backMeIcon.setOnClickListener(this);

        nullID=new ID("12345");

        //for grid use
        viewAllRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Stops the list from passing its scrolls to a nested-scrolling parent.
        viewAllRecycler.setNestedScrollingEnabled(false);
        viewAllRecycler.hasFixedSize();

        // Arguments must be present. A missing "tagType" reads as 0, which matches neither branch
        // in onStart, and missing strings read as null.
        tagType=getArguments().getInt("tagType");
        productTypeName=getArguments().getString("productType");
        tag1=getArguments().getString("tagNameFirst");
        tag2=getArguments().getString("tagNameSecond");
        toolBarTitleTv.setText(productTypeName);
    }

    @Override
    public void onStart() {
        super.onStart();
        /**1) products by a single tag*/
        if(tagType==1){

            // The single-tag query uses only the first tag.
            query=StoreFrontQuery.getAllProductsUsingTag(tag1);

            // When offline, nothing is requested and only the snackbar is shown.
            if(UiUtil.isOnline(mContext)){
                loadCollectionData(query);
            }else{
                Snackbar snackbar = Snackbar.make(viewAllRecycler, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.CYAN);
                snackbar.show();
            }

        }else if(tagType==2){ /**2) products by two tags*/

            query=StoreFrontQuery.getBannerSliderOnly(tag1,tag2);

            if(UiUtil.isOnline(mContext)){
                loadCollectionData(query);
            }else{
                Snackbar snackbar = Snackbar.make(viewAllRecycler, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.CYAN);
                snackbar.show();
            }

        }
        //when user want to load more data
        moreLoadingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues after the last cursor received by either load. With two tags it asks for
                // "tag:first OR tag:second" in best-selling order, as getBannerSliderOnly does.
                query=StoreFrontQuery.getAllProductsUsingTagCursor(tagType==2 ? tag1+" OR tag:"+tag2 : tag1,pageCursor);
                loadMoreCollectionData(query);
            }
        });
    }

    /**
     * First-page load. It rebuilds all lists, then on success swaps in a new adapter on the UI
     * thread. A failed result hides the progress view and says no data was found.
     */
    public void loadCollectionData(Storefront.QueryRootQuery query) {
        // This is only a request to the VM; the load below does not depend on it.
        System.gc();

        // Both paths of the callback end by returning null.
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {
            // The lists are recreated on every response, so a repeated first-page load never
            // duplicates items. The adapter keeps its old list until addAdapterValue replaces it.
            viewAllModels_All=new ArrayList<>();
            productEdges_all=new ArrayList<>();
            products_all=new ArrayList<>();

            if (result instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;

                productEdges_all.addAll(graphResponseR.getResponse().getData().getShop().getProducts().getEdges());

                // For example, with three edges pageCursor ends as the third edge's cursor. With
                // zero edges it keeps its previous value.
                for(int i=0;i<productEdges_all.size();i++){
                    products_all.add(productEdges_all.get(i).getNode());
                    pageCursor=productEdges_all.get(i).getCursor(); //load more data
                }
                //check next page (load more data)
                hasNextPage=graphResponseR.getResponse().getData().getShop().getProducts().getPageInfo().getHasNextPage();

                if(products_all.size()>0){
                    //ready every items
                    for(int l=0;l<products_all.size();l++){
                        homeProductModel =new HomeProductModel();

                        if(products_all.get(l).getId()==null){
                            homeProductModel.setProductID(nullID);  //if null
                        }else{
                            homeProductModel.setProductID(products_all.get(l).getId());
                        }

                        if(products_all.get(l).getTitle()!=null){
                            homeProductModel.setTitle(products_all.get(l).getTitle());
                        }else{
                            homeProductModel.setTitle(getResources().getString(R.string.na));
                        }

                        // Only the first image is used. With no images, the drawable's resource id
                        // is stored as decimal text in place of a URL.
                        if(products_all.get(l).getImages().getEdges().size()==0){
                            homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                        }else{
                            homeProductModel.setPictureUrl(products_all.get(l).getImages().getEdges().get(0).getNode().getTransformedSrc());
                        }

                        // The price comes from the first variant only. It falls back to "0.0" when
                        // there are no variants or that variant has no price.
                        if(products_all.get(l).getVariants()==null || products_all.get(l).getVariants().getEdges().size()==0){
                            homeProductModel.setProductPrice("0.0");
                        }else{
                            if(products_all.get(l).getVariants().getEdges().get(0).getNode().getPrice()==null){
                                homeProductModel.setProductPrice("0.0");
                            }else{
                               homeProductModel.setProductPrice(products_all.get(l).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }
                        }
                        viewAllModels_All.add(homeProductModel);
                    }
                }

                //the callback runs off the UI thread
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button's visibility is set before the adapter is built, and both
                        // happen in the same UI-thread task.
                        if(hasNextPage){
                            //there are more data so please visible more button
                            moreLoadingBtn.setVisibility(View.VISIBLE);
                        }else{
                            //no more data so please hide more button
                            moreLoadingBtn.setVisibility(View.GONE);
                        }
                        addAdapterValue();
                    }
                });
            }else{
                // On failure the progress view is hidden but the list is not made visible.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataProgress.setVisibility(View.GONE);
                    }
                });
                // showMessageUP posts its own toast to the UI thread, so it can be called here
                // directly.
                showMessageUP("No data found!");
            }
            return null;
        });
    }

    /**
     * Next-page load. It appends to viewAllModels_All, the same list the current adapter holds, so
     * notifyDataSetChanged shows the new items. It requires a prior successful
     * loadCollectionData, which creates that list and the adapter.
     */
    public void loadMoreCollectionData(Storefront.QueryRootQuery query) {
        System.gc();

        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {
            productEdges_all=new ArrayList<>();
            productEdges_all=new ArrayList<>();
            // Only the per-page lists are reset. viewAllModels_All is left alone, so items from
            // every page accumulate in it.
            products_all=new ArrayList<>();

            if (result instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;

                productEdges_all.addAll(graphResponseR.getResponse().getData().getShop().getProducts().getEdges());

                for(int i=0;i<productEdges_all.size();i++){
                    products_all.add(productEdges_all.get(i).getNode());
                    // Moves the cursor to the end of this page, ready for the next press of the
                    // button.
                    pageCursor=productEdges_all.get(i).getCursor();
                }
                //check next page (load more data)
                hasNextPage=graphResponseR.getResponse().getData().getShop().getProducts().getPageInfo().getHasNextPage();

                if(products_all.size()>0){
                    //ready every items
                    for(int l=0;l<products_all.size();l++){
                        homeProductModel =new HomeProductModel();

                        if(products_all.get(l).getId()==null){
                            homeProductModel.setProductID(nullID);  //if null
                        }else{
                            homeProductModel.setProductID(products_all.get(l).getId());
                        }

                        if(products_all.get(l).getTitle()!=null){
                            homeProductModel.setTitle(products_all.get(l).getTitle());
                        }else{
                            homeProductModel.setTitle(getResources().getString(R.string.na));
                        }

                        if(products_all.get(l).getImages().getEdges().size()==0){
                            homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                        }else{
                            homeProductModel.setPictureUrl(products_all.get(l).getImages().getEdges().get(0).getNode().getTransformedSrc());
                        }

                        if(products_all.get(l).getVariants()==null || products_all.get(l).getVariants().getEdges().size()==0){
                            homeProductModel.setProductPrice("0.0");
                        }else{
                            if(products_all.get(l).getVariants().getEdges().get(0).getNode().getPrice()==null){
                                homeProductModel.setProductPrice("0.0");
                            }else{
                                homeProductModel.setProductPrice(products_all.get(l).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }
                        }
                        // The anonymous Runnable needs a final reference. The homeProductModel
                        // field is overwritten on the next iteration, before the posted task runs.
                        final HomeProductModel model=homeProductModel;
                        // There is one UI post per product, each adding one item and refreshing
                        // the whole list; ten products mean ten posts and ten refreshes. Posts run
                        // in the order they were made, so items keep the server order.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewAllModels_All.add(model);
                                //data updated
                                globalProductAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                //the callback runs off the UI thread
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       
                        if(hasNextPage){
                            //there are more data so please visible more button
                            moreLoadingBtn.setVisibility(View.VISIBLE);
                        }else{
                            //no more data so please hide more button
                            moreLoadingBtn.setVisibility(View.GONE);
                        }

                    }
                });
            }else{
                // On failure the list, the progress view and the button stay as they were.
                showMessageUP("No data found!");
            }
            return null;
        });
    }

    /**
     * Must run on the UI thread; loadCollectionData calls it from a runOnUiThread task.
     */
    public void addAdapterValue(){
        dataProgress.setVisibility(View.GONE);
        viewAllRecycler.setVisibility(View.VISIBLE);

        // The adapter is built again on each first-page load, so the item-click listener below has
        // to be registered again each time.
        globalProductAdapter=new HomeGlobalProductAdapter(mActivity,viewAllModels_All);
        viewAllRecycler.setAdapter(globalProductAdapter);
        globalProductAdapter.notifyDataSetChanged();

        //open product details on item click
        globalProductAdapter.onItemClicked(new HomeGlobalProductAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productID) {
                // The dialog receives the tapped item's product ID, which is nullID for a product
                // that arrived without one.
                ProductDetailsDialog dialog=new ProductDetailsDialog(mContext,mActivity,productID);
                // The animation and gravity are set before the dialog is shown.
                dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();

                // The current window attributes are copied first so gravity and animation survive.
                // Only width and height are then widened to fill the screen.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener.
        if(v.getId()==R.id.backMeIcon_ids){
            mActivity.onBackPressed();
        }
    }

    /**
     * Posts the toast to the UI thread, so network callbacks can call this method from their own
     * thread.
     */
    private void showMessageUP(String status){mActivity.runOnUiThread(new Runnable() {@Override
    public void run() { Toast.makeText(mContext,status,Toast.LENGTH_SHORT).show(); } }); }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the flag that onCreateView set.
        MyApp.isExit=false;
    }
}
