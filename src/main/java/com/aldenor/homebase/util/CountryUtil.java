/*
 * Returns the country code of the first locale in the context's current resource configuration.
 */
package com.aldenor.homebase.util;

import android.content.Context;

public class CountryUtil {

    public static String getCountryCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
