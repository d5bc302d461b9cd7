/*
 * Binds a list of MyCartModel items into cart rows showing price with the currency symbol, title,
 * quantity, variant text and a picture. The adapter keeps the list reference it is given and reads
 * from it both when binding and when a row is tapped. Taps on the row body, the quantity area and
 * the delete icon go through the holder's onClick to the onItemClickedInterface listener set by
 * onItemClicked. That listener is called without a null check, so it must be set before rows can
 * be tapped.
 */
package com.galvitro.shojotonics.MyCart.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galvitro.shojotonics.MyCart.Model.MyCartModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

/**
 * Binds cart rows and forwards row, quantity and delete taps to the listener set through
 * onItemClicked.
 */
public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.RecyclerViewHolder> {
    private Context context;
    /**
     * Holds only the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    private RecyclerViewHolder recyclerViewHolder;
    private ArrayList<MyCartModel> myCartModels_all;
    /**
     * Overwritten on every bind, so outside onBindViewHolder it refers to whichever row was bound
     * last.
     */
    private MyCartModel myCartModel;
    private onItemClickedInterface cardClicked;

    public MyCartAdapter(Context context, ArrayList<MyCartModel> myCartModels_all) {
        this.context = context;
        this.myCartModels_all = myCartModels_all;
    }

    public void onItemClicked(onItemClickedInterface cardClicked) {
        this.cardClicked = cardClicked;
    }


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_cart_recycler_design, parent, false);
        recyclerViewHolder = new RecyclerViewHolder(view, context);

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        myCartModel = myCartModels_all.get(position);

        // The symbol is placed right before the price text, for example "$" and "12.00" show as
        // "$12.00".
        String currency = UiUtil.getCurrencySymbol(context);
        holder.priceTv.setText(currency + myCartModel.getPrice());
        holder.itemTitleTv.setText(myCartModel.getItemTitle());
        holder.qtyTxt.setText(myCartModel.getQty());


        // An absent variant is marked by the literal string "null", so both getters must return
        // non-null strings or these calls throw. Only the second present shows that value, only
        // the first present shows the first, and both present show "Red / M" for first "Red" and
        // second "M". If both are "null", no text is set here.
        if (myCartModel.getFirstVariant().equalsIgnoreCase("null") && !myCartModel.getSecondVariant().equalsIgnoreCase("null")) {
            holder.bothVariant.setText(myCartModel.getSecondVariant());
        }

        if (myCartModel.getSecondVariant().equalsIgnoreCase("null") && !myCartModel.getFirstVariant().equalsIgnoreCase("null")) {
            holder.bothVariant.setText(myCartModel.getFirstVariant());
        }

        if (!myCartModel.getFirstVariant().equalsIgnoreCase("null") && !myCartModel.getSecondVariant().equalsIgnoreCase("null")) {
            holder.bothVariant.setText(myCartModel.getFirstVariant() + " / " + myCartModel.getSecondVariant());
        }


        // Memory and network caching are both turned off, so the picture is fetched again on every
        // bind, and the placeholder shows until it arrives. The progress view is hidden whether
        // the load succeeds or fails.
        Picasso.get()
                .load(myCartModel.getPicUrl())
                .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.no_image_available)
                .into(holder.myCartPic, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.progress.setVisibility(View.GONE);
                    }
                });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return myCartModels_all == null ? 0 : myCartModels_all.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each row its own type, so RecyclerView
        // only reuses a holder for the same position.
        return position;
    }


    /**
     * seeProductDetails receives the cart item ID, updateQty receives the tapped view and row
     * position, and deleteProduct receives the variant ID.
     */
    public interface onItemClickedInterface {
        void seeProductDetails(String cartItemID);

        void updateQty(View clickedView, int pos);

        void deleteProduct(String variantID);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context context;
        FrameLayout cartMainLay;

        ImageView myCartPic;
        DottedArcProgress progress;
        TextView priceTv;
        TextView itemTitleTv;
        TextView bothVariant;
        LinearLayout popLayout;
        TextView qtyTxt;
        ImageView deleteIcon;

        public RecyclerViewHolder(View view, Context context) {
            super(view);
            this.context = context;

            cartMainLay = view.findViewById(R.id.cartMainLay_ids);
            myCartPic = view.findViewById(R.id.myCartPic_ids);
            progress = view.findViewById(R.id.progress_ids);
            priceTv = view.findViewById(R.id.priceTv_ids);
            itemTitleTv = view.findViewById(R.id.itemTitleTv_ids);
            bothVariant = view.findViewById(R.id.colorSizeTv_ids);
            popLayout = view.findViewById(R.id.popLayout_ids);
            qtyTxt = view.findViewById(R.id.qtyTxt_ids);
            deleteIcon = view.findViewById(R.id.deleteIcon_ids);

            // All three tappable areas share this holder as their listener, and onClick tells them
            // apart by view ID.
            cartMainLay.setOnClickListener(this);
            popLayout.setOnClickListener(this);
            deleteIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The list is indexed by the holder's current adapter position, so taps resolve
            // against the list as it is at click time. A row being removed has no position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Each case reads the item for the current position from the adapter's list, so the
            // list must still match what is displayed.
            switch (view.getId()) {
                case R.id.cartMainLay_ids:
                    cardClicked.seeProductDetails(myCartModels_all.get(getAdapterPosition()).getCartItemID());
                    break;

                case R.id.popLayout_ids:
                    cardClicked.updateQty(view, getAdapterPosition());
                    break;

                case R.id.deleteIcon_ids:
                    cardClicked.deleteProduct(myCartModels_all.get(getAdapterPosition()).getVariantID());
                    break;
            }
        }
    }
}
