/*
 * Lists shipping addresses in three text lines each: full name, street with city, and province,
 * country and zip code. A radio button per row reports its adapter position to the listener set
 * through itemClickedAddress. The click handler is attached once in the holder constructor and
 * reads the listener at tap time. The adapter keeps no selection of its own and never sets a radio
 * button's checked state.
 */
package com.galvitro.shojotonics.Others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.Account.Model.ShippingAddressModel;
import com.galvitro.shojotonics.R;

import java.util.ArrayList;

public class EditMailingAddressAdapter extends RecyclerView.Adapter<EditMailingAddressAdapter.RecyclerViewHolder>
{
    private RecyclerViewHolder recyclerViewHolder;
    /**
     * Entry of the latest bind, overwritten on each onBindViewHolder call.
     */
    private ShippingAddressModel shippingAddressModel;
    private Context zContext;
    private ArrayList<ShippingAddressModel> shippingAddressModels_all;
    /**
     * Set by itemClickedAddress and null until then; the radio handler calls it without a check.
     */
    private myClickInterface addressClicked;

    public EditMailingAddressAdapter(Context zContext, ArrayList<ShippingAddressModel> shippingAddressModels_all)
    {
        this.zContext = zContext;
        this.shippingAddressModels_all = shippingAddressModels_all;
    }

    public void itemClickedAddress(myClickInterface addressClicked)
    {
        this.addressClicked = addressClicked;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.edit_mailing_address_recycler_design, parent, false);
        recyclerViewHolder = new RecyclerViewHolder(itemView, zContext);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position)
    {
        shippingAddressModel = shippingAddressModels_all.get(position);
        // Parts are joined with plain string concatenation, so a null last name shows as the word
        // "null" after the first name.
        holder.nameTv.setText(shippingAddressModel.getFirstName() + " " + shippingAddressModel.getLastName());
        holder.addressTv.setText(shippingAddressModel.getAddressOne() + ", " + shippingAddressModel.getCity());
        // For province Ontario, country Canada and zip 12345 the line reads "Ontario, Canada,
        // 12345".
        holder.countryZipCodeTv.setText(
                shippingAddressModel.getProvince() + ", " + shippingAddressModel.getCountry() + ", " + shippingAddressModel.getZipCode());
    }

    @Override
    public int getItemCount()
    {
        return shippingAddressModels_all == null ? 0 : shippingAddressModels_all.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position is its own view type, so a row's holder, along with its radio button
        // state, is not reused at another position.
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder
    {
        Context bContext;
        TextView nameTv, addressTv, countryZipCodeTv;
        RadioButton selectMailingAddRadio;

        public RecyclerViewHolder(View itemView, Context context)
        {
            super(itemView);
            bContext = context;

            nameTv = itemView.findViewById(R.id.nameTv_ids);
            selectMailingAddRadio = itemView.findViewById(R.id.selectMailingAddRadio_ids);
            addressTv = itemView.findViewById(R.id.addressTv_ids);
            countryZipCodeTv = itemView.findViewById(R.id.countryZipCodeTv_ids);

            selectMailingAddRadio.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is read at tap time and can be RecyclerView.NO_POSITION (-1)
                    // while the row is being removed.
                    addressClicked.getShippingAddress(getAdapterPosition());
                }
            });
        }
    }

    public interface myClickInterface
    {
        void getShippingAddress(int position);
    }
}
