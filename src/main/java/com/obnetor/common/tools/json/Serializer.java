/*
 * Converts a model to a string and back, with the target Type passed in for deserializing.
 */
package com.obnetor.common.tools.json;

import java.lang.reflect.Type;

public interface Serializer<T> {
    String serialize(T model);
    T deserialize(String json, Type type);
}
