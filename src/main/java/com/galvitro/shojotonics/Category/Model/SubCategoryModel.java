/*
 * Holds one product shown in a category listing: its ID, name, price text and picture. Each is
 * stored as given, with no checks, and stays null until it is set.
 */
package com.galvitro.shojotonics.Category.Model;

import com.shopify.graphql.support.ID;

/**
 * One product of a category.
 */
public class SubCategoryModel
{
    /**
     * The product's identifier as the GraphQL support library's ID object.
     */
    private ID productID;
    private String categoryName;
    /**
     * The price is kept as display text, not a number, so no arithmetic or currency handling
     * happens here.
     */
    private String price;
    private String categoryPic;

    public ID getProductID()
    {
        return productID;
    }

    public void setProductID(ID productID)
    {
        this.productID = productID;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getCategoryPic()
    {
        return categoryPic;
    }

    public void setCategoryPic(String categoryPic)
    {
        this.categoryPic = categoryPic;
    }
}
