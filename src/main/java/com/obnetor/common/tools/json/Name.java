/*
 * Gives a field a single alternate name through value(), retained at runtime so reflection can
 * read it.
 */
package com.obnetor.common.tools.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
    定义字段的别名,一个字段只能有一个 Name
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Name {
    String value();
}
