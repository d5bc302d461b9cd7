/*
 * A plain mutable holder for one category: its ID, display name and picture. All three are strings
 * kept exactly as set, and each stays null until it is set.
 */
package com.galvitro.shojotonics.Category.Model;

/**
 * One category (collection) of the shop.
 */
public class CategoryHomeModel
{
    /**
     * A plain String, unlike the ID-typed identifiers of the other models.
     */
    private String categoryID;
    private String categoryName;
    private String categoryPic;

    public String getCategoryID()
    {
        return categoryID;
    }

    public void setCategoryID(String categoryID)
    {
        this.categoryID = categoryID;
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
}
