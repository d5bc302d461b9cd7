package com.galvitro.shojotonics.FirebaseNotification;

import android.content.Context;

/**
 * Helper for the app's notifications; the home screen only creates it.
 */
public class NotificationUtils {
    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }
}
