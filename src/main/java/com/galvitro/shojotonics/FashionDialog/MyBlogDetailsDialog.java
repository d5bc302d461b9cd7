/*
 * Shows one blog article full-screen. onStart sets up the comment list and calls getMyBlogDetails,
 * which fetches the article by its ID through the Storefront GraphQL client. The asynchronous
 * callback copies each comment into a MyBlogCommentModel for BlogCommentAdapter. It also fills in
 * the title, author, HTML body and header image. All view updates are posted to the activity's UI
 * thread, directly or through addAdapter and showMsg.
 */
package com.galvitro.shojotonics.FashionDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.galvitro.shojotonics.HtmlSmartTextView.HtmlHttpImageGetter;
import com.galvitro.shojotonics.HtmlSmartTextView.HtmlTextView;
import com.galvitro.shojotonics.MyBlog.Adapter.BlogCommentAdapter;
import com.galvitro.shojotonics.MyBlog.Model.MyBlogCommentModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;

import java.util.ArrayList;

public class MyBlogDetailsDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    Activity mActivity;

    ImageView blogPic;
    TextView blogTitleTv,authorTv;
    HtmlTextView blogDescriptionTv;
    DottedArcProgress progress;
    private RecyclerView articleCommentRecycler;
    /**
     * Raw comment edges from the response; this list and the model list below are both recreated
     * at the start of each callback.
     */
    private ArrayList<Storefront.CommentEdge> commentEdges_all;
    private ArrayList<MyBlogCommentModel> myBlogCommentModels_all;
    private MyBlogCommentModel myBlogCommentModel;
    private BlogCommentAdapter blogCommentAdapter;
    private ImageView backMeDialog;
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    private Storefront.QueryRootQuery query;
    private ID blogID;

    public MyBlogDetailsDialog(Context mContext, Activity mActivity, ID blogID) {
        super(mContext, R.style.full_screen_dialog);
        this.mContext=mContext;
        this.mActivity=mActivity;
        this.blogID=blogID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_blog_details_dialog);

        backMeDialog=findViewById(R.id.backMeDialog_ids);
        blogPic=findViewById(R.id.blogPic_ids);
        progress=findViewById(R.id.progress_ids);
        blogTitleTv=findViewById(R.id.blogTitleTv_ids);
        authorTv=findViewById(R.id.authorTv_ids);
        blogDescriptionTv=findViewById(R.id.blogDescriptionTv_ids);
        articleCommentRecycler=findViewById(R.id.articleCommentRecycler_ids);
    }

    @Override
    protected void onStart() {
        super.onStart();

        backMeDialog.setOnClickListener(this);
        // A vertical linear layout is used for the comment list; setHasFixedSize tells the
        // RecyclerView that adapter changes don't change its own size.
        articleCommentRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        articleCommentRecycler.setHasFixedSize(true);
        // Inter-word justification exists only from API 26 (Android O), so older devices keep the
        // default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            blogDescriptionTv.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        // Runs on every start, so reopening the dialog fetches the article again.
        getMyBlogDetails();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backMeDialog_ids:
                dismiss();
                break;
        }
    }

    public void getMyBlogDetails(){
        query = StoreFrontQuery.getMyBlogDetailsUsingID(blogID);
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse -> {
            // Fresh lists per response, so a repeated fetch replaces the comments instead of
            // appending to them.
            myBlogCommentModels_all = new ArrayList<>();
            commentEdges_all = new ArrayList<>();
            if(graphResponse instanceof GraphCallResult.Success) {
                graphResponseR = (GraphCallResult.Success) graphResponse;
                if(!graphResponseR.getResponse().getHasErrors()) {
                    Storefront.QueryRoot queryRoot = graphResponseR.getResponse().getData();

                    // The node for the requested ID is cast to Article, so the ID passed to the
                    // constructor has to refer to an article.
                    Storefront.Article article = (Storefront.Article) queryRoot.getNode();
                    final String title=article.getTitle();
                    final String authorName=article.getAuthor().getName();
                    final String contentHtml=article.getContentHtml();
                    // A missing image becomes a null path for Picasso instead of calling
                    // getTransformedSrc on null.
                    final String blogImageStr=article.getImage() == null ? null : article.getImage().getTransformedSrc();
                    commentEdges_all.addAll(article.getComments().getEdges());
                    // The adapter is only set when there is at least one comment. With zero
                    // comments, addAdapter is not called and the recycler gets no new adapter.
                    if(commentEdges_all.size()>0){
                        // Copies each comment's plain content, HTML content, author name and
                        // author email into its own model object, in response order.
                        for (int i = 0; i < commentEdges_all.size(); i++) {
                            myBlogCommentModel =new MyBlogCommentModel();
                            myBlogCommentModel.setContent(commentEdges_all.get(i).getNode().getContent());
                            myBlogCommentModel.setContentHtml(commentEdges_all.get(i).getNode().getContentHtml());
                            myBlogCommentModel.setAuthorName(commentEdges_all.get(i).getNode().getAuthor().getName());
                            myBlogCommentModel.setAuthorEmail(commentEdges_all.get(i).getNode().getAuthor().getEmail());
                            myBlogCommentModels_all.add(myBlogCommentModel);
                        }
                        addAdapter();
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            blogTitleTv.setText(title);
                            Linkify.addLinks(blogDescriptionTv, Linkify.ALL);
                            DisplayMetrics metrics = new DisplayMetrics();
                            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            // The indent is 10 multiplied by the screen density. At density 2.0
                            // that is 20 px.
                            blogDescriptionTv.setListIndentPx(10 * metrics.density);
                            // LinkMovementMethod together with setClickable lets taps on links in
                            // the rendered body open them.
                            blogDescriptionTv.setMovementMethod(LinkMovementMethod.getInstance());
                            blogDescriptionTv.setClickable(true);
                            blogDescriptionTv.setHtml(contentHtml,
                                    new HtmlHttpImageGetter(blogDescriptionTv));
                            blogDescriptionTv.setLinkTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                            authorTv.setText(authorName);
                            // The progress view is hidden once the header image loads and stays
                            // visible if loading fails.
                            Picasso.get().load(blogImageStr).into(blogPic, new Callback() {
                                @Override
                                public void onSuccess() {
                                    progress.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    progress.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });

                } else {
                    // GraphQL-level errors are shown with the response's formatted message.
                    showMsg(graphResponseR.getResponse().getFormattedErrorMessage());
                }
            } else {
                // A Failure result gets a fixed message rather than the error's own text.
                showMsg("Something went wrong!");
            }
            return null;
        });
    }

    /**
     * Builds a new adapter over myBlogCommentModels_all on the UI thread. It is called from the
     * network callback after that list has been filled.
     */
    public void addAdapter() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                blogCommentAdapter=new BlogCommentAdapter(mActivity,myBlogCommentModels_all);
                articleCommentRecycler.setAdapter(blogCommentAdapter);
                blogCommentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Toasts are posted through runOnUiThread because the callers here run inside network
     * callbacks.
     */
    public void showMsg(String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
