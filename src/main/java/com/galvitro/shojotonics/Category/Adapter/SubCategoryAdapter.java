/*
 * Shows the products of a subcategory, each with a title, a price prefixed by a currency symbol
 * from UiUtil, and a Picasso-loaded picture whose progress arc is hidden when loading ends. The
 * host supplies the list in the constructor and registers a listener through onItemClicked. A tap
 * on the picture reports the row position and that product's ID to the listener. The list is only
 * read here, so the host must notify the adapter after changing it.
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

import com.shopify.graphql.support.ID;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galvitro.shojotonics.Category.Model.SubCategoryModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.RecyclerViewHolder>{

    private Activity mActivity;
    /**
     * Holds only the last holder created, since each onCreateViewHolder call replaces it.
     */
    private RecyclerViewHolder recyclerViewHolder;
    /**
     * Overwritten on every bind, so nothing that runs later should read it for a given row.
     */
    private SubCategoryModel subCategoryModel;
    private ArrayList<SubCategoryModel> subCategoryModels_all;
    /**
     * Null until onItemClicked is called, so it must be registered before any picture is tapped.
     */
    private itemClickedAction itemClicked;

    public SubCategoryAdapter(Activity mActivity, ArrayList<SubCategoryModel> subCategoryModels_all) {
        this.mActivity = mActivity;
        this.subCategoryModels_all = subCategoryModels_all;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across insertions or removals.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type means holders are never shared between positions, so
        // each position inflates a row of its own.
        return position;
    }

    public void onItemClicked(itemClickedAction itemClicked){
        this.itemClicked = itemClicked;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_recycler_design,parent,false);
        recyclerViewHolder = new RecyclerViewHolder(view,mActivity);
        return recyclerViewHolder;
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        subCategoryModel = subCategoryModels_all.get(position);
        // The symbol is fetched on each bind and simply prepended to the price, so a symbol "$"
        // and a price "12.50" display as "$12.50", with no space or number formatting.
        String symbol = UiUtil.getCurrencySymbol(mActivity);

        holder.titleTv.setText(subCategoryModel.getCategoryName());
        holder.priceTv.setText(symbol+subCategoryModel.getPrice());

       // Kept in a local so that the listener sends this row's ID even after a later bind
       // overwrites subCategoryModel.
       ID productID = subCategoryModel.getProductID();

        // Both caches are skipped, so every bind downloads the picture again while the placeholder
        // shows.
        Picasso.get().load(subCategoryModel.getCategoryPic()).memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.no_image_available).into(holder.categorySortPic, new Callback() {
            // Both outcomes hide the arc, so it never stays visible after a failed load.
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

        holder.categorySortPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time and may be -1 (NO_POSITION) during a
                // pending removal; the ID is the one captured at bind.
                itemClicked.getProductDetails(holder.getAdapterPosition(), productID);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        return subCategoryModels_all == null ? 0 : subCategoryModels_all.size();
    }

    public interface itemClickedAction {
        /**
         * The host implements this to open the tapped product by its ID.
         */
        void getProductDetails(int position, ID productID);
    }

    /**
     * Finds the title, price, picture and progress views once for each inflated row.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder{

        TextView titleTv;
        TextView priceTv;
        ImageView categorySortPic;
        DottedArcProgress mProgress;

        Activity bActivity;

        public RecyclerViewHolder(@NonNull View itemView, Activity bActivity) {
            super(itemView);
            this.bActivity = bActivity;
            categorySortPic = itemView.findViewById(R.id.categorySortPic_ids);
            mProgress = itemView.findViewById(R.id.mProgress_ids);
            titleTv = itemView.findViewById(R.id.titleTv_ids);
            priceTv = itemView.findViewById(R.id.priceTv_ids);
        }
    }
}
