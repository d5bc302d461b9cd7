/*
 * Plain holder for the display values of one item of an order. Each field is written and read
 * through its own getter and setter, with no checks or conversion, so a field reads null until it
 * is set. Every value, including quantity and price, is kept as text.
 */
package com.galvitro.shojotonics.MyOrder.Model;

/**
 * One item of an order.
 */
public class OrderLineItemModel
{
    private String title;
    private String qty;
    private String price;
    /**
     * The variant is kept as two separate strings; nothing here checks that a key has a value or a
     * value has a key.
     */
    private String variantKey;
    private String variantValue;
    private String picture;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getQty()
    {
        return qty;
    }

    public void setQty(String qty)
    {
        this.qty = qty;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getVariantKey()
    {
        return variantKey;
    }

    public void setVariantKey(String variantKey)
    {
        this.variantKey = variantKey;
    }

    public String getVariantValue()
    {
        return variantValue;
    }

    public void setVariantValue(String variantValue)
    {
        this.variantValue = variantValue;
    }

    public String getPicture()
    {
        return picture;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }
}
