/*
 * Shows a list of page titles, one text row per MyPagesModel in the list handed to the
 * constructor. Tapping a title sends that page's ID and title to the listener registered through
 * onItemClicked. onClick calls that listener directly, so it must be set before the first tap.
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
import com.galvitro.shojotonics.Account.Model.MyPagesModel;
import com.galvitro.shojotonics.R;

import java.util.ArrayList;

public class MyPagesAdapter extends RecyclerView.Adapter<MyPagesAdapter.RecyclerViewHolder>{
    private onItemClickedInterface cardClicked;
    private Context context;
    private MyPagesModel myPagesModel;
    private ArrayList<MyPagesModel> myPagesModels_all;
    private RecyclerViewHolder  recyclerViewHolder;

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to it show
     * after the adapter is notified.
     */
    public MyPagesAdapter(Context context, ArrayList<MyPagesModel> myPagesModels_all){
        this.context=context;
        this.myPagesModels_all=myPagesModels_all;

    }
    public void onItemClicked(onItemClickedInterface clicked){
        cardClicked=clicked;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  view= LayoutInflater.from(parent.getContext()).inflate(R.layout.my_pages_recycler_design, parent,false);
        recyclerViewHolder=new RecyclerViewHolder(view,context);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The shared field is overwritten on every bind, so it does not identify which row was
        // tapped; onClick uses the holder's position instead.
        myPagesModel=myPagesModels_all.get(position);
        holder.pagesTv.setText(myPagesModel.getTitle());
    }

    @Override
    public int getItemCount() {
        return myPagesModels_all==null?0:myPagesModels_all.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder made for one position is not recycled
        // for another.
        return position;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView pagesTv;
        Context context;

        public RecyclerViewHolder(@NonNull View itemView, Context context1) {
            super(itemView);
            context=context1;
            pagesTv=itemView.findViewById(R.id.pagesTv_ids);
            pagesTv.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pagesTv_ids:
                    // Looks the row up again by its current adapter position at tap time, and
                    // passes both the page ID and the title to the listener.
                    cardClicked.seePagesDetails(myPagesModels_all.get(getAdapterPosition()).getPageID(),myPagesModels_all.get(getAdapterPosition()).getTitle());
                    break;
            }
        }
    }

    public interface onItemClickedInterface{
        void seePagesDetails(ID ID,String title);

    }
}
