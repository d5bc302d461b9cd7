/*
 * Shows product search results as grid cells with a picture, a title and a price prefixed by the
 * currency symbol, reading each cell's data from a SearchSortModel at bind time. The constructor
 * stores the caller's list itself, not a copy, so items the owner adds to that list appear after a
 * notifyDataSetChanged call. A tap on a cell's picture goes to the itemClickedAction registered
 * through onItemClicked, with the cell's current position and the product ID captured when the
 * cell was bound.
 */
package com.galvitro.shojotonics.Search.Adapter;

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
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Search.Model.SearchSortModel;
import com.galvitro.shojotonics.Utility.DottedArcProgress;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

public class SearchSortAdapter extends RecyclerView.Adapter<SearchSortAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    /**
     * Overwritten on every bind, so between binds it holds only the most recently bound item.
     */
    private SearchSortModel searchSortModel;
    private ArrayList<SearchSortModel> searchSortModels_all;
    /**
     * Holds only the holder created last, since each onCreateViewHolder call replaces it.
     */
    private RecyclerViewHolder recyclerViewHolder;
    private itemClickedAction itemClicked;

    public SearchSortAdapter(Activity mActivity, ArrayList<SearchSortModel> searchSortModels_all) {
        this.mActivity = mActivity;
        this.searchSortModels_all = searchSortModels_all;
    }

    /**
     * Replaces any earlier listener. The picture click handlers set in onBindViewHolder call
     * whichever listener is stored at click time.
     */
    public void onItemClicked(itemClickedAction itemClicked){
        this.itemClicked = itemClicked;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_sort_recycler_design, parent, false);
        recyclerViewHolder = new RecyclerViewHolder(view, mActivity);
        return recyclerViewHolder;

    }
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int i) {
        // RecyclerView passes positions from 0 to getItemCount() - 1, so this get stays within the
        // list.
        searchSortModel = searchSortModels_all.get(i);

        final String currencySign = UiUtil.getCurrencySymbol(mActivity);

        holder.titleTv.setText(searchSortModel.getCategoryName());
        // The symbol and the price string are joined with nothing between them; for example "$"
        // and "12.5" give "$12.5".
        holder.priceTv.setText(currencySign + searchSortModel.getPrice());
        ID productID = searchSortModel.getProductID();

        // The memory and network policies make Picasso neither read nor keep this image in its
        // caches, so it is fetched again on each bind. The placeholder shows until the load ends.
        Picasso.get().load(searchSortModel.getCategoryPic())
                .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.no_image_available)
                .into(holder.categorySortPic, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The progress view is hidden on success and on error alike, so it never
                        // stays visible after the load finishes.
                        holder.mProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.mProgress.setVisibility(View.GONE);
                    }
                });



        holder.categorySortPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be registered with onItemClicked before any picture is
                // clicked. The position is read at click time, but productID is the one captured
                // at bind.
                itemClicked.getProductDetails(holder.getAdapterPosition(), productID);
            }
        });



    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than failing.
        return searchSortModels_all == null ? 0 : searchSortModels_all.size();
    }

    @Override
    public long getItemId(int i) {
        // An item's ID is simply its position, so an ID does not follow an item when the list
        // changes.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so RecyclerView never reuses one position's holder
        // for another. onCreateViewHolder therefore runs for each position.
        return i;
    }

    /**
     * Looks up the cell's picture, progress, title and price views once, when the holder is
     * created.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView categorySortPic;
        Activity bActivity;
        TextView titleTv, priceTv;
        DottedArcProgress mProgress;
        public RecyclerViewHolder(@NonNull View itemView, Activity bActivity) {
            super(itemView);
            this.bActivity = bActivity;

            categorySortPic = itemView.findViewById(R.id.categorySortPic_ids);
            mProgress = itemView.findViewById(R.id.mProgress_ids);
            titleTv = itemView.findViewById(R.id.titleTv_ids);
            priceTv = itemView.findViewById(R.id.priceTv_ids);

        }
    }


    /**
     * Implemented by the owner to receive picture taps as a position and a product ID.
     */
    public interface itemClickedAction {
        void getProductDetails(int position, ID productID);
    }
}
