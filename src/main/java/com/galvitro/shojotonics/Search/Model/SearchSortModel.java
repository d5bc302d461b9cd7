/*
 * Plain holder for one search result. Its ID, name, picture and price are set and read through
 * matching accessors with no checks, so each reads null until set.
 */
package com.galvitro.shojotonics.Search.Model;

import com.shopify.graphql.support.ID;

/**
 * One product found by a search.
 */
public class SearchSortModel
{
    /**
     * The only non-string field; it holds the shop client's ID type as given.
     */
    private ID productID;
    private String categoryName;
    private String categoryPic;
    private String price;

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

    public String getCategoryPic()
    {
        return categoryPic;
    }

    public void setCategoryPic(String categoryPic)
    {
        this.categoryPic = categoryPic;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }
}
