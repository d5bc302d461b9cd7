package com.galvitro.shojotonics.Home.Model;

/**
 * A tag section of the home screen.
 */
public class DynamicTagsModel
{
}
