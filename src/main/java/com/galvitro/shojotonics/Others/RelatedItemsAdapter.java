/*
 * Fills related-product rows from HomeProductModel entries. Each bind sets the title, a price
 * prefixed with the currency symbol from UiUtil, and starts a Picasso load of the picture whose
 * callback drives the row's progress view. A new click listener is set on the picture on every
 * bind; it keeps that bind's product ID and reads the row position from the holder at tap time.
 * The listener interface comes from onItemClicked and is called without a null check, so it must
 * be set before the first tap.
 */
package com.galvitro.shojotonics.Others;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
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
import com.galvitro.shojotonics.Home.Model.HomeProductModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

/**
 * Shows related products with title, price and picture. Tapping the picture reports the row and
 * its product ID through itemClickedAction.
 */
public class RelatedItemsAdapter extends RecyclerView.Adapter<RelatedItemsAdapter.RecyclerViewHolder>
{
    private Activity mActivity;
    /**
     * Only the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    private RecyclerViewHolder recyclerViewHolder;
    /**
     * Shared across binds and overwritten by each one, so code that runs later must not read it
     * for a particular row.
     */
    private HomeProductModel homeProductModel;
    private itemClickedAction itemClicked;
    private ArrayList<HomeProductModel> homeProductModels_all;

    public RelatedItemsAdapter(Activity mActivity, ArrayList<HomeProductModel> homeProductModels_all)
    {
        this.mActivity = mActivity;
        this.homeProductModels_all = homeProductModels_all;
    }

    public void onItemClicked (itemClickedAction itemClicked)
    {
        this.itemClicked = itemClicked;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.related_items_recycler_design, parent, false);
        recyclerViewHolder = new RecyclerViewHolder(itemView, mActivity);
        return recyclerViewHolder;
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position)
    {
        homeProductModel = homeProductModels_all.get(position);
        // Fetched on every bind, so a change in the symbol shows on the next rebind.
        String mSymbol = UiUtil.getCurrencySymbol(mActivity);
        // Copied into a local so the click handler keeps this row's ID. Reading homeProductModel
        // at tap time would give whichever entry was bound last.
        ID productID = homeProductModel.getProductID();
        holder.titleTv.setText(homeProductModel.getTitle());
        // Plain concatenation: a symbol "$" and a price of 19.99 give "$19.99", with no further
        // formatting.
        holder.priceTv.setText(mSymbol + homeProductModel.getProductPrice());

        // no_image_available shows until the load finishes, and stays for an empty picture URL.
        // Caches are skipped, so every bind fetches again, and the progress view is hidden only on
        // success.
        Picasso.get()
                .load(TextUtils.isEmpty(homeProductModel.getPictureUrl()) ? null : homeProductModel.getPictureUrl())
                .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.no_image_available)
                .into(holder.productLatestPic, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        // Not reached for an empty URL: Picasso then sets the placeholder and
                        // returns without calling either callback, so the progress view keeps its
                        // layout visibility.
                        holder.mProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e)
                    {
                        holder.mProgress.setVisibility(View.VISIBLE);
                    }
                });

        // Replaces the listener from any earlier bind of this holder, so the captured product ID
        // matches the latest bind.
        holder.productLatestPic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position can be RecyclerView.NO_POSITION (-1) if the row is tapped while
                // being removed; the ID still comes from the bind.
                itemClicked.getProductDetails(holder.getAdapterPosition(), productID);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows rather than a NullPointerException.
        return homeProductModels_all == null ? 0 : homeProductModels_all.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder
    {
        Activity bActivity;
        TextView titleTv, priceTv;
        ImageView productLatestPic;
        DottedArcProgress mProgress;

        public RecyclerViewHolder(View itemView, Activity activity)
        {
            super(itemView);
            bActivity = activity;

            productLatestPic = itemView.findViewById(R.id.productLatestPic_ids);
            titleTv = itemView.findViewById(R.id.titleTv_ids);
            priceTv = itemView.findViewById(R.id.priceTv_ids);
            mProgress = itemView.findViewById(R.id.mProgress_ids);
        }
    }

    public interface itemClickedAction
    {
        void getProductDetails(int position, ID productID);
    }
}
