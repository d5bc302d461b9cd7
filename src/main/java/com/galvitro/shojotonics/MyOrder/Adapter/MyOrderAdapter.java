/*
 * Shows each order as a tappable card with its date, order number, title, creation date and
 * picture. Picasso loads the picture without reading or writing its memory or disk caches. A
 * progress view is hidden as soon as that load ends, whether it succeeds or fails. A tap on a card
 * passes the adapter position to the listener set through onOrderClicked, so that listener has to
 * be set before any card can be tapped.
 */
package com.galvitro.shojotonics.MyOrder.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galvitro.shojotonics.MyOrder.Model.MyOrderModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;

import java.util.ArrayList;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.RecyclerViewHolder>{

    /**
     * The caller's list is kept as given. getItemCount treats a null list as empty, but
     * onBindViewHolder reads it with no such check.
     */
    private ArrayList<MyOrderModel> myOrderModels_All;
    private Context zContext;
    /**
     * Holds only the holder made most recently; each onCreateViewHolder call replaces it.
     */
    private RecyclerViewHolder recyclerViewHolder;
    private MyOrderModel myOrderModel;
    /**
     * Called from RecyclerViewHolder.onClick with no null check, so a tap before onOrderClicked
     * has run would fail.
     */
    private onItemClickedInterface orderClicked;

    public MyOrderAdapter(Context zContext,ArrayList<MyOrderModel> myOrderModels){
        this.zContext = zContext;
        this.myOrderModels_All = myOrderModels;
    }

    public void onOrderClicked(onItemClickedInterface orderClicked){this.orderClicked = orderClicked;}

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params apply, but it is not
        // attached (false), because RecyclerView adds the row itself.
        View myOrderLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_recycler_design,parent,false);
        recyclerViewHolder = new RecyclerViewHolder(myOrderLayout,zContext);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        myOrderModel = myOrderModels_All.get(position);

        // For an order with date D and number N this reads "D ( Order No:  N)", with two spaces
        // after the colon.
        holder.orderDateNoTv.setText(myOrderModel.getOrderDate()+" ( Order No:  "+myOrderModel.getOrderNumber()+")");
        holder.titleTv.setText(myOrderModel.getTitle());
        holder.orderStatusDateTv.setText("Create on "+myOrderModel.getOrderDate());

        /* Load order Image Picture*/
        Picasso.get()
                .load(myOrderModel.getPicture())
                .memoryPolicy(MemoryPolicy.NO_STORE,MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.no_image_available)
                .into(holder.myOrderPic, new Callback() {
                    // Both callbacks hide the progress view, so it never stays showing after a
                    // failed download.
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
        // A null list gives zero rows, so nothing is ever bound from it.
        return myOrderModels_All == null ? 0 : myOrderModels_All.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an id follows the slot, not the order, if the list is
        // reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type. RecyclerView pools holders by type, so a holder is
        // reused only for the same position.
        return position;
    }

    /**
     * ViewHolder Class
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        Context bContext;
        CardView orderMainLay;
        TextView orderDateNoTv,titleTv,orderStatusDateTv;
        ImageView myOrderPic;
        DottedArcProgress progress;

        public RecyclerViewHolder(View itemView, Context context) {
            super(itemView);
            bContext = context;

            orderMainLay = itemView.findViewById(R.id.orderMainLay_ids);
            orderDateNoTv = itemView.findViewById(R.id.orderDateNoTv_ids);
            myOrderPic = itemView.findViewById(R.id.myOrderPic_ids);
            progress = itemView.findViewById(R.id.progress_ids);
            titleTv = itemView.findViewById(R.id.titleTv_ids);
            orderStatusDateTv = itemView.findViewById(R.id.orderStatusDateTv_ids);

            //Register Click Events
            orderMainLay.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the card registers this listener, so this test passes for every click it
            // receives.
            if(v.getId() == R.id.orderMainLay_ids){
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is
                // pending, and the listener receives that value unchanged.
                orderClicked.seeProductDetails(getAdapterPosition());
            }
        }
    }

    /**
     * Interface
     */
    public interface onItemClickedInterface{
        //Interface method to intimate the clicked item for the interface implemented activity
        void seeProductDetails(int position);
    }
}
