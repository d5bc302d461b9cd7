/*
 * Binds blog articles to RecyclerView rows that show the title, the author and a picture loaded by
 * Picasso with a placeholder. Each row view is its own click listener. A click looks up the
 * article at the row's current adapter position and passes its ID to the callback registered
 * through onBlogClicked, which must be set before any row is tapped.
 */
package com.galvitro.shojotonics.MyBlog.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shopify.graphql.support.ID;
import com.squareup.picasso.Picasso;
import com.galvitro.shojotonics.MyBlog.Model.MyBlogModel;
import com.galvitro.shojotonics.R;

import java.util.ArrayList;

/**
 * Lists the blog's articles with picture, title and author. A tap on an article goes to the
 * listener set through onBlogClicked, with the article's ID.
 */
public class MyBlogAdapter extends RecyclerView.Adapter<MyBlogAdapter.RecyclerViewHolder> {
    private ArrayList<MyBlogModel> myBlogModels_all;
    /**
     * Null until onBlogClicked is called. onClick calls it without checking.
     */
    private onItemClickedInterface blogClicked;

    public MyBlogAdapter(Activity mActivity, ArrayList<MyBlogModel> myBlogModels_all) {
        this.myBlogModels_all = myBlogModels_all;
    }

    public void onBlogClicked(onItemClickedInterface blogClicked) {
        this.blogClicked = blogClicked;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_blog_recycler_design, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        MyBlogModel myBlogModel = myBlogModels_all.get(position);
        holder.titleTv.setText(myBlogModel.getTitle());
        holder.authorTv.setText(myBlogModel.getAuthor());
        // Picasso cancels any earlier request for this recycled image view, so fast scrolling does
        // not show an older article's picture.
        Picasso.get().load(myBlogModel.getPicUrl()).placeholder(R.drawable.no_image_available).into(holder.blogPic);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return myBlogModels_all == null ? 0 : myBlogModels_all.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView blogPic;
        TextView titleTv, authorTv;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            blogPic = itemView.findViewById(R.id.blogPic_ids);
            titleTv = itemView.findViewById(R.id.titleTv_ids);
            authorTv = itemView.findViewById(R.id.authorTv_ids);
            // Set once per row view. The listener reads the position at click time, so a recycled
            // row needs no new listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at the time of the click, not when it
            // was bound, so the ID matches the article being shown.
            blogClicked.seeBlogDetails(myBlogModels_all.get(getAdapterPosition()).getBlogID());
        }
    }

    /**
     * Callback for a tapped article. It receives the article's identifier as the GraphQL ID type.
     */
    public interface onItemClickedInterface {
        void seeBlogDetails(ID blogID);
    }
}
