/*
 * Holds one comment's plain and HTML content and its author's name and email as plain mutable
 * strings. Each is stored as given, with no checks, and stays null until it is set.
 */
package com.galvitro.shojotonics.MyBlog.Model;

/**
 * One comment on an article.
 */
public class MyBlogCommentModel
{
    private String content;
    /**
     * The same comment as HTML, kept apart from the plain content so that a view can pick either
     * form.
     */
    private String contentHtml;
    private String authorName;
    private String authorEmail;

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getContentHtml()
    {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml)
    {
        this.contentHtml = contentHtml;
    }

    public String getAuthorName()
    {
        return authorName;
    }

    public void setAuthorName(String authorName)
    {
        this.authorName = authorName;
    }

    public String getAuthorEmail()
    {
        return authorEmail;
    }

    public void setAuthorEmail(String authorEmail)
    {
        this.authorEmail = authorEmail;
    }
}
