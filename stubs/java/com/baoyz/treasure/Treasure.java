/*
 * Stand-in for the unserved Treasure library (com.baoyz.treasure), written from the project's
 * calls: Treasure.get(Context, Class) hands over to the project's generated PreferencesFinder.
 * Its preferences hold only plain preference types, so no Converter.Factory is passed.
 */
package com.baoyz.treasure;

import android.content.Context;

public class Treasure {

    /** The SharedPreferences-backed implementation of the @Preferences interface clazz, or null if none is generated. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Class<T> clazz) {
        return (T) PreferencesFinder.get(context, clazz, null, null);
    }
}
