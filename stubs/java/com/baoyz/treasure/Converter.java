/*
 * Stand-in for the unserved Treasure library: converts a preference value between its Java type
 * and the String kept in SharedPreferences. The project's preferences hold only String, int and
 * boolean values, so no factory is needed; the generated classes only take the type.
 */
package com.baoyz.treasure;

public interface Converter {

    interface Factory {
    }
}
