/*
 * Stand-in for the unserved Treasure library: converts a preference value between its Java type
 * and the String kept in SharedPreferences.
 */
package com.baoyz.treasure;

import java.lang.reflect.Type;

public interface Converter<F, T> {

    T convert(F value);

    interface Factory {

        /** Java value of the given type -> stored String. */
        <F> Converter<F, String> fromType(Type type);

        /** Stored String -> Java value of the given type. */
        <T> Converter<String, T> toType(Type type);
    }
}
