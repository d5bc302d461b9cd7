/*
 * Builds the store home screen from a chain of Storefront GraphQL requests, where each request
 * starts only after the previous result is on screen. The banner slider loads first. Then come
 * products for the newarrivals, popular, trending, clearance, summer, winter and favorites tags,
 * and a collections-based fallback group when every tag list is empty. The count fields work as
 * slot flags, so a group can fill the first earlier section left free. The title written into that
 * section later chooses the See all target. Lifecycle callbacks bind views, set up analytics and
 * remote config, and wire pull to refresh.
 */
package com.galvitro.shojotonics.Home.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.demono.AutoScrollViewPager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.CarteasyDatabase.Carteasy;
import com.galvitro.shojotonics.FashionDialog.ProductDetailsDialog;
import com.galvitro.shojotonics.FirebaseNotification.NotificationUtils;
import com.galvitro.shojotonics.Home.Adapter.HomeGlobalProductAdapter;
import com.galvitro.shojotonics.Home.Adapter.HomeSliderViewPagerAdapter;
import com.galvitro.shojotonics.Home.Model.DynamicTagsModel;
import com.galvitro.shojotonics.Home.Model.HomeProductModel;
import com.galvitro.shojotonics.HtmlSmartTextView.HtmlHttpImageGetter;
import com.galvitro.shojotonics.HtmlSmartTextView.HtmlTextView;
import com.galvitro.shojotonics.MyCart.Fragment.MyCartActivity;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.NavigateChildInterface;
import com.galvitro.shojotonics.Utility.PicassoTools;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;
import com.galvitro.shojotonics.ViewAllProduct.Fragment.ViewAllFragment;

import java.util.ArrayList;

