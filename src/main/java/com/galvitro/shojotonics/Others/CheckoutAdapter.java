/*
 * Shows one picture per MyCartModel entry in a RecyclerView row. onCreateViewHolder inflates a row
 * and finds its image and progress views. onBindViewHolder then loads that entry's picture URL
 * into the image with Picasso. A load callback hides the row's progress view once the picture
 * arrives and shows it if the load fails. The list given to the constructor is stored as is and
 * read on each bind and count.
 */
package com.galvitro.shojotonics.Others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galvitro.shojotonics.MyCart.Model.MyCartModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;

import java.util.ArrayList;

public class CheckoutAdapter extends RecyclerView.Adapter<CheckoutAdapter.RecyclerViewHolder>
{
    /**
     * Only the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    private RecyclerViewHolder recyclerViewHolder;
    /**
     * Entry of the latest bind, overwritten on every onBindViewHolder call.
     */
    private MyCartModel myCheckoutModel;
    private Context zContext;
    private ArrayList<MyCartModel> myCheckoutModel_all;
    
    public CheckoutAdapter(Context zContext, ArrayList<MyCartModel> myCheckoutModel_all)
    {
        this.zContext = zContext;
        this.myCheckoutModel_all = myCheckoutModel_all;
    }
    
    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.mycheckout_recycler_item_design, parent, false);
        recyclerViewHolder = new RecyclerViewHolder(itemView, zContext);
        return recyclerViewHolder;
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position)
    {
        // The position must be within the list, or get throws IndexOutOfBoundsException.
        myCheckoutModel = myCheckoutModel_all.get(position);
        // Memory and disk caches are skipped for both reading and storing, so a rebind downloads
        // the picture again.
        Picasso.get()
            .load(myCheckoutModel.getPicUrl())
            .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
            .into(holder.myCheckPic, new Callback()
            {
                @Override
                public void onSuccess()
                {
                    holder.progress.setVisibility(View.GONE);
                }
                
                @Override
                public void onError(Exception e)
                {
                    // On failure no error image is set, and the progress view stays shown.
                    holder.progress.setVisibility(View.VISIBLE);
                }
            });
    }
    
    @Override
    public int getItemCount()
    {
        // A null list gives zero rows rather than a NullPointerException.
        return myCheckoutModel_all == null ? 0 : myCheckoutModel_all.size();
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // Using the position as the view type gives every position its own type, so RecyclerView
        // does not hand one row's holder to another position.
        return position;
    }
    
    public class RecyclerViewHolder extends RecyclerView.ViewHolder
    {
        Context bContext;
        ImageView myCheckPic;
        DottedArcProgress progress;
        
        public RecyclerViewHolder(View itemView, Context context)
        {
            super(itemView);
            bContext = context;
            
            myCheckPic = itemView.findViewById(R.id.myCheckPic_ids);
            progress = itemView.findViewById(R.id.progress_ids);
        }
    }
}
