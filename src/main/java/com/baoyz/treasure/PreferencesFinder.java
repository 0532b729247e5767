/*
 * Creates a new AdministerUser__Treasure or GuideState__Treasure for the requested class from the
 * context and converter factory. A non-null name selects the constructor that takes it, and any
 * other class gives null.
 */
package com.baoyz.treasure;

import android.content.Context;

import com.obnetor.developtemplateapplication.bean.AdministerUser__Treasure;
import com.obnetor.developtemplateapplication.bean.GuideState__Treasure;

public class PreferencesFinder {

    public static Object get(Context context, Class clazz, String name, Converter.Factory converter) {
        // isAssignableFrom is also true when clazz is a supertype of the generated class, so a
        // supertype both share, such as Object, matches this first branch.
        if (clazz.isAssignableFrom(AdministerUser__Treasure.class)) {
            if (name == null) {
                return new AdministerUser__Treasure(context, converter);
            } else {
                return new AdministerUser__Treasure(context, converter, name);
            }
        } else if (clazz.isAssignableFrom(GuideState__Treasure.class)) {
            if (name == null) {
                return new GuideState__Treasure(context, converter);
            } else {
                return new GuideState__Treasure(context, converter, name);
            }
        }
        return null;
    }
}
