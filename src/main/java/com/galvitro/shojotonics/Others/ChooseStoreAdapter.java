/*
 * Lists stores as cards showing shop name and domain, and reports a tapped card's adapter position
 * to the listener registered through onConfigClicked. onBindViewHolder only fills the two text
 * views. The click handler is attached once, when the holder is built, and reads the listener
 * field at tap time. The listener must be set before the first tap, since the handler calls it
 * without a null check.
 */
package com.galvitro.shojotonics.Others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.R;

import java.util.ArrayList;

public class ChooseStoreAdapter extends RecyclerView.Adapter<ChooseStoreAdapter.RecyclerViewHolder>
{
    private RecyclerViewHolder recyclerViewHolder;
    /**
     * Entry of the latest bind, overwritten on each onBindViewHolder call.
     */
    private ChooseStoreModel chooseStoreModel;
    private Context zContext;
    private ArrayList<ChooseStoreModel> chooseStoreModels_all;
    private setShopConfigInterface shopConfigInterface;

    public ChooseStoreAdapter(Context zContext, ArrayList<ChooseStoreModel> chooseStoreModels_all)
    {
        this.zContext = zContext;
        this.chooseStoreModels_all = chooseStoreModels_all;
    }

    /**
     * Replaces any earlier listener. Existing cards pick up the new one on their next tap, because
     * the handler reads this field at that moment.
     */
    public void onConfigClicked (setShopConfigInterface shopConfigInterface)
    {
        this.shopConfigInterface = shopConfigInterface;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.choose_store_recycler_design, parent, false);
        recyclerViewHolder = new RecyclerViewHolder(itemView, zContext);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position)
    {
        chooseStoreModel = chooseStoreModels_all.get(position);
        holder.storeNameTv.setText(chooseStoreModel.getShopName());
        holder.storeDomainTv.setText(chooseStoreModel.getStoreDomain());
    }

    @Override
    public int getItemCount()
    {
        // A null list shows zero cards.
        return chooseStoreModels_all == null ? 0 : chooseStoreModels_all.size();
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
        Context bContext;
        TextView storeNameTv, storeDomainTv;
        CardView storeCardView;

        public RecyclerViewHolder(View itemView, Context context)
        {
            super(itemView);
            bContext = context;

            storeCardView = itemView.findViewById(R.id.storeCardView_ids);
            storeNameTv = itemView.findViewById(R.id.storeNameTv_ids);
            storeDomainTv = itemView.findViewById(R.id.storeDomainTv_ids);

            // The position is looked up at tap time, so it is RecyclerView.NO_POSITION (-1) if the
            // card is tapped while its row is being removed or before layout catches up.
            storeCardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    shopConfigInterface.setShopDomainApi(getAdapterPosition());
                }
            });
        }
    }

    /**
     * The position passed is an index into the list given to the constructor, which the caller can
     * use to read that ChooseStoreModel.
     */
    public interface setShopConfigInterface
    {
        void setShopDomainApi(int position);
    }
}
