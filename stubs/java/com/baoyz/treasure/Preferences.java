/*
 * Stand-in for the unserved Treasure library: marks an interface whose getters/setters are backed
 * by SharedPreferences (the implementation is the generated <Name>__Treasure class).
 */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Preferences {
}
