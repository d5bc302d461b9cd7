/*
 * Lists the line items of one order, showing each item's title, quantity, price with the currency
 * symbol, variant and picture. The picture is loaded by Picasso with its memory and disk caches
 * bypassed, the same way as in MyOrderAdapter. Rows have no click handling.
 */
package com.galvitro.shojotonics.MyOrder.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galvitro.shojotonics.MyOrder.Model.OrderLineItemModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

public class OrderLineItemAdapter extends RecyclerView.Adapter<OrderLineItemAdapter.RecyclerViewHolder>{

    /**
     * The caller's list is kept as given. A null list shows no rows.
     */
    private ArrayList<OrderLineItemModel> orderLineItemModels_all;
    private Context zContext;
    private RecyclerViewHolder recyclerViewHolder;
    private OrderLineItemModel orderLineItemModel;

    public OrderLineItemAdapter(Context zContext,ArrayList<OrderLineItemModel> orderLineItemModels){
        this.zContext = zContext;
        this.orderLineItemModels_all = orderLineItemModels;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row.
        View myOrderLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_details_line_items_design,parent,false);
        recyclerViewHolder = new RecyclerViewHolder(myOrderLayout,zContext);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        orderLineItemModel = orderLineItemModels_all.get(position);
        // The symbol is looked up again on every bind, so a change in UiUtil's setting shows on
        // rows bound later.
        String currency = UiUtil.getCurrencySymbol(zContext);

        holder.itemNameTv.setText(orderLineItemModel.getTitle());
        holder.itemQtyTv.setText("Qty: "+orderLineItemModel.getQty());
        // The symbol and the price are joined with no space: symbol S and price P give "Price:
        // SP".
        holder.itemPriceTv.setText("Price: "+currency+orderLineItemModel.getPrice());
        holder.variantNameTv.setText(orderLineItemModel.getVariantKey()+" : "+orderLineItemModel.getVariantValue());
        // getVariantValue must not be null here, since equalsIgnoreCase is called on it. A value
        // such as "default title" also hides the row, because case is ignored. Both branches set
        // the visibility so that a row bound again shows the state of the current data.
        if(orderLineItemModel.getVariantValue().equalsIgnoreCase("Default Title")){
            holder.variantNameTv.setVisibility(View.GONE);
        }else{
            holder.variantNameTv.setVisibility(View.VISIBLE);
        }

        /* Load order Image Picture*/
        Picasso.get()
                .load(orderLineItemModel.getPicture())
                .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.no_image_available)
                .into(holder.itemPic);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return orderLineItemModels_all == null ? 0 : orderLineItemModels_all.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are reused only for the position they were made
        // for.
        return position;
    }

    /**
     * ViewHolder Class
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        Context bContext;
        TextView itemNameTv,itemQtyTv,itemPriceTv,variantNameTv;
        ImageView itemPic;

        /**
         * Only looks views up. The given context is stored, and no listener is set.
         */
        public RecyclerViewHolder(View itemView, Context context) {
            super(itemView);
            bContext = context;

            itemNameTv = itemView.findViewById(R.id.itemNameTv_ids);
            itemQtyTv = itemView.findViewById(R.id.itemQtyTv_ids);
            variantNameTv  = itemView.findViewById(R.id.variantNameTv_ids);
            itemPriceTv = itemView.findViewById(R.id.itemPriceTv_ids);
            itemPic = itemView.findViewById(R.id.itemPic_ids);
            
        }
    }
}
