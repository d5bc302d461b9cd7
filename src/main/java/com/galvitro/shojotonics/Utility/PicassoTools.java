package com.galvitro.shojotonics.Utility;

import android.content.Context;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Picasso keeps loaded pictures in a memory cache that it gives no public way to empty.
 */
public class PicassoTools {

    /** Empties Picasso's memory cache, so pictures are loaded again. */
    public static void clearCache(Context context) {
        try {
            Field cache = Picasso.class.getDeclaredField("cache");
            cache.setAccessible(true);
            ((Cache) cache.get(Picasso.get())).clear();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
