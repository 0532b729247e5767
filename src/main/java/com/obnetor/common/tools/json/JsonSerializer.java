package com.obnetor.common.tools.json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * 请求体 / 推送附加字段的 JSON 转换。
 * serializeToJsonObject reads the declared fields of a request (flat String/int fields of any
 * access, including the package-private systemFlag), not getters. Static, transient and synthetic
 * fields are skipped, null values are left out, and a field's @Name gives its JSON key.
 * deserialize goes through Gson with the same @Name keys and returns null for malformed JSON.
 * (Not a Serializer: that interface's deserialize returns T of the class, while callers need a
 * method-level type so one instance can return AlertResponse as well as List<OkHttpModel>.)
 */
public class JsonSerializer {

    public static final JsonSerializer DEFAULT = new JsonSerializer();

    private final Gson mGson = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    return keyOf(field);
                }
            })
            .create();

    public JSONObject serializeToJsonObject(Object model) {
        JSONObject jsonObject = new JSONObject();
        for (Field field : model.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                // put leaves a null value out
                jsonObject.put(keyOf(field), field.get(model));
            } catch (IllegalAccessException | JSONException e) {
                throw new IllegalArgumentException("cannot serialize " + model.getClass().getName() + "." + field.getName(), e);
            }
        }
        return jsonObject;
    }

    public <T> T deserialize(String json, Type type) {
        try {
            return mGson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String keyOf(Field field) {
        Name name = field.getAnnotation(Name.class);
        return name != null ? name.value() : field.getName();
    }
}