/**
 * The fragment handles taps itself for the cart icon and every See all label, and implements
 * navigateChild so a view-all screen can replace the host frame. Every request in the load chain
 * is started from the UI thread, either from a lifecycle callback or from an adapter step posted
 * with runOnUiThread. The mutable fields below are read and written without any locking.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, NavigateChildInterface {
    private View homeView;
    private FrameLayout bannerFrame;
    private Context mContext;
    private Activity mActivity;
    /**
     * Slider entries. Each entry is either an image URL taken from transformedSrc or the decimal
     * string of the no_image_available drawable id. The slider adapter receives both kinds in one
     * list and has to tell them apart.
     */
    private ArrayList<String> homeSlider_all;
    /**
     * Scratch lists shared by every request callback. Each callback assigns fresh lists before
     * filling them, so one step never sees products left over from the previous tag or from the
     * slider.
     */
    private ArrayList<Storefront.ProductEdge> productEdges_all;
    private ArrayList<Storefront.CollectionEdge> collectionEdges_all;
    /**
     * Image edges gathered from all slider products before their transformed URLs are copied into
     * homeSlider_all.
     */
    private ArrayList<Storefront.ImageEdge> imageConnections_all;
    private ArrayList<Storefront.Product> products_all;
    /**
     * Reassigned to a new HomeProductModel for every product inside the mapping loops. Each list
     * entry is therefore a separate object, even though this field only keeps the most recent one.
     */
    private HomeProductModel homeProductModel;
    /**
     * One adapter per data group. The variable names the group whose products it holds, not the
     * section it ends up in, because a group can be moved into an earlier section's recycler.
     */
    private HomeGlobalProductAdapter latestArrivalAdapter, popularAdapter, trendingAdapter, clearanceAdapter,
            summerAdapter, winterAdapter, favoritesAdapter, otherAdapter;

    private AutoScrollViewPager autoScrollViewPager;
    private TabLayout tabsCounter;
    private HomeSliderViewPagerAdapter homeSliderViewPagerAdapter;

    /**
     * Section containers. A section is made visible only when the group placed in it has at least
     * one product, and a pull to refresh hides the seven tag sections before reloading.
     */
    private LinearLayout latestLay, popularLay, trendingLay, clearanceLay, summerLay, winterLay, favoritesLay, otherLay, bottomLay;
    /**
     * Section titles double as navigation keys. onClick passes their current text to
     * navigateViewAll, which switches on the exact string, so the literal titles set below must
     * match its cases.
     */
    private TextView toolBarTitleTv, cartCountTv, latestArrivalTv, popularTv, trendingTv, clearanceTv, summerTv, winterTv, favoritesTv, otherTv,
            latestSeeAllTv, popularSeeAllTv, trendingSeeAllTv, clearanceSeeAllTv, summerSeeAllTv, winterSeeAllTv, favoritesSeeAllTv, otherSeeAllTv;
    private ImageView myCartIconHome;
    private Button myTouchEvent;
    private RecyclerView latestArrivalRecycler, popularRecycler, trendingRecycler, clearanceRecycler, summerRecycler, winterRecycler, favoritesRecycler, otherRecycler;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    private FirebaseMessaging firebaseMessaging;
    private NotificationUtils mNotificationUtils;
    private SwipeRefreshLayout homeSwipeRefresh;
    private HomeProgress dataProgress;

    private Fragment mFragment;

    /**
     * Most recent successful Storefront result, written by the slider and fallback callbacks and
     * read straight after the cast.
     */
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    private GraphCallResult.Failure graphResponseError;
    /**
     * Query for the next request. It is overwritten before every enqueue, so it only ever
     * describes the request most recently started.
     */
    private Storefront.QueryRootQuery query;
    /**
     * This field is assigned nowhere in this class, so it holds null. Products whose ID is null
     * get it as their product ID.
     */
    private ID nullID;
    private HtmlTextView homeDescriptionTv;
    /**
     * Messaging token read in onStart. The tap handler on myTouchEvent sends it as the to
     * parameter of an analytics event.
     */
    private String fToken;
    private DynamicTagsModel dynamicTagsModel;
    private ArrayList<DynamicTagsModel> dynamicTagsModels_all;
    private ArrayList<HomeProductModel> other_all;
    /**
     * Product lists per tag, each created inside its request callback. noTagFoundLogic reads all
     * seven lists. That works because favorites, the last group, is handled only after the six
     * earlier callbacks have succeeded and assigned theirs.
     */
    ArrayList<HomeProductModel> latestArrival_all, popularProduct_all, trending_all, clearance_all, summer_all, winter_all, favorites_all;
    /**
     * Slot flags. Each count equals its group's item total while the group sits in its own
     * section. It is 0 when that section is free and 1 once another group has been moved into it.
     * Example: latest arrivals return 0 items, so latestCount is 0. Popular with 4 items then
     * fills the latest section, which sets latestCount to 1 and popularCount to 0. That leaves the
     * popular section free for trending.
     */
    int latestCount = 0, popularCount = 0, trendingCount = 0, clearanceCount = 0, summerCount = 0, winterCount = 0, favoritesCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would give the view two parents.
        homeView = inflater.inflate(R.layout.home_fragment_design, container, false);
        toolBarTitleTv = homeView.findViewById(R.id.toolBarTitleTv_ids);
        cartCountTv = homeView.findViewById(R.id.cartCountTv_ids);
        myCartIconHome = homeView.findViewById(R.id.myCartIconHome_ids);
        homeSwipeRefresh = homeView.findViewById(R.id.homeSwipeRefresh_ids);
        myTouchEvent = homeView.findViewById(R.id.myTouchEvent_ids);
        // Banner slider
        bannerFrame = homeView.findViewById(R.id.bannerFrame_ids);
        tabsCounter = homeView.findViewById(R.id.tabsCounter_ids);
        autoScrollViewPager = homeView.findViewById(R.id.autoScrollViewPager_ids);
        // Section lists
        latestSeeAllTv = homeView.findViewById(R.id.latestSeeAllTv_ids);
        latestArrivalRecycler = homeView.findViewById(R.id.latestArrivalRecycler_ids);
        popularSeeAllTv = homeView.findViewById(R.id.popularSeeAllTv_ids);
        popularRecycler = homeView.findViewById(R.id.popularRecycler_ids);
        trendingSeeAllTv = homeView.findViewById(R.id.trendingSeeAllTv_ids);
        trendingRecycler = homeView.findViewById(R.id.trendingRecycler_ids);
        clearanceSeeAllTv = homeView.findViewById(R.id.clearanceSeeAllTv_ids);
        clearanceRecycler = homeView.findViewById(R.id.clearanceRecycler_ids);
        summerSeeAllTv = homeView.findViewById(R.id.summerSeeAllTv_ids);
        summerRecycler = homeView.findViewById(R.id.summerRecycler_ids);
        winterSeeAllTv = homeView.findViewById(R.id.winterSeeAllTv_ids);
        winterRecycler = homeView.findViewById(R.id.winterRecycler_ids);
        favoritesSeeAllTv = homeView.findViewById(R.id.favoritesSeeAllTv_ids);
        favoritesRecycler = homeView.findViewById(R.id.favoritesRecycler_ids);
        // Regular Tv's
        latestLay = homeView.findViewById(R.id.latestLayout_ids);
        latestArrivalTv = homeView.findViewById(R.id.latestArrivalTv_ids);
        popularLay = homeView.findViewById(R.id.popularLay_ids);
        popularTv = homeView.findViewById(R.id.popularTv_ids);
        trendingLay = homeView.findViewById(R.id.trendingLay_ids);
        trendingTv = homeView.findViewById(R.id.trendingTv_ids);
        clearanceLay = homeView.findViewById(R.id.clearanceLay_ids);
        clearanceTv = homeView.findViewById(R.id.clearanceTv_ids);
        summerLay = homeView.findViewById(R.id.summerLay_ids);
        summerTv = homeView.findViewById(R.id.summerTv_ids);
        winterLay = homeView.findViewById(R.id.winterLay_ids);
        winterTv = homeView.findViewById(R.id.winterTv_ids);
        favoritesLay = homeView.findViewById(R.id.favoritesLay_ids);
        favoritesTv = homeView.findViewById(R.id.favoritesTv_ids);
        otherLay = homeView.findViewById(R.id.otherLay_ids);
        otherTv = homeView.findViewById(R.id.otherTv_ids);
        otherSeeAllTv = homeView.findViewById(R.id.otherSeeAllTv_ids);
        otherRecycler = homeView.findViewById(R.id.otherRecycler_ids);
        //Html Tag
        homeDescriptionTv = homeView.findViewById(R.id.homeDescriptionTv_ids);
        //Bottom
        bottomLay = homeView.findViewById(R.id.bottomLay_ids);
        //CircularProgress
        dataProgress = homeView.findViewById(R.id.dataProgress_ids);
        MyApp.isExit = false;
        return homeView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar shows the shop name that sliderItems stored on an earlier successful load.
        // The load started in onStart saves a newer name through UiUtil but does not update this
        // title.
        String toolBarTitle = UiUtil.getShopName(mContext);
        toolBarTitleTv.setText(toolBarTitle);
        PicassoTools.clearCache(mContext);
        Carteasy carteasy = new Carteasy();
        // The cart badge shows how many entries Carteasy returns. It is computed once per activity
        // creation, not on every resume or return from the cart screen.
        int cartSize = carteasy.ViewAll(mContext).size();
        cartCountTv.setText(String.valueOf(cartSize));
        //RecyclerView Setting
        latestArrivalRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Nested scrolling is switched off for every list, so these recyclers do not take part in
        // nested scrolling with an enclosing scrolling parent.
        latestArrivalRecycler.setNestedScrollingEnabled(false);
        latestArrivalRecycler.hasFixedSize();
        popularRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        popularRecycler.setNestedScrollingEnabled(false);
        popularRecycler.hasFixedSize();
        trendingRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        trendingRecycler.setNestedScrollingEnabled(false);
        trendingRecycler.hasFixedSize();
        clearanceRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        clearanceRecycler.setNestedScrollingEnabled(false);
        clearanceRecycler.hasFixedSize();
        summerRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        summerRecycler.setNestedScrollingEnabled(false);
        summerRecycler.hasFixedSize();
        winterRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        winterRecycler.setNestedScrollingEnabled(false);
        winterRecycler.hasFixedSize();
        favoritesRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        favoritesRecycler.setNestedScrollingEnabled(false);
        favoritesRecycler.hasFixedSize();
        otherRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        otherRecycler.setNestedScrollingEnabled(false);
        otherRecycler.hasFixedSize();
        // View All
        myCartIconHome.setOnClickListener(this);
        latestSeeAllTv.setOnClickListener(this);
        popularSeeAllTv.setOnClickListener(this);
        trendingSeeAllTv.setOnClickListener(this);
        clearanceSeeAllTv.setOnClickListener(this);
        summerSeeAllTv.setOnClickListener(this);
        winterSeeAllTv.setOnClickListener(this);
        favoritesSeeAllTv.setOnClickListener(this);
        otherSeeAllTv.setOnClickListener(this);
        // Inter-word justification exists only from API 26, so older devices keep the default
        // alignment for the description text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            homeDescriptionTv.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // FirebaseInstanceId.getToken returns null until a token is available, so fToken may be
        // null when the analytics button is tapped.
        fToken = FirebaseInstanceId.getInstance().getToken();
        // The whole load chain starts only when the device is online. Otherwise a snackbar
        // anchored to the refresh layout reports no connection, and the sections stay as inflated
        // until a pull to refresh finds a connection.
        if (UiUtil.isOnline(mContext)) {
            // Home Slider Images
            sliderItems();
        } else {
            Snackbar snackbar = Snackbar.make(homeSwipeRefresh, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(Color.CYAN);
            snackbar.show();
        }
        // Pull to Refresh
        homeSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UiUtil.isOnline(mContext)) {
                    // Clearing the slot flags makes the next run place groups starting from the
                    // latest section again, exactly as on a first load.
                    latestCount = 0;
                    popularCount = 0;
                    trendingCount = 0;
                    clearanceCount = 0;
                    summerCount = 0;
                    winterCount = 0;
                    favoritesCount = 0;
                    // The seven tag sections are hidden first, so only groups that return products
                    // in this run become visible again.
                    latestLay.setVisibility(View.GONE);
                    popularLay.setVisibility(View.GONE);
                    trendingLay.setVisibility(View.GONE);
                    clearanceLay.setVisibility(View.GONE);
                    summerLay.setVisibility(View.GONE);
                    winterLay.setVisibility(View.GONE);
                    favoritesLay.setVisibility(View.GONE);
                    PicassoTools.clearCache(mContext);
                    // Home Slider Images
                    sliderItems();
                    // sliderItems only enqueues the first request, so the refresh indicator is
                    // cleared straight away rather than when the data arrives.
                    homeSwipeRefresh.setRefreshing(false);
                } else {
                    homeSwipeRefresh.setRefreshing(false);
                    Snackbar snackbar = Snackbar.make(homeSwipeRefresh, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.CYAN);
                    snackbar.show();
                }
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onResume() {
        super.onResume();
        //Remote Hit Firebase Config
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
        firebaseRemoteConfig.setConfigSettings(settings);
        // Passing the activity scopes the listener to it. The Tasks API removes an activity-scoped
        // listener when that activity stops, after which onComplete no longer fires.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // The fetched Happy and description values are only written to the error log
                    // under fixed tags. Nothing on screen reads them.
                    String welcome1 = firebaseRemoteConfig.getString("Happy");
                    String welcome2 = firebaseRemoteConfig.getString("description");
                    Log.e("Happy1", welcome1);
                    Log.e("Happy2", welcome2);
                } else {
                    Log.e("Failed", "Fetch failed");
                }
            }
        });
        // Firebase
        firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mNotificationUtils = new NotificationUtils(mContext);
        // AppFirebaseHit
        myTouchEvent.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // ITEM_ID carries the numeric resource id of the tapped view, not a product id.
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, view.getId());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Jordan");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                firebaseAnalytics.logEvent("login", bundle);
                Bundle bundle1 = new Bundle();
                bundle1.putString("fName", "Jordan");
                bundle1.putString("fName", "Jordan");
                // fToken is whatever onStart read, so putString stores null here when no token was
                // available at that time.
                bundle1.putString("to", fToken);
                firebaseAnalytics.logEvent("Person", bundle1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each See all branch passes the section's current title to navigateViewAll, so the target
        // tag follows whatever group was placed in that section. Example: if popular products
        // moved into the latest section, its title reads Most Popular, and See all there opens the
        // popular listing.
        switch (view.getId()) {
            case R.id.myCartIconHome_ids:
                // The cart opens as a separate activity, outside the fragment back stack that
                // navigateChild uses.
                startActivity(new Intent(mContext, MyCartActivity.class));
                break;
            case R.id.latestSeeAllTv_ids:
                navigateViewAll(latestArrivalTv.getText().toString());
                break;
            case R.id.popularSeeAllTv_ids:
                navigateViewAll(popularTv.getText().toString());
                break;
            case R.id.trendingSeeAllTv_ids:
                navigateViewAll(trendingTv.getText().toString());
                break;
            case R.id.clearanceSeeAllTv_ids:
                navigateViewAll(clearanceTv.getText().toString());
                break;
            case R.id.summerSeeAllTv_ids:
                navigateViewAll(summerTv.getText().toString());
                break;
            case R.id.winterSeeAllTv_ids:
                navigateViewAll(winterTv.getText().toString());
                break;
            case R.id.favoritesSeeAllTv_ids:
                navigateViewAll(favoritesTv.getText().toString());
                break;
            case R.id.otherSeeAllTv_ids:
                mFragment = new ViewAllFragment();
                navigateViewAll(otherTv.getText().toString());
                break;
        }
    }

    /**
     * First step of the load chain. It requests banner products together with shop data, stores
     * the shop name and currency symbol, and builds homeSlider_all. On success it continues
     * through addAdapterSliderItems; on failure it shows a toast and nothing further loads.
     */
    public void sliderItems() {
        query = StoreFrontQuery.getBannerSliderOnly("banners", "banner");
        PicassoTools.clearCache(mContext);
        // View work from this callback is posted with runOnUiThread so it runs on the thread that
        // owns the views, while the list building happens inside the callback itself.
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            homeSlider_all = new ArrayList<>();
            imageConnections_all = new ArrayList<>();
            if (graphResponse instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) graphResponse;
                // The money format with its {{amount}} placeholder removed becomes the currency
                // symbol. For example, a format of ${{amount}} yields $, and a format of
                // {{amount}} USD yields a space followed by USD.
                String currencySymbol = graphResponseR.getResponse().getData().getShop().getMoneyFormat().replace("{{amount}}", "");
                String shopName = graphResponseR.getResponse().getData().getShop().getName();
                // Both values are saved through UiUtil for other screens. The toolbar title set in
                // onActivityCreated reads the saved shop name on the next creation.
                UiUtil.saveShopName(mContext, shopName);
                UiUtil.saveCurrencySymbol(mContext, currencySymbol);
                productEdges_all.addAll(graphResponseR.getResponse().getData().getShop().getProducts().getEdges());
                // Edges are unwrapped into Product nodes. A null node is kept in the list so that
                // the next loop can give it a placeholder.
                for (int i = 0; i < productEdges_all.size(); i++) {
                    products_all.add(productEdges_all.get(i).getNode());
                }
                // Products that are null or have null images add one placeholder each, and every
                // other product contributes all of its image edges. Placeholders are added in this
                // loop and URLs only in the next, so placeholders lead the list. Example: product
                // A with two images and product B with null images give placeholder, A image 1, A
                // image 2.
                for (int j = 0; j < products_all.size(); j++) {
                    if (products_all.get(j) != null) {
                        if (products_all.get(j).getImages() == null) {
                            homeSlider_all.add(String.valueOf(R.drawable.no_image_available));
                        } else {
                            imageConnections_all.addAll(products_all.get(j).getImages().getEdges());
                        }
                    } else {
                        homeSlider_all.add(String.valueOf(R.drawable.no_image_available));
                    }
                }
                for (int k = 0; k < imageConnections_all.size(); k++) {
                    String transformedSrc = imageConnections_all.get(k).getNode().getTransformedSrc();
                    homeSlider_all.add(transformedSrc);
                }
                // The slider adapter, and through it the next request, are started from the UI
                // thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Add Adapter
                        addAdapterSliderItems();
                    }
                });
            } else {
                // On failure no adapter step runs, so no tag section is requested until the next
                // refresh or start.
                graphResponseError = (GraphCallResult.Failure) graphResponse;
                String errorMessage = graphResponseError.getError().getMessage();
                // An error message containing 403 is shown as Wrong API key, and any other message
                // is shown as returned. Both are shown through showMessageUP because this callback
                // is not where views are touched.
                if (errorMessage.contains("403")) {
                    showMessageUP("Wrong API key");
                } else {
                    showMessageUP(errorMessage);
                }
            }
            // return null completes the lambda. The callback interface expects a return value, but
            // nothing here needs one.
            return null;
        });
    }

    /**
     * Binds the slider to homeSlider_all and then requests the first tag group, so tag sections
     * load only after the slider step has succeeded.
     */
    public void addAdapterSliderItems() {
        // An empty list hides the whole banner frame. The adapter and pager are still set up so
        // that tabsCounter always has a pager to follow.
        if (homeSlider_all.size() == 0) {
            bannerFrame.setVisibility(View.GONE);
        } else {
            bannerFrame.setVisibility(View.VISIBLE);
        }
        // Add Slider
        homeSliderViewPagerAdapter = new HomeSliderViewPagerAdapter(mActivity, homeSlider_all);
        autoScrollViewPager.setAdapter(homeSliderViewPagerAdapter);
        // The pager moves rightward and, because cycling is on, wraps from the last page back to
        // the first. The slide duration of 3000 and interval of 5000 are passed straight to
        // AutoScrollViewPager.
        autoScrollViewPager.setDirection(AutoScrollViewPager.DIRECTION_RIGHT);
        autoScrollViewPager.setSlideDuration(3000);
        autoScrollViewPager.setSlideInterval(5000);
        autoScrollViewPager.setCycle(true);
        // tabsCounter mirrors the pager with one tab per slider entry and follows the current
        // page.
        tabsCounter.setupWithViewPager(autoScrollViewPager);
        // Auto scrolling starts each time slider data is bound, including after every refresh.
        autoScrollViewPager.startAutoScroll();
        // latest Arrival Tag Images
        getLatestArrivalItems();
    }

    /**
     * Requests products tagged newarrivals, maps each to a HomeProductModel and hands the list to
     * addLatestArrivalAdapter on the UI thread. If the request fails, nothing is posted, so the
     * later groups, the description and the expiry check are not reached.
     */
    public void getLatestArrivalItems() {
        query = StoreFrontQuery.getAllProductsUsingTag("newarrivals");
        PicassoTools.clearCache(mContext);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            latestArrival_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            if (graphResponse instanceof GraphCallResult.Success) {
                productEdges_all.addAll(((GraphCallResult.Success<Storefront.QueryRoot>) graphResponse).getResponse().getData().getShop().getProducts().getEdges());
                for (int i = 0; i < productEdges_all.size(); i++) {
                    products_all.add(productEdges_all.get(i).getNode());
                }
                if (products_all.size() > 0) {
                    for (int j = 0; j < products_all.size(); j++) {
                        homeProductModel = new HomeProductModel();
                        // A product without an ID gets nullID, which is null, so a tap on it
                        // passes a null ID to the details dialog.
                        if (products_all.get(j).getId() == null) {
                            homeProductModel.setProductID(nullID);
                        } else {
                            homeProductModel.setProductID(products_all.get(j).getId());
                        }
                        // A missing title falls back to the na string resource, so every entry has
                        // display text.
                        if (products_all.get(j).getTitle() != null) {
                            homeProductModel.setTitle(products_all.get(j).getTitle());
                        } else {
                            homeProductModel.setTitle(getResources().getString(R.string.na));
                        }
                        // A product with no image edges gets the placeholder drawable id as a
                        // string. Otherwise only the first image's transformed URL is used.
                        if (products_all.get(j).getImages().getEdges().size() == 0) {
                            homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                        } else {
                            homeProductModel.setPictureUrl(products_all.get(j).getImages().getEdges().get(0).getNode().getTransformedSrc());
                        }
                        // Price comes from the first variant's price as text. A null variants
                        // connection or a null price both give 0.0.
                        if (products_all.get(j).getVariants() == null) {
                            homeProductModel.setProductPrice("0.0");
                        } else {
                            if (products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice() == null) {
                                homeProductModel.setProductPrice("0.0");
                            } else {
                                homeProductModel.setProductPrice(products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }
                        }
                        latestArrival_all.add(homeProductModel);
                    }
                }
                // The size is read and the adapter step runs on the UI thread, in the same order
                // as the requests were chained.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // latestCount takes the list size so later groups can tell whether the
                        // latest section is still free: 0 means empty and available.
                        latestCount = latestArrival_all.size();
                        // Add Adapter
                        addLatestArrivalAdapter();
                    }
                });
            }
            return null;
        });
    }

    public void addLatestArrivalAdapter() {
        // The title is set and the section shown only when there are products. An empty list
        // leaves the section to the next group, which overwrites the title.
        if (latestCount > 0) {
            latestArrivalTv.setText("Latest Arrival");
            latestLay.setVisibility(View.VISIBLE);
        }
        // The adapter is attached even for an empty list, and a later group may replace it in this
        // same recycler.
        latestArrivalAdapter = new HomeGlobalProductAdapter(mActivity, latestArrival_all);
        latestArrivalRecycler.setAdapter(latestArrivalAdapter);
        latestArrivalAdapter.notifyDataSetChanged();
        // Tapping a product opens ProductDetailsDialog for that product's ID, anchored to the
        // bottom, full size, and dismissable by an outside touch.
        latestArrivalAdapter.onItemClicked(new HomeGlobalProductAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productId) {
                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(mContext, mActivity, productId);
                // The animation style is set on the window before show, so the entry animation
                // already uses it.
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                productDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();
                // The size is applied after show by copying the current attributes. This keeps the
                // animation and gravity set above while width and height become MATCH_PARENT.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = productDetailsDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        });
        // Most Popular Tag
        getPopularItems();
    }

    public void getPopularItems() {
        // Same mapping as for new arrivals, applied to the popular tag. On success popularCount is
        // set and addPopularAdapter places the list.
        query = StoreFrontQuery.getAllProductsUsingTag("popular");
        PicassoTools.clearCache(mContext);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            popularProduct_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            if (graphResponse instanceof GraphCallResult.Success) {
                productEdges_all.addAll(((GraphCallResult.Success<Storefront.QueryRoot>) graphResponse).getResponse().getData().getShop().getProducts().getEdges());
                for (int i = 0; i < productEdges_all.size(); i++) {
                    products_all.add(productEdges_all.get(i).getNode());
                }
                if (products_all.size() > 0) {
                    for (int j = 0; j < products_all.size(); j++) {
                        homeProductModel = new HomeProductModel();
                        if (products_all.get(j).getId() == null) {
                            homeProductModel.setProductID(nullID);
                        } else {
                            homeProductModel.setProductID(products_all.get(j).getId());
                        }
                        if (products_all.get(j).getTitle() != null) {
                            homeProductModel.setTitle(products_all.get(j).getTitle());
                        } else {
                            homeProductModel.setTitle(getResources().getString(R.string.na));
                        }
                        if (products_all.get(j).getImages().getEdges().size() == 0) {
                            homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                        } else {
                            homeProductModel.setPictureUrl(products_all.get(j).getImages().getEdges().get(0).getNode().getTransformedSrc());
                        }
                        if (products_all.get(j).getVariants() == null) {
                            homeProductModel.setProductPrice("0.0");
                        } else {
                            if (products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice() == null) {
                                homeProductModel.setProductPrice("0.0");
                            } else {
                                homeProductModel.setProductPrice(products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }
                        }
                        popularProduct_all.add(homeProductModel);
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popularCount = popularProduct_all.size();
                        // Add Adapter
                        addPopularAdapter();
                    }
                });
            }
            return null;
        });
    }

    public void addPopularAdapter() {
        // When the latest section is free, popular moves into it. Example: 0 new arrivals and 5
        // popular products put the 5 into latestArrivalRecycler under the title Most Popular. An
        // empty popular list also moves in and takes the slot, but the layout is not made visible
        // for it.
        if (latestCount == 0) {
            if (popularProduct_all.size() > 0) {
                latestLay.setVisibility(View.VISIBLE);
            }
            popularAdapter = new HomeGlobalProductAdapter(mActivity, popularProduct_all);
            latestArrivalRecycler.setAdapter(popularAdapter);
            popularAdapter.notifyDataSetChanged();
            // The latest section is now marked taken, and popularCount 0 records that the popular
            // section itself is still free for trending.
            latestCount = 1;
            popularCount = 0;
            latestArrivalTv.setText("Most Popular");
        } else {
            // Otherwise popular keeps its own section, and popularCount stays at the list size, so
            // an empty popular list leaves its section free for trending.
            if (popularProduct_all.size() > 0) {
                popularLay.setVisibility(View.VISIBLE);
            }
            popularTv.setText("Most Popular");
            popularAdapter = new HomeGlobalProductAdapter(mActivity, popularProduct_all);
            popularRecycler.setAdapter(popularAdapter);
            popularAdapter.notifyDataSetChanged();
        }
        // Product taps open the same bottom dialog as in the latest section, for whichever
        // recycler this adapter was attached to.
        popularAdapter.onItemClicked(new HomeGlobalProductAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productId) {
                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(mContext, mActivity, productId);
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                productDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = productDetailsDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        });
        // Trending Tag
        getTrendingItems();
    }

    public void getTrendingItems() {
        // Same mapping for the trending tag. Only a successful response posts addTrendingAdapter.
        query = StoreFrontQuery.getAllProductsUsingTag("trending");
        PicassoTools.clearCache(mContext);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            trending_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            if (graphResponse instanceof GraphCallResult.Success) {
                productEdges_all.addAll(((GraphCallResult.Success<Storefront.QueryRoot>) graphResponse).getResponse().getData().getShop().getProducts().getEdges());
                for (int i = 0; i < productEdges_all.size(); i++) {
                    products_all.add(productEdges_all.get(i).getNode());
                }
                if (products_all.size() > 0) {
                    for (int j = 0; j < products_all.size(); j++) {
                        homeProductModel = new HomeProductModel();
                        products_all.get(j).getTags().toString();
                        if (products_all.get(j).getId() == null) {
                            homeProductModel.setProductID(nullID);
                        } else {
                            homeProductModel.setProductID(products_all.get(j).getId());
                        }
                        if (products_all.get(j).getTitle() != null) {
                            homeProductModel.setTitle(products_all.get(j).getTitle());
                        } else {
                            homeProductModel.setTitle(getResources().getString(R.string.na));
                        }
                        if (products_all.get(j).getImages().getEdges().size() == 0) {
                            homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                        } else {
                            homeProductModel.setPictureUrl(products_all.get(j).getImages().getEdges().get(0).getNode().getTransformedSrc());
                        }
                        if (products_all.get(j).getVariants() == null) {
                            homeProductModel.setProductPrice("0.0");
                        } else {
                            if (products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice() == null) {
                                homeProductModel.setProductPrice("0.0");
                            } else {
                                homeProductModel.setProductPrice(products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }
                        }
                        trending_all.add(homeProductModel);
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        trendingCount = trending_all.size();
                        // Add Adapter
                        addTrendingAdapter();
                    }
                });
            }
            return null;
        });
    }

    public void addTrendingAdapter() {
        // Trending takes the first free section among latest and popular, or else its own.
        // Example: latest has 3 items and popular 0, so latestCount is 3 and popularCount 0.
        // Trending goes into the popular section titled Trending, popularCount becomes 1 and
        // trendingCount 0, which leaves the trending section for clearance.
        if (latestCount == 0) {
            if (trending_all.size() > 0) {
                latestLay.setVisibility(View.VISIBLE);
            }
            trendingAdapter = new HomeGlobalProductAdapter(mActivity, trending_all);
            latestArrivalRecycler.setAdapter(trendingAdapter);
            trendingAdapter.notifyDataSetChanged();
            latestCount = 1;
            trendingCount = 0;
            latestArrivalTv.setText("Trending");
        } else if (popularCount == 0) {
            if (trending_all.size() > 0) {
                popularLay.setVisibility(View.VISIBLE);
            }
            trendingAdapter = new HomeGlobalProductAdapter(mActivity, trending_all);
            popularRecycler.setAdapter(trendingAdapter);
            trendingAdapter.notifyDataSetChanged();
            popularCount = 1;
            trendingCount = 0;
            popularTv.setText("Trending");
        } else {
            if (trending_all.size() > 0) {
                trendingLay.setVisibility(View.VISIBLE);
            }
            trendingTv.setText("Trending");
            trendingAdapter = new HomeGlobalProductAdapter(mActivity, trending_all);
            trendingRecycler.setAdapter(trendingAdapter);
            trendingAdapter.notifyDataSetChanged();
        }
        trendingAdapter.onItemClicked(new HomeGlobalProductAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productId) {
                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(mContext, mActivity, productId);
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                productDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = productDetailsDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        });
        // Clearance Tag
        getClearanceItems();
    }

    public void getClearanceItems() {
        // Same mapping for the clearance tag, followed by addClearanceAdapter on the UI thread.
        query = StoreFrontQuery.getAllProductsUsingTag("clearance");
        PicassoTools.clearCache(mContext);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            clearance_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            if (graphResponse instanceof GraphCallResult.Success) {
                productEdges_all.addAll(((GraphCallResult.Success<Storefront.QueryRoot>) graphResponse).getResponse().getData().getShop().getProducts().getEdges());
                for (int i = 0; i < productEdges_all.size(); i++) {
                    products_all.add(productEdges_all.get(i).getNode());
                }
                if (products_all.size() > 0) {
                    for (int j = 0; j < products_all.size(); j++) {
                        homeProductModel = new HomeProductModel();
                        if (products_all.get(j).getId() == null) {
                            homeProductModel.setProductID(nullID);
                        } else {
                            homeProductModel.setProductID(products_all.get(j).getId());
                        }
                        if (products_all.get(j).getTitle() != null) {
                            homeProductModel.setTitle(products_all.get(j).getTitle());
                        } else {
                            homeProductModel.setTitle(getResources().getString(R.string.na));
                        }
                        if (products_all.get(j).getImages().getEdges().size() == 0) {
                            homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                        } else {
                            homeProductModel.setPictureUrl(products_all.get(j).getImages().getEdges().get(0).getNode().getTransformedSrc());
                        }
                        if (products_all.get(j).getVariants() == null) {
                            homeProductModel.setProductPrice("0.0");
                        } else {
                            if (products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice() == null) {
                                homeProductModel.setProductPrice("0.0");
                            } else {
                                homeProductModel.setProductPrice(products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }
                        }
                        clearance_all.add(homeProductModel);
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearanceCount = clearance_all.size();
                        // Add Adapter
                        addClearanceAdapter();
                    }
                });
            }
            return null;
        });
    }

    public void addClearanceAdapter() {
        // Clearance checks latest, popular and trending in that order before using its own
        // section. A moved list marks the section taken even when empty. For example, clearance
        // with 0 items moved into the trending section sets trendingCount to 1 without making it
        // visible, so summer then looks at the clearance section.
        if (latestCount == 0) {
            if (clearance_all.size() > 0) {
                latestLay.setVisibility(View.VISIBLE);
            }
            clearanceAdapter = new HomeGlobalProductAdapter(mActivity, clearance_all);
            latestArrivalRecycler.setAdapter(clearanceAdapter);
            clearanceAdapter.notifyDataSetChanged();
            latestCount = 1;
            clearanceCount = 0;
            latestArrivalTv.setText("Clearance");
        } else if (popularCount == 0) {
            if (clearance_all.size() > 0) {
                popularLay.setVisibility(View.VISIBLE);
            }
            clearanceAdapter = new HomeGlobalProductAdapter(mActivity, clearance_all);
            popularRecycler.setAdapter(clearanceAdapter);
            clearanceAdapter.notifyDataSetChanged();
            popularCount = 1;
            clearanceCount = 0;
            popularTv.setText("Clearance");
        } else if (trendingCount == 0) {
            if (clearance_all.size() > 0) {
                trendingLay.setVisibility(View.VISIBLE);
            }
            clearanceAdapter = new HomeGlobalProductAdapter(mActivity, clearance_all);
            trendingRecycler.setAdapter(clearanceAdapter);
            clearanceAdapter.notifyDataSetChanged();
            trendingCount = 1;
            clearanceCount = 0;
            trendingTv.setText("Clearance");
        } else {
            if (clearance_all.size() > 0) {
                clearanceLay.setVisibility(View.VISIBLE);
            }
            clearanceTv.setText("Clearance");
            clearanceAdapter = new HomeGlobalProductAdapter(mActivity, clearance_all);
            clearanceRecycler.setAdapter(clearanceAdapter);
            clearanceAdapter.notifyDataSetChanged();
        }
        clearanceAdapter.onItemClicked(new HomeGlobalProductAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productId) {
                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(mContext, mActivity, productId);
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                productDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = productDetailsDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        });
        // Summer Tag
        getSummerItems();
    }

    public void getSummerItems() {
        // Summer uses getBannerSlider with two tags, summer and summersale, rather than the
        // single-tag query. Its See all entry passes both tags with tagType 2.
        query = StoreFrontQuery.getBannerSlider("summer", "summersale");
        PicassoTools.clearCache(mContext);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            summer_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            if (graphResponse instanceof GraphCallResult.Success) {
                productEdges_all.addAll(((GraphCallResult.Success<Storefront.QueryRoot>) graphResponse).getResponse().getData().getShop().getProducts().getEdges());
                for (int i = 0; i < productEdges_all.size(); i++) {
                    products_all.add(productEdges_all.get(i).getNode());
                }
                if (products_all.size() > 0) {
                    for (int j = 0; j < products_all.size(); j++) {
                        homeProductModel = new HomeProductModel();
                        if (products_all.get(j).getId() == null) {
                            homeProductModel.setProductID(nullID);
                        } else {
                            homeProductModel.setProductID(products_all.get(j).getId());
                        }
                        if (products_all.get(j).getTitle() != null) {
                            homeProductModel.setTitle(products_all.get(j).getTitle());
                        } else {
                            homeProductModel.setTitle(getResources().getString(R.string.na));
                        }
                        if (products_all.get(j).getImages().getEdges().size() == 0) {
                            homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                        } else {
                            homeProductModel.setPictureUrl(products_all.get(j).getImages().getEdges().get(0).getNode().getTransformedSrc());
                        }
                        if (products_all.get(j).getVariants() == null) {
                            homeProductModel.setProductPrice("0.0");
                        } else {
                            if (products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice() == null) {
                                homeProductModel.setProductPrice("0.0");
                            } else {
                                homeProductModel.setProductPrice(products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }
                        }
                        summer_all.add(homeProductModel);
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        summerCount = summer_all.size();
                        // Add Adapter
                        addSummerAdapter();
                    }
                });
            }
            return null;
        });
    }

    public void addSummerAdapter() {
        // Summer scans four sections, from latest to clearance, before using its own. The title
        // Summer Sale/Summer is the key that navigateViewAll matches, wherever the group lands.
        if (latestCount == 0) {
            if (summer_all.size() > 0) {
                latestLay.setVisibility(View.VISIBLE);
            }
            summerAdapter = new HomeGlobalProductAdapter(mActivity, summer_all);
            latestArrivalRecycler.setAdapter(summerAdapter);
            summerAdapter.notifyDataSetChanged();
            latestCount = 1;
            summerCount = 0;
            latestArrivalTv.setText("Summer Sale/Summer");
        } else if (popularCount == 0) {
            if (summer_all.size() > 0) {
                popularLay.setVisibility(View.VISIBLE);
            }
            summerAdapter = new HomeGlobalProductAdapter(mActivity, summer_all);
            popularRecycler.setAdapter(summerAdapter);
            summerAdapter.notifyDataSetChanged();
            popularCount = 1;
            summerCount = 0;
            popularTv.setText("Summer Sale/Summer");
        } else if (trendingCount == 0) {
            if (summer_all.size() > 0) {
                trendingLay.setVisibility(View.VISIBLE);
            }
            summerAdapter = new HomeGlobalProductAdapter(mActivity, summer_all);
            trendingRecycler.setAdapter(summerAdapter);
            summerAdapter.notifyDataSetChanged();
            trendingCount = 1;
            summerCount = 0;
            trendingTv.setText("Summer Sale/Summer");
        } else if (clearanceCount == 0) {
            if (summer_all.size() > 0) {
                clearanceLay.setVisibility(View.VISIBLE);
            }
            summerAdapter = new HomeGlobalProductAdapter(mActivity, summer_all);
            clearanceRecycler.setAdapter(summerAdapter);
            summerAdapter.notifyDataSetChanged();
            clearanceCount = 1;
            summerCount = 0;
            clearanceTv.setText("Summer Sale/Summer");
        } else {
            if (summer_all.size() > 0) {
                summerLay.setVisibility(View.VISIBLE);
            }
            summerTv.setText("Summer Sale/Summer");
            summerAdapter = new HomeGlobalProductAdapter(mActivity, summer_all);
            summerRecycler.setAdapter(summerAdapter);
            summerAdapter.notifyDataSetChanged();
        }
        summerAdapter.onItemClicked(new HomeGlobalProductAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productId) {
                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(mContext, mActivity, productId);
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                productDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = productDetailsDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        });
        // Winter Tag
        getWinterItems();
    }

    public void getWinterItems() {
        // Winter is queried with the two tags winter and wintersale through the same method as
        // summer.
        query = StoreFrontQuery.getBannerSlider("winter", "wintersale");
        PicassoTools.clearCache(mContext);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            winter_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            if (graphResponse instanceof GraphCallResult.Success) {
                productEdges_all.addAll(((GraphCallResult.Success<Storefront.QueryRoot>) graphResponse).getResponse().getData().getShop().getProducts().getEdges());
                for (int i = 0; i < productEdges_all.size(); i++) {
                    products_all.add(productEdges_all.get(i).getNode());
                }
                if (products_all.size() > 0) {
                    for (int j = 0; j < products_all.size(); j++) {
                        homeProductModel = new HomeProductModel();
                        if (products_all.get(j).getId() == null) {
                            homeProductModel.setProductID(nullID);
                        } else {
                            homeProductModel.setProductID(products_all.get(j).getId());
                        }
                        if (products_all.get(j).getTitle() != null) {
                            homeProductModel.setTitle(products_all.get(j).getTitle());
                        } else {
                            homeProductModel.setTitle(getResources().getString(R.string.na));
                        }
                        if (products_all.get(j).getImages().getEdges().size() == 0) {
                            homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                        } else {
                            homeProductModel.setPictureUrl(products_all.get(j).getImages().getEdges().get(0).getNode().getTransformedSrc());
                        }
                        if (products_all.get(j).getVariants() == null) {
                            homeProductModel.setProductPrice("0.0");
                        } else {
                            if (products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice() == null) {
                                homeProductModel.setProductPrice("0.0");
                            } else {
                                homeProductModel.setProductPrice(products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }
                        }
                        winter_all.add(homeProductModel);
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void run() {
                        winterCount = winter_all.size();
                        // Add Adapter
                        addWinterAdapter();
                    }
                });
            }
            return null;
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void addWinterAdapter() {
        if (latestCount == 0) {
            if (winter_all.size() > 0) {
                latestLay.setVisibility(View.VISIBLE);
            }
            winterAdapter = new HomeGlobalProductAdapter(mActivity, winter_all);
            latestArrivalRecycler.setAdapter(winterAdapter);
            winterAdapter.notifyDataSetChanged();
            latestCount = 1;
            winterCount = 0;
            latestArrivalTv.setText("Winter Sale/Winter");
        } else if (popularCount == 0) {
            if (winter_all.size() > 0) {
                popularLay.setVisibility(View.VISIBLE);
            }
            winterAdapter = new HomeGlobalProductAdapter(mActivity, winter_all);
            popularRecycler.setAdapter(winterAdapter);
            winterAdapter.notifyDataSetChanged();
            popularCount = 1;
            winterCount = 0;
            popularTv.setText("Winter Sale/Winter");
        } else if (trendingCount == 0) {
            if (winter_all.size() > 0) {
                trendingLay.setVisibility(View.VISIBLE);
            }
            winterAdapter = new HomeGlobalProductAdapter(mActivity, winter_all);
            trendingRecycler.setAdapter(winterAdapter);
            winterAdapter.notifyDataSetChanged();
            trendingCount = 1;
            winterCount = 0;
            trendingTv.setText("Winter Sale/Winter");
        } else if (clearanceCount == 0) {
            if (winter_all.size() > 0) {
                clearanceLay.setVisibility(View.VISIBLE);
            }
            winterAdapter = new HomeGlobalProductAdapter(mActivity, winter_all);
            clearanceRecycler.setAdapter(winterAdapter);
            winterAdapter.notifyDataSetChanged();
            clearanceCount = 1;
            winterCount = 0;
            clearanceTv.setText("Winter Sale/Winter");
        } else if (summerCount == 0) {
            if (winter_all.size() > 0) {
                summerLay.setVisibility(View.VISIBLE);
            }
            winterAdapter = new HomeGlobalProductAdapter(mActivity, winter_all);
            summerRecycler.setAdapter(winterAdapter);
            winterAdapter.notifyDataSetChanged();
            summerCount = 1;
            winterCount = 0;
            summerTv.setText("Winter Sale/Winter");
        } else {
            if (winter_all.size() > 0) {
                winterLay.setVisibility(View.VISIBLE);
            }
            winterTv.setText("Winter Sale/Winter");
            winterAdapter = new HomeGlobalProductAdapter(mActivity, winter_all);
            winterRecycler.setAdapter(winterAdapter);
            winterAdapter.notifyDataSetChanged();
        }
        winterAdapter.onItemClicked(new HomeGlobalProductAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productId) {
                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(mContext, mActivity, productId);
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                productDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = productDetailsDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        });
        // Favorites Tag
        getFavoritesItems();
        Linkify.addLinks(homeDescriptionTv, Linkify.ALL);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The list indent scales with screen density. At density 2.0 it is 10 × 2.0 = 20 px.
        homeDescriptionTv.setListIndentPx(10 * displayMetrics.density);
        // LinkMovementMethod together with setClickable lets link spans in the description respond
        // to taps instead of being inert text.
        homeDescriptionTv.setMovementMethod(LinkMovementMethod.getInstance());
        homeDescriptionTv.setClickable(true);
        // The description markup is built into this method. Its img tags are resolved through an
        // HtmlHttpImageGetter bound to the same view.
        homeDescriptionTv.setHtml("<div class=\"is-section is-section-100 is-boxed-layout is-box\" style=\"text-align: center;\"></div>\n" +
                "<div class=\"is-section is-section-100 is-boxed-layout is-box\" style=\"text-align: center;\">\n" +
                "<div class=\"is-boxes\">\n" +
                "<div class=\"is-overlay\">\n" +
                "<div class=\"is-overlay-bg is-scale-animated\" style=\"background-image: url('https://assets.example/home/overlay-background.jpg'); display: block;\"></div>\n" +
                "<div class=\"is-overlay-color is-overlay-with-opacity\" style=\"display: block; opacity: 0.25;\"></div>\n" +
                "<div class=\"is-overlay-content\"></div>\n" +
                "</div>\n" +
                "<div class=\"is-box-centered is-opacity-95\">\n" +
                "<div class=\"is-container is-builder is-content-1100 container\" id=\"contentarea7Jaxn\">\n" +
                "<div class=\"sse-row sse-clearfix\">\n" +
                "<div class=\"sse-column sse-full\">\n" +
                "<div class=\"display\">\n" +
                "<h1 style=\"margin: 0.2em 0;\"></h1>\n" +
                "<h1 style=\"margin: 0.2em 0;\"></h1>\n" +
                "<h1 style=\"margin: 0.2em 0;\"></h1>\n" +
                "<h1 style=\"margin: 0.2em 0;\"><img src=\"https://assets.example/home/ingredients-banner.png\" alt=\"INGREDIENTS\" width=\"1539\" height=\"577\" /></h1>\n" +
                "</div>\n" +
                "<p>WATER, SUGAR, MALTODEXTRIN, FOOD ACID (330, 331), STABILISERS (415, 466), NATURAL FLAVOURS, VITAMIN C, TURMERIC ROOT EXTRACT, SODIUM CHLORIDE, CURCUMIN, VITAMINS (B3, B6, B2, B1), SWEETENERS (950, 955), PRESERVATIVE (202).</p>\n" +
                "<p><img src=\"https://assets.example/home/nutrition-table.png\" alt=\"NUTRITION PANEL\" style=\"display: block; margin-left: auto; margin-right: auto;\" /></p>\n" +
                "</div>\n" +
                "</div>\n" +
                "</div>\n" +
                "</div>\n" +
                "</div>\n" +
                "</div>", new HtmlHttpImageGetter(homeDescriptionTv));
        // Link text in the description uses colorPrimaryDark from the app resources.
        homeDescriptionTv.setLinkTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        // Main View visibilatiy
        dataProgress.setVisibility(View.GONE);
        bottomLay.setVisibility(View.VISIBLE);
        // Check Expire Date
        checkExpireDate();
    }

    /**
     * Same mapping for the favorites tag. This request is started only from addWinterAdapter and
     * is the last tag in the chain.
     */
    public void getFavoritesItems() {
        query = StoreFrontQuery.getAllProductsUsingTag("favorites");
        PicassoTools.clearCache(mContext);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            favorites_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            if (graphResponse instanceof GraphCallResult.Success) {
                productEdges_all.addAll(((GraphCallResult.Success<Storefront.QueryRoot>) graphResponse).getResponse().getData().getShop().getProducts().getEdges());
                for (int i = 0; i < productEdges_all.size(); i++) {
                    products_all.add(productEdges_all.get(i).getNode());
                }
                if (products_all.size() > 0) {
                    for (int j = 0; j < products_all.size(); j++) {
                        homeProductModel = new HomeProductModel();
                        products_all.get(j).getTags().toString();
                        if (products_all.get(j).getId() == null) {
                            homeProductModel.setProductID(nullID);
                        } else {
                            homeProductModel.setProductID(products_all.get(j).getId());
                        }
                        if (products_all.get(j).getTitle() != null) {
                            homeProductModel.setTitle(products_all.get(j).getTitle());
                        } else {
                            homeProductModel.setTitle(getResources().getString(R.string.na));
                        }
                        if (products_all.get(j).getImages().getEdges().size() == 0) {
                            homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                        } else {
                            homeProductModel.setPictureUrl(products_all.get(j).getImages().getEdges().get(0).getNode().getTransformedSrc());
                        }
                        if (products_all.get(j).getVariants() == null) {
                            homeProductModel.setProductPrice("0.0");
                        } else {
                            if (products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice() == null) {
                                homeProductModel.setProductPrice("0.0");
                            } else {
                                homeProductModel.setProductPrice(products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice().toString());
                            }
                        }
                        favorites_all.add(homeProductModel);
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        favoritesCount = favorites_all.size();
                        // Add Adapter
                        addFavoritesAdapter();
                    }
                });
            }
            return null;
        });
    }

    public void addFavoritesAdapter() {
        // Favorites scans six sections, from latest to winter, before using its own. Unlike the
        // earlier groups, its own count is not changed when it moves.
        if (latestCount == 0) {
            if (favorites_all.size() > 0) {
                latestLay.setVisibility(View.VISIBLE);
            }
            favoritesAdapter = new HomeGlobalProductAdapter(mActivity, favorites_all);
            latestArrivalRecycler.setAdapter(favoritesAdapter);
            favoritesAdapter.notifyDataSetChanged();
            latestCount = 1;
            latestArrivalTv.setText("Favorites");
        } else if (popularCount == 0) {
            if (favorites_all.size() > 0) {
                popularLay.setVisibility(View.VISIBLE);
            }
            favoritesAdapter = new HomeGlobalProductAdapter(mActivity, favorites_all);
            popularRecycler.setAdapter(favoritesAdapter);
            favoritesAdapter.notifyDataSetChanged();
            popularCount = 1;
            popularTv.setText("Favorites");
        } else if (trendingCount == 0) {
            if (favorites_all.size() > 0) {
                trendingLay.setVisibility(View.VISIBLE);
            }
            favoritesAdapter = new HomeGlobalProductAdapter(mActivity, favorites_all);
            trendingRecycler.setAdapter(favoritesAdapter);
            favoritesAdapter.notifyDataSetChanged();
            trendingCount = 1;
            trendingTv.setText("Favorites");
        } else if (clearanceCount == 0) {
            if (favorites_all.size() > 0) {
                clearanceLay.setVisibility(View.VISIBLE);
            }
            favoritesAdapter = new HomeGlobalProductAdapter(mActivity, favorites_all);
            clearanceRecycler.setAdapter(favoritesAdapter);
            favoritesAdapter.notifyDataSetChanged();
            clearanceCount = 1;
            clearanceTv.setText("Favorites");
        } else if (summerCount == 0) {
            if (favorites_all.size() > 0) {
                summerLay.setVisibility(View.VISIBLE);
            }
            favoritesAdapter = new HomeGlobalProductAdapter(mActivity, favorites_all);
            summerRecycler.setAdapter(favoritesAdapter);
            favoritesAdapter.notifyDataSetChanged();
            summerCount = 1;
            summerTv.setText("Favorites");
        } else if (winterCount == 0) {
            if (favorites_all.size() > 0) {
                winterLay.setVisibility(View.VISIBLE);
            }
            favoritesAdapter = new HomeGlobalProductAdapter(mActivity, favorites_all);
            winterRecycler.setAdapter(favoritesAdapter);
            favoritesAdapter.notifyDataSetChanged();
            winterCount = 1;
            winterTv.setText("Favorites");
        } else {
            // Only in this branch is favoritesLay used. The title is set before visibility
            // changes.
            favoritesTv.setText("Favorites");
            if (favorites_all.size() > 0) {
                favoritesLay.setVisibility(View.VISIBLE);
            }
            favoritesAdapter = new HomeGlobalProductAdapter(mActivity, favorites_all);
            favoritesRecycler.setAdapter(favoritesAdapter);
            favoritesAdapter.notifyDataSetChanged();
        }
        // noTagFoundLogic runs once favorites is placed, the first point in the chain where all
        // seven lists have been assigned.
        noTagFoundLogic();
        favoritesAdapter.onItemClicked(new HomeGlobalProductAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productId) {
                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(mContext, mActivity, productId);
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                productDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = productDetailsDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        });
    }

    public void noTagFoundLogic() {
        // The fallback group is requested only when all seven tag lists are empty, so a single
        // product in any group skips it. Every list must be non-null here, which the success-only
        // chain guarantees by this point.
        if (latestArrival_all.size() == 0 && popularProduct_all.size() == 0 && trending_all.size() == 0 && clearance_all.size() == 0
                && summer_all.size() == 0 && winter_all.size() == 0 && favorites_all.size() == 0) {
            getOtherItems();
        }
    }

    public void getOtherItems() {
        // Uses the getLatestArrivals query, whose result is read as collections. Products are
        // gathered from every collection in the order returned.
        query = StoreFrontQuery.getLatestArrivals();
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            other_all = new ArrayList<>();
            collectionEdges_all = new ArrayList<>();
            productEdges_all = new ArrayList<>();
            products_all = new ArrayList<>();
            if (graphResponse instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) graphResponse;
                // A response that reports errors is treated like a failure: nothing is posted and
                // the other section stays as it was.
                if (graphResponseR.getResponse().getHasErrors() == false) {
                    collectionEdges_all.addAll(graphResponseR.getResponse().getData().getShop().getCollections().getEdges());
                    for (int i = 0; i < collectionEdges_all.size(); i++) {
                        // A product found in more than one collection is added once per
                        // collection, since nothing filters duplicates.
                        productEdges_all.addAll(collectionEdges_all.get(i).getNode().getProducts().getEdges());
                    }
                    for (int i = 0; i < productEdges_all.size(); i++) {
                        products_all.add(productEdges_all.get(i).getNode());
                    }
                    // With no products, other_all stays empty, but addOtherAdapter still runs and
                    // shows the section.
                    if (productEdges_all.size() > 0) {
                        for (int j = 0; j < products_all.size(); j++) {
                            homeProductModel = new HomeProductModel();
                            if (products_all.get(j).getId() == null) {
                                homeProductModel.setProductID(nullID);
                            } else {
                                homeProductModel.setProductID(products_all.get(j).getId());
                            }
                            if (products_all.get(j).getTitle() != null) {
                                homeProductModel.setTitle(products_all.get(j).getTitle());
                            } else {
                                homeProductModel.setTitle(getResources().getString(R.string.na));
                            }
                            if (products_all.get(j).getImages().getEdges().size() == 0) {
                                homeProductModel.setPictureUrl(String.valueOf(R.drawable.no_image_available));
                            } else {
                                homeProductModel.setPictureUrl(products_all.get(j).getImages().getEdges().get(0).getNode().getTransformedSrc());
                            }
                            if (products_all.get(j).getVariants() == null) {
                                homeProductModel.setProductPrice("0.0");
                            } else {
                                if (products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice() == null) {
                                    homeProductModel.setProductPrice("0.0");
                                } else {
                                    homeProductModel.setProductPrice(products_all.get(j).getVariants().getEdges().get(0).getNode().getPrice().toString());
                                }
                            }
                            other_all.add(homeProductModel);
                        }
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Add Adapter
                            addOtherAdapter();
                        }
                    });
                }
            }
            return null;
        });
    }

    public void addOtherAdapter() {
        // The Other Product title is always set and the section always shown, even for an empty
        // list. The title is the key navigateViewAll matches.
        otherTv.setText("Other Product");
        otherLay.setVisibility(View.VISIBLE);
        otherAdapter = new HomeGlobalProductAdapter(mActivity, other_all);
        otherRecycler.setAdapter(otherAdapter);
        otherAdapter.notifyDataSetChanged();
        otherAdapter.onItemClicked(new HomeGlobalProductAdapter.itemClickedAction() {
            @Override
            public void getProductDetails(int position, ID productId) {
                ProductDetailsDialog productDetailsDialog = new ProductDetailsDialog(mContext, mActivity, productId);
                productDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                productDetailsDialog.setCanceledOnTouchOutside(true);
                productDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                productDetailsDialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = productDetailsDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        });
    }

    /**
     * Called from network callbacks, so the short toast is created through runOnUiThread rather
     * than on the calling thread.
     */
    private void showMessageUP(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void navigateChild(Fragment fragment, boolean addToBackStack) {
        // Replaces the host container in the activity's fragment manager. The back stack entry
        // lets back return to home only when addToBackStack is true.
        FragmentTransaction fragmentTransaction = getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emptyHomeFrame_ids, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // commit schedules the replacement to run on the main thread later rather than
        // immediately. Committing after the activity has saved its state throws
        // IllegalStateException.
        fragmentTransaction.commit();
    }

    /**
     * Turns a Unicode code point into text through Character.toChars. For example, 65 gives A, and
     * a code point above 0xFFFF gives a two-char surrogate pair. An invalid code point throws
     * IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    public void navigateViewAll(String whichViewAll) {
        // Maps a section title to a ViewAllFragment with tag arguments and pushes it with a back
        // stack entry. A title matching no case does nothing, so titles set elsewhere must equal
        // these strings exactly.
        switch (whichViewAll) {
            case "Latest Arrival":
                mFragment = new ViewAllFragment();
                Bundle bundleL = new Bundle();
                // tagType 1 means one tag in tagNameFirst with tagNameSecond empty. Summer and
                // winter use tagType 2 with both tag names filled.
                bundleL.putInt("tagType", 1);
                bundleL.putString("productType", whichViewAll);
                bundleL.putString("tagNameFirst", "newarrivals");
                bundleL.putString("tagNameSecond", "");
                mFragment.setArguments(bundleL);
                navigateChild(mFragment, true);
                break;
            case "Most Popular":
                mFragment = new ViewAllFragment();
                Bundle bundleP = new Bundle();
                bundleP.putInt("tagType", 1);
                bundleP.putString("productType", whichViewAll);
                bundleP.putString("tagNameFirst", "popular");
                bundleP.putString("tagNameSecond", "");
                mFragment.setArguments(bundleP);
                navigateChild(mFragment, true);
                break;
            case "Trending":
                mFragment = new ViewAllFragment();
                Bundle bundleT = new Bundle();
                bundleT.putInt("tagType", 1);
                bundleT.putString("productType", whichViewAll);
                bundleT.putString("tagNameFirst", "trending");
                bundleT.putString("tagNameSecond", "");
                mFragment.setArguments(bundleT);
                navigateChild(mFragment, true);
                break;
            case "Clearance":
                mFragment = new ViewAllFragment();
                Bundle bundleC = new Bundle();
                bundleC.putInt("tagType", 1);
                bundleC.putString("productType", whichViewAll);
                bundleC.putString("tagNameFirst", "clearance");
                bundleC.putString("tagNameSecond", "");
                mFragment.setArguments(bundleC);
                navigateChild(mFragment, true);
                break;
            case "Summer Sale/Summer":
                mFragment = new ViewAllFragment();
                Bundle bundleS = new Bundle();
                bundleS.putInt("tagType", 2);
                bundleS.putString("productType", whichViewAll);
                bundleS.putString("tagNameFirst", "summer");
                bundleS.putString("tagNameSecond", "summersale");
                mFragment.setArguments(bundleS);
                navigateChild(mFragment, true);
                break;
            case "Winter Sale/Winter":
                mFragment = new ViewAllFragment();
                Bundle bundleW = new Bundle();
                bundleW.putInt("tagType", 2);
                bundleW.putString("productType", whichViewAll);
                bundleW.putString("tagNameFirst", "winter");
                bundleW.putString("tagNameSecond", "wintersale");
                mFragment.setArguments(bundleW);
                navigateChild(mFragment, true);
                break;
            case "Favorites":
                mFragment = new ViewAllFragment();
                Bundle bundleF = new Bundle();
                bundleF.putInt("tagType", 1);
                bundleF.putString("productType", whichViewAll);
                bundleF.putString("tagNameFirst", "favorites");
                bundleF.putString("tagNameSecond", "");
                mFragment.setArguments(bundleF);
                navigateChild(mFragment, true);
                break;
            // The Other Product listing opens the newarrivals tag, not the collections query that
            // filled the fallback section.
            case "Other Product":
                mFragment = new ViewAllFragment();
                Bundle bundleO = new Bundle();
                bundleO.putInt("tagType", 1);
                bundleO.putString("productType", whichViewAll);
                bundleO.putString("tagNameFirst", "newarrivals");
                bundleO.putString("tagNameSecond", "");
                mFragment.setArguments(bundleO);
                navigateChild(mFragment, true);
                break;
        }
    }

    public void checkExpireDate(){
        // One-shot check: the flag is cleared before anything else, so the dialog is considered at
        // most once per time MyApp.checkExpireDate is set, even after a refresh.
        if (MyApp.checkExpireDate){
            MyApp.checkExpireDate=false;
            // The expiry dialog is shown only when UiUtil.getAppClosingDate returns zero or less;
            // a positive value shows nothing.
            if (UiUtil.getAppClosingDate() <= 0){
                AppExpireDateDialog forgotDialog = new AppExpireDateDialog(mContext, mActivity);
                forgotDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                forgotDialog.setCanceledOnTouchOutside(true);
                // setCancelable(false) runs after setCanceledOnTouchOutside(true) and wins, so
                // neither back nor an outside touch cancels this dialog. The close button is the
                // way out shown here.
                forgotDialog.setCancelable(false);
                forgotDialog.getWindow().setGravity(Gravity.CENTER);
                forgotDialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                Window window = forgotDialog.getWindow();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Unlike the product dialog, this one fills the width but wraps its height and is
                // centred.
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
    }
    /**
     * Inner dialog shown by checkExpireDate. It holds the activity so that its close button can
     * end the app's task rather than just closing itself.
     */
    public class AppExpireDateDialog extends Dialog{
        private Activity dActivity;
        private Button closeBtn;
        /**
         * The activity is stored separately from the context because closing needs activity-only
         * calls.
         */
        public AppExpireDateDialog(@NonNull Context context,Activity activity) {
            super(context);
            this.dActivity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Content and the close button are bound in onCreate, which Dialog runs before
            // onStart, so closeBtn is set when the listener is attached.
            setContentView(R.layout.app_expire_date_dialog);
            closeBtn = findViewById(R.id.closeBtn_ids);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // The listener is attached each time the dialog starts, replacing any earlier one.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // After dismissing, finishAndRemoveTask ends the task and removes it from
                    // recents, and finishAffinity finishes this activity and the activities below
                    // it with the same affinity.
                    dActivity.finishAndRemoveTask();
                    dActivity.finishAffinity();
                }
            });
        }
    }
}
