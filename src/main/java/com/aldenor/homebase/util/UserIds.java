/*
 * Returns a per-install user id, creating a random UUID and storing it in Storage the first time
 * none is found.
 */
package com.aldenor.homebase.util;

import android.content.Context;

import com.aldenor.homebase.data.local.Storage;

import java.util.UUID;

public class UserIds {

    /**
     * A random UUID made on first use and kept in Storage.
     */
    public static synchronized String getUserId(Context context) {
        String userId = Storage.getString(context, "userId");
        // The method is synchronized, so two concurrent first calls cannot each create and store a
        // different id.
        if (userId.length() == 0) {
            userId = UUID.randomUUID().toString();
            Storage.putString(context, "userId", userId);
        }
        return userId;
    }
}
