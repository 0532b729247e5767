/*
 * Stand-in for the unserved Treasure library (com.baoyz.treasure), written from the project's
 * calls: Treasure.get(Context, Class) hands over to the project's generated PreferencesFinder,
 * with a Gson-based Converter.Factory for the values that are not plain preference types.
 */
package com.baoyz.treasure;

import android.content.Context;

public class Treasure {

    private static final Converter.Factory DEFAULT_CONVERTER_FACTORY = new GsonConverterFactory();

    /** The SharedPreferences-backed implementation of the @Preferences interface clazz, or null if none is generated. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Class<T> clazz) {
        return (T) PreferencesFinder.get(context, clazz, null, DEFAULT_CONVERTER_FACTORY);
    }
}
