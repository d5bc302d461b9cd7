/*
 * Holds one product's ID, title, picture URL and price text as plain mutable fields. Each is
 * stored as given and stays null until it is set.
 */
package com.galvitro.shojotonics.Home.Model;

import com.shopify.graphql.support.ID;

/**
 * One product of a home section or a product list.
 */
public class HomeProductModel
{
    /**
     * The product's identifier as the GraphQL support library's ID object.
     */
    private ID productID;
    private String title;
    private String pictureUrl;
    /**
     * The price is display text, not a number, so callers parse it before doing any arithmetic.
     */
    private String productPrice;

    public ID getProductID()
    {
        return productID;
    }

    public void setProductID(ID productID)
    {
        this.productID = productID;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPictureUrl()
    {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl)
    {
        this.pictureUrl = pictureUrl;
    }

    public String getProductPrice()
    {
        return productPrice;
    }

    public void setProductPrice(String productPrice)
    {
        this.productPrice = productPrice;
    }
}
