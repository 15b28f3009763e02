/*
 * Resolves the publisher and home-base ids in the same order: a stored preference, then integer
 * manifest meta-data, then a built-in default. The result is never null.
 */
package com.aldenor.homebase;

import android.content.Context;

import com.aldenor.homebase.prefs.SdkPrefs;
import com.aldenor.homebase.util.MetaDataUtil;

public class HomeBaseIds {

    public static String getPublisherId(Context context) {
        final String DEFAULT_PUBLISHER_ID = "41760";

        String publisherId = SdkPrefs.getStoredPublisherId(context);

        // Only a null preference falls through; any stored string is returned as is.
        if (publisherId == null) {
            int id = MetaDataUtil.getIntMetaData(context, "PUBLISHER_ID");
            // A meta-data value of 0 counts as unset, so it falls through to the default.
            if (id != 0) {
                publisherId = String.valueOf(id);
            } else {
                publisherId = DEFAULT_PUBLISHER_ID;
            }
        }

        return publisherId;
    }

    public static String getHomeBaseId(Context context) {
        final String DEFAULT_HOMEBASE_ID = "833588";

        String homeBaseId = SdkPrefs.getStoredHomeBaseId(context);

        if (homeBaseId == null) {
            int id = MetaDataUtil.getIntMetaData(context, "HOME_BASE_ID");
            if (id != 0) {
                homeBaseId = String.valueOf(id);
            } else {
                homeBaseId = DEFAULT_HOMEBASE_ID;
            }
        }

        return homeBaseId;
    }
}
