/*
 * Binds each status message and its date/time, and picks the marker icon and colour from the
 * status type. ACTIVE gets the active marker in green, INACTIVE gets the inactive marker in dim
 * red, and any other type, null included, gets the plain marker in the primary colour. Each row is
 * inflated without a parent.
 */
package com.galvitro.shojotonics.MyOrder.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvitro.shojotonics.DeliveryStatusView.TimelineView;
import com.galvitro.shojotonics.MyOrder.Model.OrderStatusModel;
import com.galvitro.shojotonics.R;

import java.util.ArrayList;

/**
 * Binds the status timeline. The line shape comes from the view type; the marker, the status
 * message and its date/time are set on each bind.
 */
public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusAdapter.RecyclerViewHolder>{

    /**
     * A null list shows no rows, but onBindViewHolder reads the list directly.
     */
    private ArrayList<OrderStatusModel> orderStatus_all;
    private Context zContext;
    private OrderStatusModel orderStatusModel;

    public OrderStatusAdapter(Context zContext,ArrayList<OrderStatusModel> orderStatusModels){
        this.zContext = zContext;
        this.orderStatus_all = orderStatusModels;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent given, the layout params from the XML root are not applied, so the layout
        // manager's default params are used instead.
        View orderStatusLayout = View.inflate(parent.getContext(), R.layout.order_status_recycler_design, null);
        // The view type is passed on so the holder can fix the line shape once, when it is
        // created.
        return new RecyclerViewHolder(orderStatusLayout,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        orderStatusModel = orderStatus_all.get(position);
        holder.statusMsgTv.setText(orderStatusModel.getMessage());
        holder.timeDateTv.setText(orderStatusModel.getDateTime());

        // The comparisons use ==, so a null status type falls through to the final branch.
        if(orderStatusModel.getStatusType() == OrderStatusModel.StatusType.ACTIVE){
            //Set GREEN MARKER
            holder.timeLineView.setMarker(zContext.getResources().getDrawable(R.drawable.ic_marker_active),zContext.getResources().getColor(R.color.colorGreen));
        }
        else if(orderStatusModel.getStatusType() == OrderStatusModel.StatusType.INACTIVE){
            //Set RED MARKER
            holder.timeLineView.setMarker(zContext.getResources().getDrawable(R.drawable.ic_marker_inactive),zContext.getResources().getColor(R.color.colorRedDim));
        }
        else{
            //Set PRIMARY MARKER
            holder.timeLineView.setMarker(zContext.getResources().getDrawable(R.drawable.ic_marker),zContext.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public int getItemCount() {
        return orderStatus_all == null ? 0 : orderStatus_all.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the total count as well as the position, so a change in count can
        // give an existing position a different type and line shape.
        return TimelineView.getTimeLineViewType(position,getItemCount());
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and are not tied to a status.
        return position;
    }

    /**
     * ViewHolder Class
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        TimelineView timeLineView;
        TextView statusMsgTv,timeDateTv;

        public RecyclerViewHolder(View itemView,int viewType) {
            super(itemView);

            timeLineView = itemView.findViewById(R.id.timeLineView_ids);
            statusMsgTv = itemView.findViewById(R.id.statusMsgTv_ids);
            timeDateTv = itemView.findViewById(R.id.timeDateTv_ids);
            // The shape is set only once here. A holder is reused only for rows of the same type,
            // so it stays correct for those rows.
            timeLineView.initLine(viewType);
        }
    }
}
