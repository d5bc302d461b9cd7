/*
 * A plain mutable holder for one page: its ID, title, body and body summary. Each value is stored
 * exactly as given, with no checks or defaults, so any field that is never set stays null.
 */
package com.galvitro.shojotonics.Account.Model;

import com.shopify.graphql.support.ID;

/**
 * One page of the shop.
 */
public class MyPagesModel
{
    /**
     * Typed as the GraphQL support library's ID object rather than a String, so callers hand over
     * the ID as they received it.
     */
    private ID pageID;
    private String title;
    private String body;
    private String bodySummary;

    public ID getPageID()
    {
        return pageID;
    }

    public void setPageID(ID pageID)
    {
        this.pageID = pageID;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public void setBodySummary(String bodySummary)
    {
        this.bodySummary = bodySummary;
    }
}
