/*
 * Holds a store's shop name, storefront API value and domain as strings, with plain getters and
 * setters that store or return them unchanged. Implements Serializable so instances can go through
 * Java serialization, and all three fields start as null.
 */
package com.galvitro.shojotonics.Others;

import java.io.Serializable;

public class ChooseStoreModel implements Serializable
{
    private String shopName, storeFrontApi, storeDomain;

    public String getShopName()
    {
        return shopName;
    }

    public void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

    public String getStoreDomain()
    {
        return storeDomain;
    }

    public void setStoreDomain(String storeDomain)
    {
        this.storeDomain = storeDomain;
    }

    public String getStoreFrontApi()
    {
        return storeFrontApi;
    }

    public void setStoreFrontApi(String storeFrontApi)
    {
        this.storeFrontApi = storeFrontApi;
    }
}
