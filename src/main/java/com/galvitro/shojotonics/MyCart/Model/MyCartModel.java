/*
 * Holds one cart line as plain strings: its cart entry ID, variant ID, price, quantity, title,
 * picture URL and two variant option values. All of them, price and quantity included, are text
 * exactly as set, so any arithmetic means parsing them first. Fields that are never set stay null.
 */
package com.galvitro.shojotonics.MyCart.Model;

/**
 * One item of the cart, read from the stored cart record.
 */
public class MyCartModel
{
    /**
     * The cart entry's identifier, kept in its own field beside variantID. Nothing here ties the
     * two together.
     */
    private String cartItemID;
    private String variantID;
    private String price;
    /**
     * The quantity as text, for example "2". This matches how Carteasy stores every value, through
     * String.valueOf.
     */
    private String qty;
    private String itemTitle;
    private String picUrl;
    /**
     * The first and second option values of the chosen variant. Either stays null if it is never
     * set, for example when a product has fewer options.
     */
    private String firstVariant;
    private String secondVariant;

    public String getCartItemID()
    {
        return cartItemID;
    }

    public void setCartItemID(String cartItemID)
    {
        this.cartItemID = cartItemID;
    }

    public String getVariantID()
    {
        return variantID;
    }

    public void setVariantID(String variantID)
    {
        this.variantID = variantID;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getQty()
    {
        return qty;
    }

    public void setQty(String qty)
    {
        this.qty = qty;
    }

    public String getItemTitle()
    {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle)
    {
        this.itemTitle = itemTitle;
    }

    public String getPicUrl()
    {
        return picUrl;
    }

    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
    }

    public String getFirstVariant()
    {
        return firstVariant;
    }

    public void setFirstVariant(String firstVariant)
    {
        this.firstVariant = firstVariant;
    }

    public String getSecondVariant()
    {
        return secondVariant;
    }

    public void setSecondVariant(String secondVariant)
    {
        this.secondVariant = secondVariant;
    }
}
