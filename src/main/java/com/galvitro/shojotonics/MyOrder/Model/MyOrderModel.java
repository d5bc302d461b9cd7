/*
 * Plain holder for one order row's display values. Each field is set, and some are read, through
 * its own accessor with no checks, so any field stays null until its setter runs. Every value
 * except the item's ID is kept as text, and nothing here parses, formats or compares those values.
 */
package com.galvitro.shojotonics.MyOrder.Model;

import com.shopify.graphql.support.ID;

/**
 * One of the customer's orders, shown by its first item.
 */
public class MyOrderModel
{
    /**
     * Typed as the shop client's ID type, unlike the other fields, which are all strings.
     */
    private ID itemID;
    private String orderNumber;
    private String orderDate;
    private String picture;
    private String title;
    /**
     * Quantity and total are stored as the text they are given; nothing here converts them to
     * numbers or adds them up.
     */
    private String qty;
    private String totalAmount;

    public void setItemID(ID itemID)
    {
        this.itemID = itemID;
    }

    public String getOrderNumber()
    {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber)
    {
        this.orderNumber = orderNumber;
    }

    public String getOrderDate()
    {
        return orderDate;
    }

    public void setOrderDate(String orderDate)
    {
        this.orderDate = orderDate;
    }

    public String getPicture()
    {
        return picture;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setQty(String qty)
    {
        this.qty = qty;
    }

    public void setTotalAmount(String totalAmount)
    {
        this.totalAmount = totalAmount;
    }
}
