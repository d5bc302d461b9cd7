/*
 * Binds each ShippingAddressModel to a row showing the name, the first address line with the city,
 * and the province, country and zip code. Binding disables and grays out the delete and
 * set-as-default actions on the default address, so only other addresses can raise those two taps.
 * Row actions find the address ID from the holder's position at tap time and go to the single
 * listener. That listener must be registered before any tap.
 */
package com.galvitro.shojotonics.Account.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.Account.Model.ShippingAddressModel;
import com.galvitro.shojotonics.R;

import java.util.ArrayList;

/**
 * Lists addresses, each with edit, delete and set-as-default actions. Taps go to the listener set
 * through onAddressClicked, keyed by the address ID.
 */
public class ShippingAddressAdapter extends RecyclerView.Adapter<ShippingAddressAdapter.RecyclerViewHolder>{
    /**
     * Listener for the three row actions; it stays null until onAddressClicked is called.
     */
    private onItemClickedInterface cardClicked;
    private Context context;
    private ShippingAddressModel shippingAddressModel;
    private ArrayList<ShippingAddressModel> shippingAddressModels_all;
    /**
     * Holds only the most recently created holder; binding and clicks work on the holder they are
     * given instead.
     */
    private RecyclerViewHolder  recyclerViewHolder;

    /**
     * The list is kept by reference, so adding or removing addresses in the caller's list and
     * notifying the adapter changes what is shown.
     */
    public ShippingAddressAdapter(Context context, ArrayList<ShippingAddressModel> shippingAddressModels_all){
        this.context=context;
        this.shippingAddressModels_all=shippingAddressModels_all;

    }
    public void onAddressClicked(onItemClickedInterface clicked){
        cardClicked=clicked;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  view= LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_address_recycler_design, parent,false);
        recyclerViewHolder=new RecyclerViewHolder(view,context);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        shippingAddressModel=shippingAddressModels_all.get(position);
        // Fields are joined as they are, so a null first or last name shows as the text null in
        // the row.
        holder.nameTv.setText(shippingAddressModel.getFirstName()+" "+shippingAddressModel.getLastName());
        holder.addressTv.setText(shippingAddressModel.getAddressOne()+", "+shippingAddressModel.getCity());
        // For example, province Ontario, country Canada and zip K1A 0B1 show as "Ontario, Canada,
        // K1A 0B1".
        holder.countryZipCodeTv.setText(shippingAddressModel.getProvince()+", "+shippingAddressModel.getCountry()+", "+shippingAddressModel.getZipCode());
        // The default address can be neither deleted nor set as default again
        if (shippingAddressModel.isDefault()){
            holder.deleteTv.setEnabled(false);
            holder.setAsDefaultTv.setEnabled(false);
            // Colors are resolved through the context given to the constructor, so that context
            // must be non-null before the first bind.
            holder.deleteTv.setTextColor(context.getResources().getColor(R.color.colorGray));
            holder.setAsDefaultTv.setTextColor(context.getResources().getColor(R.color.colorGray));

        } else {
            // Any other address gets both actions back, in case its holder showed the default one.
            holder.deleteTv.setEnabled(true);
            holder.setAsDefaultTv.setEnabled(true);
            holder.deleteTv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.setAsDefaultTv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public int getItemCount() {
        return shippingAddressModels_all==null?0:shippingAddressModels_all.size();
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are plain positions, so they shift whenever an address before the row is
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so the recycled
        // view pool does not share holders between positions.
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView  nameTv,addressTv, countryZipCodeTv,editTv,deleteTv,setAsDefaultTv;
        Context context;

        public RecyclerViewHolder(@NonNull View itemView, Context context1) {
            super(itemView);
            context=context1;
            nameTv=itemView.findViewById(R.id.nameTv_ids);
            addressTv=itemView.findViewById(R.id.addressTv_ids);
            countryZipCodeTv=itemView.findViewById(R.id.countryZipCodeTv_ids);
            editTv=itemView.findViewById(R.id.editTv_ids);
            deleteTv=itemView.findViewById(R.id.deleteTv_ids);
            setAsDefaultTv=itemView.findViewById(R.id.setAsDefaultTv_ids);
            editTv.setOnClickListener(this);
            deleteTv.setOnClickListener(this);
            // One listener handles all three actions, and onClick tells them apart by view ID.
            setAsDefaultTv.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The ID is looked up from the row's current position when it is tapped. Edit also
            // passes that position so the caller can update that row. A row already removed from
            // the list has no position, and its taps are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            ID iD=shippingAddressModels_all.get(getAdapterPosition()).getAddressID();
            switch (view.getId()) {
                case R.id.editTv_ids:
                    cardClicked.updateAddress(iD,getAdapterPosition());
                break;
                case R.id.deleteTv_ids:
                    // Delete and set-as-default pass only the ID; this adapter never changes its
                    // own list, so the caller must update it and notify.
                    cardClicked.deleteAddress(iD);
                    break;
                case R.id.setAsDefaultTv_ids:
                    cardClicked.updateDefaultAddress(iD);
                break;
            }
        }
    }

    public interface onItemClickedInterface{
        /**
         * The position is the row index at tap time, usable for notifyItemChanged on this adapter
         * until the list changes.
         */
        void updateAddress(ID iD,int position);
        void deleteAddress(ID iD);
        void updateDefaultAddress(ID iD);
    }
}
