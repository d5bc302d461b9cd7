/*
 * Holds one product variant's ID, display name, price, compare price, picture and availability as
 * plain mutable fields. Both prices are text as set, not numbers. available starts false until
 * setAvailable is called.
 */
package com.galvitro.shojotonics.MyCart.Model;

/**
 * One variant of a product: its name ("v1 / v2"), price, compare price, picture and availability.
 */
public class VariantModel
{
    /**
     * The variant's identifier as a plain String, unlike the ID-typed product identifiers in the
     * other models.
     */
    private String variantID;
    private String variantName;
    private String variantPrice;
    /**
     * A second price kept beside variantPrice. This class neither compares the two nor checks
     * which is larger.
     */
    private String comparePrice;
    private String variantPic;
    /**
     * Read through isAvailable, and false by default.
     */
    private boolean available;

    public String getVariantID()
    {
        return variantID;
    }

    public void setVariantID(String variantID)
    {
        this.variantID = variantID;
    }

    public String getVariantName()
    {
        return variantName;
    }

    public void setVariantName(String variantName)
    {
        this.variantName = variantName;
    }

    public String getVariantPrice()
    {
        return variantPrice;
    }

    public void setVariantPrice(String variantPrice)
    {
        this.variantPrice = variantPrice;
    }

    public String getComparePrice()
    {
        return comparePrice;
    }

    public void setComparePrice(String comparePrice)
    {
        this.comparePrice = comparePrice;
    }

    public String getVariantPic()
    {
        return variantPic;
    }

    public void setVariantPic(String variantPic)
    {
        this.variantPic = variantPic;
    }

    public boolean isAvailable()
    {
        return available;
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }
}
