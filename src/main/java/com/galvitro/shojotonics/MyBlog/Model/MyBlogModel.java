/*
 * Holds one article's ID, title, content, picture URL and author name as plain mutable fields.
 * Each is stored as given and stays null until it is set.
 */
package com.galvitro.shojotonics.MyBlog.Model;

import com.shopify.graphql.support.ID;

/**
 * One article of the blog.
 */
public class MyBlogModel
{
    /**
     * The article's identifier as the GraphQL support library's ID object. MyBlogAdapter passes it
     * on unchanged when a row is tapped.
     */
    private ID blogID;
    private String title;
    /**
     * The article's body text as set, with no format conversion here.
     */
    private String content;
    private String picUrl;
    private String author;

    public ID getBlogID()
    {
        return blogID;
    }

    public void setBlogID(ID blogID)
    {
        this.blogID = blogID;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getPicUrl()
    {
        return picUrl;
    }

    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }
}
