/*
 * Holds one customer address as plain mutable fields: its identity, the recipient's names, two
 * address lines, city, province, country, zip code, a one-string formatted address and a default
 * flag. Every setter stores its argument as given, with no validation. String fields that are
 * never set stay null, and the default flag starts false.
 */
package com.galvitro.shojotonics.Account.Model;

import com.shopify.graphql.support.ID;

/**
 * One of the customer's addresses.
 */
public class ShippingAddressModel
{
    /**
     * The address's identifier, kept as the GraphQL support library's ID object and not converted
     * to text.
     */
    private ID addressID;
    private String firstName;
    private String lastName;
    private String addressOne;
    private String addressTwo;
    private String city;
    private String country;
    private String province;
    private String zipCode;
    /**
     * A ready-made one-string rendering of the whole address. It is stored apart from the separate
     * parts, so setting city or zipCode does not change it.
     */
    private String formattedAddress;
    /**
     * False unless setDefault(true) is called. It is read through isDefault, not through a
     * get-prefixed getter.
     */
    private boolean defaultAddress;

    public ID getAddressID()
    {
        return addressID;
    }

    public void setAddressID(ID addressID)
    {
        this.addressID = addressID;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getAddressOne()
    {
        return addressOne;
    }

    public void setAddressOne(String addressOne)
    {
        this.addressOne = addressOne;
    }

    public String getAddressTwo()
    {
        return addressTwo;
    }

    public void setAddressTwo(String addressTwo)
    {
        this.addressTwo = addressTwo;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getZipCode()
    {
        return zipCode;
    }

    public void setZipCode(String zipCode)
    {
        this.zipCode = zipCode;
    }

    public void setFormattedAddress(String formattedAddress)
    {
        this.formattedAddress = formattedAddress;
    }

    public boolean isDefault()
    {
        return defaultAddress;
    }

    public void setDefault(boolean defaultAddress)
    {
        this.defaultAddress = defaultAddress;
    }
}
