/*
 * Fetches blog articles with a Storefront GraphQL query and shows them as a vertical list, opening
 * a detail dialog for the tapped article. onStart calls getMyBlogList, whose callback turns each
 * article edge into a MyBlogModel and then posts addAdapterValue to the UI thread; there a new
 * MyBlogAdapter is built and its tap callback opens MyBlogDetailsDialog for the tapped article ID.
 * Query errors and failed calls are reported through showMessageUP as a short toast. The views
 * bound in onCreateView and the activity kept by onAttach are both used inside the network
 * callback.
 */
package com.galvitro.shojotonics.MyBlog.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.FashionDialog.MyBlogDetailsDialog;
import com.galvitro.shojotonics.MyBlog.Adapter.MyBlogAdapter;
import com.galvitro.shojotonics.MyBlog.Model.MyBlogModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;

import java.util.ArrayList;

public class MyBlogFragment extends Fragment implements View.OnClickListener {


    /**
     * Set by the two onAttach overrides; the context feeds the layout manager, toasts and the
     * dialog, and the activity is used for runOnUiThread and back navigation.
     */
    private Context mContext;
    private Activity mActivity;

    private View blogView;
    private ImageView backMeIcon;
    private TextView toolBarTitleTv;
    private RecyclerView myBlogRecycler;
    private HomeProgress dataProgress;

    /**
     * Reassigned to a new instance for each article in the response loop, so it only ever holds
     * the last article built.
     */
    private MyBlogModel myBlogModel;
    /**
     * Replaced with a new list at the start of every response, so each load rebuilds the whole
     * list rather than appending.
     */
    private ArrayList<MyBlogModel> myBlogModels_all;

    private Storefront.QueryRootQuery query;
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    private MyBlogAdapter myBlogAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        blogView = inflater.inflate(R.layout.my_blog_fragment_design, container, false);

        backMeIcon = blogView.findViewById(R.id.backMeIcon_ids);
        toolBarTitleTv = blogView.findViewById(R.id.toolBarTitleTvBack_ids);
        myBlogRecycler = blogView.findViewById(R.id.myBlogRecycler_ids);
        dataProgress = blogView.findViewById(R.id.dataProgress_ids);


        // Sets the shared MyApp.isExit flag each time this fragment's view is created.
        MyApp.isExit = true;

        return blogView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolBarTitleTv.setText("More Posts");
        backMeIcon.setOnClickListener(this);
        // Only the layout manager is set here; the adapter is attached later, once the query has
        // returned data.
        myBlogRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        myBlogRecycler.setHasFixedSize(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this fragment sends the query again and replaces
        // the adapter with fresh data.
        getMyBlogList();
    }

    public void getMyBlogList() {
        query = StoreFrontQuery.getMyBlogNew();
        // UI work is posted to the main thread with runOnUiThread. A failed request hides the
        // progress view and shows its error.
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(response -> {
            myBlogModels_all = new ArrayList<>();
            if (response instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success) response;
                // A Success result can still carry GraphQL errors; in that case no list is shown
                // and the formatted error text is toasted instead.
                if (!graphResponseR.getResponse().getHasErrors()) {
                    for (Storefront.ArticleEdge articleEdge : graphResponseR.getResponse().getData().getArticles().getEdges()) {
                        myBlogModel=new MyBlogModel();
                        myBlogModel.setBlogID(articleEdge.getNode().getId());
                        myBlogModel.setTitle(articleEdge.getNode().getTitle());
                        myBlogModel.setContent(articleEdge.getNode().getContent());
                        // Each article is expected to carry an author here. One without an image
                        // keeps no picture URL, so its row shows the placeholder.
                        if (articleEdge.getNode().getImage() != null) {
                            myBlogModel.setPicUrl(articleEdge.getNode().getImage().getTransformedSrc());
                        }
                        myBlogModel.setAuthor(articleEdge.getNode().getAuthor().getName());
                        myBlogModels_all.add(myBlogModel);
                    }

                    // The models are built on the callback's thread, but adapter and view changes
                    // must run on the main thread, hence the post.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addAdapterValue();
                        }
                    });
                } else {
                    // showMessageUP posts its own toast to the UI thread, so it can be called
                    // straight from the callback.
                    showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataProgress.setVisibility(View.GONE);
                    }
                });
                showMessageUP(((GraphCallResult.Failure) response).getError().getMessage());
            }
            return null;
        });
    }

    /**
     * Hides the progress view, shows the list and attaches a brand-new adapter over
     * myBlogModels_all each time it is called.
     */
    public void addAdapterValue() {
        dataProgress.setVisibility(View.GONE);
        myBlogRecycler.setVisibility(View.VISIBLE);
        myBlogAdapter = new MyBlogAdapter(mActivity,myBlogModels_all);
        myBlogRecycler.setAdapter(myBlogAdapter);
        myBlogAdapter.notifyDataSetChanged();

        // The callback is attached after the adapter is built, so a new adapter from a later load
        // gets its own listener here.
        myBlogAdapter.onBlogClicked(new MyBlogAdapter.onItemClickedInterface() {
            @Override
            public void seeBlogDetails(ID blogID) {
                MyBlogDetailsDialog myBlogDetailsDialog =new MyBlogDetailsDialog(mContext, mActivity, blogID);
                // Animation, outside-tap cancel and bottom gravity are set on the dialog window
                // before show.
                myBlogDetailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                myBlogDetailsDialog.setCanceledOnTouchOutside(true);
                myBlogDetailsDialog.getWindow().setGravity(Gravity.BOTTOM);
                myBlogDetailsDialog.show();

                // The new params copy the window's current attributes, so the animation and
                // gravity set above are kept and only width and height are changed.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = myBlogDetailsDialog.getWindow();
                lp.copyFrom(window.getAttributes());


                // This makes the dialog take up the full width and height
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        });


    }





    @Override
    public void onClick(View view) {
        // Only the back icon registers this fragment as its click listener, so this is the single
        // case handled.
        if (view.getId() == R.id.backMeIcon_ids) {
            mActivity.onBackPressed();
        }
    }

    /**
     * Wraps the toast in runOnUiThread so callers on the network callback thread can report errors
     * without switching threads themselves.
     */
    private void showMessageUP(String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
