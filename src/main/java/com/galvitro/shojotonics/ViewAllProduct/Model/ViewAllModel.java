package com.galvitro.shojotonics.ViewAllProduct.Model;

/**
 * One product of a "see all" list.
 */
public class ViewAllModel
{
}
