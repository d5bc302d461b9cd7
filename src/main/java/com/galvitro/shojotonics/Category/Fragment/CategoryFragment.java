/*
 * Shows the store's collections as a tappable list and sends taps to search, the cart, or a
 * collection's sub-category screen. When the activity is created the cart count is read from
 * Carteasy. On each onStart, if the device is online, getAllCategory queries the Storefront API
 * through the shared graph client and turns each collection that has products into a
 * CategoryHomeModel. It then hands the list to addAdapterValue on the UI thread, which installs a
 * fresh adapter; pull-to-refresh repeats the fetch or shows a no-internet snackbar. Navigation
 * goes through navigateChild, which reads mFragment, so callers must set mFragment first.
 */
package com.galvitro.shojotonics.Category.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.galvitro.shojotonics.CarteasyDatabase.Carteasy;
import com.galvitro.shojotonics.Category.Adapter.CategoryHomeAdapter;
import com.galvitro.shojotonics.Category.Model.CategoryHomeModel;
import com.galvitro.shojotonics.MyCart.Fragment.MyCartActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Search.Fragment.SearchItemFragment;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.NavigateChildInterface;
import com.galvitro.shojotonics.Utility.PicassoTools;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

public class CategoryFragment extends Fragment implements View.OnClickListener, NavigateChildInterface {
    /**
     * Both host references are stored by the attach callbacks and used later by the query callback
     * and the click handlers.
     */
    private Activity mActivity;
    private Context mContext;
    private View rootView;
    private SwipeRefreshLayout categorySwipe;
    private ImageView myCartIcon;
    private TextView cartCountTv;
    private TextView searchHereTv;
    private RecyclerView homeSearchRecycler;
    private HomeProgress dataProgress;

    /**
     * Swapped as a whole on the UI thread each time a fetch succeeds, and passed straight to a new
     * adapter.
     */
    private ArrayList<CategoryHomeModel> categoryHomeModels_all;
    private CategoryHomeModel categoryHomeModel;
    private CategoryHomeAdapter categoryHomeAdapter;

    //Query
    private Storefront.QueryRootQuery query;
    //GraphCall Result
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    /**
     * The screen to show next; navigateChild reads this field, so it must be assigned before that
     * call.
     */
    private Fragment mFragment;


