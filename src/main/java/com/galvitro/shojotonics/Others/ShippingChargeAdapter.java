/*
 * Lists Storefront shipping rates as radio rows labelled with currency symbol, price and title,
 * and tracks a single chosen row in lastSelectedPosition. A radio tap records its row and asks for
 * a full rebind, so only that row binds as checked. It then passes the rate's handle and price to
 * the listener set through itemClickedCharge.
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

import com.shopify.buy3.Storefront;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.math.BigDecimal;
import java.util.List;

public class ShippingChargeAdapter extends RecyclerView.Adapter<ShippingChargeAdapter.RecyclerViewHolder>
{
    private RecyclerViewHolder recyclerViewHolder;
    private Context zContext;
    private List<Storefront.ShippingRate> shippingCharge_all;
    private myClickInterface chargeRate;
    /**
     * -1 matches no position, so no row binds as checked until the first tap.
     */
    private int lastSelectedPosition = -1;

    public ShippingChargeAdapter(Context zContext, List<Storefront.ShippingRate> shippingCharge_all)
    {
        this.zContext = zContext;
        this.shippingCharge_all = shippingCharge_all;
    }

    public void itemClickedCharge(myClickInterface chargeRate)
    {
        this.chargeRate = chargeRate;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.shipping_charge_recycler_design, parent, false);
        recyclerViewHolder = new RecyclerViewHolder(itemView, zContext);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position)
    {
        // String.valueOf uses BigDecimal's toString: a price of 5.00 with symbol "$" and title
        // "Standard" shows "$5.00 Standard".
        String chargePrice = String.valueOf(shippingCharge_all.get(position).getPrice());
        String chargeTitle = shippingCharge_all.get(position).getTitle();
        String mSymbol = UiUtil.getCurrencySymbol(zContext);
        holder.shippingChargeTv.setText(mSymbol + chargePrice + " " + chargeTitle);

        // Set on every bind, both ways, so after a tap the previously chosen row is unchecked.
        // Choosing row 2 after row 0 sets lastSelectedPosition to 2, and the rebind leaves row 0
        // false and row 2 true.
        holder.selectShippingRadio.setChecked(lastSelectedPosition == position);
    }

    @Override
    public int getItemCount()
    {
        return shippingCharge_all == null ? 0 : shippingCharge_all.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder
    {
        Context bContext;
        TextView shippingChargeTv;
        RadioButton selectShippingRadio;

        public RecyclerViewHolder(View itemView, Context context)
        {
            super(itemView);
            bContext = context;

            selectShippingRadio = itemView.findViewById(R.id.selectShippingRadio_ids);
            shippingChargeTv = itemView.findViewById(R.id.shippingChargeTv_ids);

            selectShippingRadio.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Handle and price are taken from the rate at the holder's current adapter
                    // position, before the selection changes.
                    String chargeHandle = shippingCharge_all.get(getAdapterPosition()).getHandle();
                    BigDecimal price = shippingCharge_all.get(getAdapterPosition()).getPrice();
                    lastSelectedPosition = getAdapterPosition();
                    // Rebinds all rows so the old radio is cleared. The listener call below runs
                    // right after, and also on a repeated tap of the same row.
                    notifyDataSetChanged();
                    chargeRate.getShippingCharge(chargeHandle, price);
                }
            });
        }
    }

    /**
     * chargeHandle and price come straight from the tapped Storefront.ShippingRate.
     */
    public interface myClickInterface
    {
        void getShippingCharge(String chargeHandle, BigDecimal price);
    }
}
