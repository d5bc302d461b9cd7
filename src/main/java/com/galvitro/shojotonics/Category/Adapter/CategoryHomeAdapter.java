/*
 * Shows the home category rows, each with a name and a picture loaded by Picasso, and hides the
 * row's progress arc once the load ends, whether it worked or failed. The host passes the list to
 * the constructor and registers a listener through onItemClicked. Tapping a picture hands the
 * row's position, category ID and name to that listener. The adapter only reads the list, so the
 * host must notify it after any change.
 */
package com.galvitro.shojotonics.Category.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galvitro.shojotonics.Category.Model.CategoryHomeModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;

import java.util.ArrayList;

public class CategoryHomeAdapter extends RecyclerView.Adapter<CategoryHomeAdapter.RecyclerViewHolder>{

    private Activity mActivity;
    /**
     * Holds only the most recently created holder, because each onCreateViewHolder call overwrites
     * it.
     */
    private RecyclerViewHolder recyclerViewHolder;
    /**
     * Shared scratch slot that every bind overwrites; click listeners read locals instead of this
     * field.
     */
    private CategoryHomeModel categoryHomeModel;
    private ArrayList<CategoryHomeModel> categoryHomeModels_all;
    /**
     * Stays null until onItemClicked is called, so it must be set before any picture can be
     * tapped.
     */
    private itemClickedAction itemClicked;

    public CategoryHomeAdapter(Activity mActivity, ArrayList<CategoryHomeModel> categoryHomeModels_all) {
        this.mActivity = mActivity;
        this.categoryHomeModels_all = categoryHomeModels_all;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id shifts when rows above it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position and
        // every position inflates its own row.
        return position;
    }

    public void onItemClicked(itemClickedAction itemClicked){
        this.itemClicked = itemClicked;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_home_recycler_design,parent,false);
        recyclerViewHolder = new RecyclerViewHolder(view,mActivity);
        return recyclerViewHolder;
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        categoryHomeModel = categoryHomeModels_all.get(position);
        // ID and name are copied into locals so that the click listener keeps this row's values
        // after later binds overwrite categoryHomeModel.
        String categoryID = categoryHomeModel.getCategoryID();
        String categoryName = categoryHomeModel.getCategoryName();


        holder.categoryTv.setText(categoryHomeModel.getCategoryName());

        // Memory and disk caches are both bypassed, so the image is fetched again on every bind,
        // with the placeholder shown meanwhile.
        Picasso.get().load(categoryHomeModel.getCategoryPic())
                .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.no_image_available).into(holder.categoryPic, new Callback() {
            // Success and error both hide the arc, so a failed load does not leave it showing over
            // the placeholder.
            @Override
            public void onSuccess() {
                System.gc();
                holder.mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                System.gc();
                holder.mProgress.setVisibility(View.GONE);
            }
        });

        holder.categoryPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time and can be RecyclerView.NO_POSITION (-1) while the
                // row is being removed, but ID and name are the values captured at bind.
                itemClicked.getProductDetails(holder.getAdapterPosition(), categoryID,categoryName);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return categoryHomeModels_all == null ? 0 : categoryHomeModels_all.size();
    }

    /**
     * Implemented by the host to handle a tapped category picture.
     */
    public interface itemClickedAction {
        void getProductDetails(int position, String categoryID,String categoryName);
    }

    /**
     * Looks up the picture, name label and progress arc once for each inflated row.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder{

        ImageView categoryPic;
        DottedArcProgress mProgress;
        TextView categoryTv;

        Activity bActivity;

        public RecyclerViewHolder(@NonNull View itemView, Activity bActivity) {
            super(itemView);
            this.bActivity = bActivity;
            categoryPic = itemView.findViewById(R.id.categoryPic_ids);
            categoryTv = itemView.findViewById(R.id.categoryTv_ids);
            mProgress = itemView.findViewById(R.id.mProgress_ids);
        }
    }
}
