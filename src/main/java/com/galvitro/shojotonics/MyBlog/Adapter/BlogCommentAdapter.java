/*
 * Binds a list of comments to RecyclerView rows. Each row is inflated from the comment row layout
 * and shows the comment's author name and its plain content. The list is held by reference, so
 * rows show whatever the caller's list contains when they are bound.
 */
package com.galvitro.shojotonics.MyBlog.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.MyBlog.Model.MyBlogCommentModel;
import com.galvitro.shojotonics.R;

import java.util.ArrayList;

/**
 * Lists an article's comments: who wrote each and what they wrote.
 */
public class BlogCommentAdapter extends RecyclerView.Adapter<BlogCommentAdapter.RecyclerViewHolder> {
    private ArrayList<MyBlogCommentModel> myBlogCommentModels_all;

    public BlogCommentAdapter(Activity mActivity, ArrayList<MyBlogCommentModel> myBlogCommentModels_all) {
        this.myBlogCommentModels_all = myBlogCommentModels_all;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blog_comment_recycler_design, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        MyBlogCommentModel comment = myBlogCommentModels_all.get(position);
        // The plain content is shown, not the HTML form. A null author or content shows as empty
        // text.
        holder.authorTv.setText(comment.getAuthorName());
        holder.commentTv.setText(comment.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return myBlogCommentModels_all == null ? 0 : myBlogCommentModels_all.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per row view, in the constructor. Binding then reuses
         * them instead of searching the layout each time.
         */
        TextView authorTv, commentTv;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            authorTv = itemView.findViewById(R.id.authorTv_ids);
            commentTv = itemView.findViewById(R.id.commentTv_ids);
        }
    }
}
