package com.galvitro.shojotonics.MyOrder.Model;

/**
 * One step of an order's delivery: its message, when it happened, and whether it is done, under way
 * or still to come.
 */
public class OrderStatusModel
{
    public enum StatusType
    {
        COMPLETED, ACTIVE, INACTIVE
    }

    private final String message;
    private final String dateTime;
    private final StatusType statusType;

    public OrderStatusModel(String message, String dateTime, StatusType statusType)
    {
        this.message = message;
        this.dateTime = dateTime;
        this.statusType = statusType;
    }

    public String getMessage()
    {
        return message;
    }

    public String getDateTime()
    {
        return dateTime;
    }

    public StatusType getStatusType()
    {
        return statusType;
    }
}
