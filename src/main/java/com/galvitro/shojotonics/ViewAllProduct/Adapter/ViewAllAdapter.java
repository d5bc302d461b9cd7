/*
 * Shows a list of ViewAllModel entries as grid cells inflated from the cart row layout. Each
 * cell's holder looks up the image, title, price and progress views once, when the holder is
 * created. The adapter keeps the list it was given, so the item count follows that list's current
 * size, and a null list counts as no items. A click listener passed to onItemClicked is stored in
 * the adapter.
 */
package com.galvitro.shojotonics.ViewAllProduct.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;
import com.galvitro.shojotonics.Utility.UiUtil;
import com.galvitro.shojotonics.ViewAllProduct.Model.ViewAllModel;

import java.util.ArrayList;

public class ViewAllAdapter extends RecyclerView.Adapter<ViewAllAdapter.RecyclerViewHolder> {

    private Context context;
    private ArrayList<ViewAllModel> viewAllModels_all;
    private ViewAllModel viewAllModel;
    private RecyclerViewHolder recyclerViewHolder;
    private itemClickedAction cardClicked;

    public ViewAllAdapter(Context context, ArrayList<ViewAllModel> viewAllModels_all) {
        this.context=context;
        this.viewAllModels_all=viewAllModels_all;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void onItemClicked(itemClickedAction cardClickedLinstner){
        this.cardClicked=cardClickedLinstner;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.my_cart_recycler_design,parent,false);
        // The field ends up holding only the most recently created holder, because each call
        // overwrites it.
        recyclerViewHolder=new RecyclerViewHolder(view,context);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        UiUtil.getCurrencySymbol(context);

        // This field is overwritten on every bind, so it holds the model of the last bound
        // position, not the one belonging to this holder.
        viewAllModel=viewAllModels_all.get(position);

        holder.productPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView binds nothing.
        return viewAllModels_all == null ? 0 : viewAllModels_all.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position and
        // a new one is created for each distinct position.
        return position;
    }

    public interface itemClickedAction{
        /**
         * Receives the adapter position together with the product ID.
         */
        void getProductDetails(int position, ID productID);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        Context context;
        ImageView productPic;
        TextView titleTv,priceTv;
        DottedArcProgress mProgress;

        public RecyclerViewHolder(View itemView,Context context) {
            super(itemView);
            this.context=context;

            // These lookups run once per holder instead of on every bind.
            productPic   =itemView.findViewById(R.id.productPic_ids);
            titleTv      =itemView.findViewById(R.id.titleTv_ids);
            priceTv      =itemView.findViewById(R.id.priceTv_ids);
            mProgress    =itemView.findViewById( R.id.mProgress_ids);

        }
    }

}
