/*
 * Stand-in for the unserved Treasure library: the default Converter.Factory, storing values as
 * JSON with the served Gson. null stays null in both directions.
 */
package com.baoyz.treasure;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonConverterFactory implements Converter.Factory {

    private final Gson gson;

    public GsonConverterFactory() {
        this(new Gson());
    }

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <F> Converter<F, String> fromType(final Type type) {
        return new Converter<F, String>() {
            @Override
            public String convert(F value) {
                return value == null ? null : gson.toJson(value, type);
            }
        };
    }

    @Override
    public <T> Converter<String, T> toType(final Type type) {
        return new Converter<String, T>() {
            @Override
            public T convert(String value) {
                return value == null ? null : gson.<T>fromJson(value, type);
            }
        };
    }
}