    /**
     * Keeps the context for resources, Carteasy, Picasso and connectivity checks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Keeps the activity for runOnUiThread calls and for building the adapter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Only inflates the layout and looks up its views; listeners and data are set up in later
     * callbacks.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.category_home_fragment_design, container, false);
        categorySwipe = rootView.findViewById(R.id.categorySwipe_ids);
        myCartIcon = rootView.findViewById(R.id.myCartIcon_ids);
        cartCountTv = rootView.findViewById(R.id.cartCountTv_ids);
        searchHereTv = rootView.findViewById(R.id.searchHereTv_ids);
        homeSearchRecycler = rootView.findViewById(R.id.homeSearchRecycler_ids);
        dataProgress = rootView.findViewById(R.id.dataProgress_ids);
        // The shared MyApp.isExit flag is reset to false each time this view is built.
        MyApp.isExit = false;

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The badge shows the number of entries ViewAll returns, read once here, so it is not
        // updated by later onStart calls.
        Carteasy carteasy = new Carteasy();
        int length = carteasy.ViewAll(mContext).size();
        cartCountTv.setText(String.valueOf(length));

        PicassoTools.clearCache(mContext);

        // The cart icon and search text share this fragment as their click listener; onClick tells
        // them apart by view id.
        myCartIcon.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        searchHereTv.setOnClickListener(this);

        // onStart runs each time the fragment becomes visible, so the layout manager, listeners
        // and fetch are set up again on every start.
        homeSearchRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        homeSearchRecycler.setNestedScrollingEnabled(false);
        homeSearchRecycler.setHasFixedSize(true);

        // When offline at start nothing is fetched, and the list stays as it was until a refresh
        // succeeds.
        if (UiUtil.isOnline(mContext)) {
            getAllCategory();
        }

        categorySwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                PicassoTools.clearCache(mContext);
                if (UiUtil.isOnline(mContext)) {
                    getAllCategory();
                    // The spinner stops as soon as the query is enqueued, without waiting for its
                    // result.
                    categorySwipe.setRefreshing(false);

                } else {
                    categorySwipe.setRefreshing(false);
                    Snackbar snackbar = Snackbar.make(homeSearchRecycler, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.CYAN);
                    snackbar.show();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {

        // Each case replaces the screen or opens an activity; other view ids fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.searchHereTv_ids:

                mFragment = new SearchItemFragment();
                navigateChild(mFragment, true);
                break;
            case R.id.myCartIcon_ids:

                startActivity(new Intent(mContext, MyCartActivity.class));
                break;
        }

    }

    /**
     * Runs asynchronously: the callback builds the list off the UI thread, and every view update
     * or toast is posted with runOnUiThread.
     */
    public void getAllCategory() {
        //Create query for all collections
        query = StoreFrontQuery.getAllCategoryQuery();
        //Fetch the collections; only those with products are listed
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(
                result -> {
                    // Each result fills its own list, handed to the adapter on the UI thread, so a
                    // refresh that overlaps an earlier fetch never mixes its items with that fetch's.
                    ArrayList<CategoryHomeModel> categoryHomeModels = new ArrayList<>();

                    // A failed request, such as a network failure, hides the progress view and
                    // shows its error.
                    if (result instanceof GraphCallResult.Success) {
                        // A Success can still carry GraphQL errors, which are checked before any
                        // data is read.
                        graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                        if (!graphResponseR.getResponse().getHasErrors()) {
                            for (Storefront.CollectionEdge response : graphResponseR.getResponse().getData().getShop().getCollections().getEdges()) {
                                CategoryHomeModel categoryHomeModel = new CategoryHomeModel();
                                // Collections with no product edges are skipped; for example,
                                // collections with 2, 0 and 5 products give two rows.
                                if (response.getNode().getProducts().getEdges().size() != 0) {

                                    // The Storefront ID object is stored in its string form.
                                    categoryHomeModel.setCategoryID(String.valueOf(response.getNode().getId()));

                                    if (response.getNode().getTitle() == null) {
                                        categoryHomeModel.setCategoryName(mContext.getResources().getString(R.string.na));
                                    } else {
                                        categoryHomeModel.setCategoryName(response.getNode().getTitle());
                                    }
                                    // Without a collection image, the first image of the first
                                    // product is used, or the no-image picture when it has none.
                                    if (response.getNode().getImage() == null) {

                                        // Calling get(0) is safe here because the check above
                                        // ensures at least one product edge.
                                        if (response.getNode().getProducts().getEdges().get(0).getNode().getImages().getEdges().size() == 0) {
                                            // The drawable resource id is stored as a decimal
                                            // string in the same field that otherwise holds an
                                            // image URL.
                                            categoryHomeModel.setCategoryPic(String.valueOf(R.drawable.no_image_available));
                                        } else {
                                            categoryHomeModel.setCategoryPic(response.getNode().getProducts().getEdges().get(0).getNode().getImages().getEdges().get(0).getNode().getOriginalSrc());
                                        }
                                    } else {
                                        categoryHomeModel.setCategoryPic(response.getNode().getImage().getOriginalSrc());
                                    }
                                    categoryHomeModels.add(categoryHomeModel);
                                }
                            }
                            // The list is built before switching threads, so only the UI thread
                            // assigns the field and touches the views.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    categoryHomeModels_all = categoryHomeModels;
                                    addAdapterValue();
                                }
                            });


                        } else {
                            showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());
                        }
                    } else {
                        // Any result that is not a Success is treated as a Failure and its error
                        // message is toasted.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dataProgress.setVisibility(View.GONE);
                            }
                        });
                        showMessageUP(((GraphCallResult.Failure) result).getError().getMessage());
                    }

                    return null;
                });
    }

    /**
     * Must run on the UI thread; it replaces any existing adapter with a new one over the current
     * list.
     */
    public void addAdapterValue() {

        dataProgress.setVisibility(View.GONE);
        homeSearchRecycler.setVisibility(View.VISIBLE);

        categoryHomeAdapter = new CategoryHomeAdapter(mActivity, categoryHomeModels_all);
        homeSearchRecycler.setAdapter(categoryHomeAdapter);
        categoryHomeAdapter.notifyDataSetChanged();

        // A tapped row opens the sub-category screen with only the collection name, under the key
        // "categoryKey".
        categoryHomeAdapter.onItemClicked(new CategoryHomeAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, String categoryID, String categoryName) {
                mFragment = new SubCategoryFragment();

                Bundle bundle = new Bundle();
                bundle.putString("categoryKey", categoryName);
                mFragment.setArguments(bundle);
                navigateChild(mFragment, true);
            }
        });
    }


    /**
     * Replaces the frame in the host activity's support fragment manager; with addToBackStack
     * true, Back returns to this list.
     */
    @Override
    public void navigateChild(Fragment fragment, boolean addToBackStack) {
        // The fragment parameter is not read; mFragment is the screen that is shown.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.emptyCategoryFrame_ids, mFragment);

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    /**
     * Posts the toast to the UI thread so it can be called from the query callback.
     */
    private void showMessageUP(final String string) {

        mActivity.runOnUiThread((new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();

            }
        }));
    }
}
