package com.obnetor.common.tools.json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

/**
 * 请求体 / 推送附加字段的 JSON 转换。
 * serializeToJsonObject reads the declared fields of the object and its superclasses (any access,
 * including the package-private systemFlag of the requests), not getters. Static, transient and
 * synthetic fields are skipped, null values are left out, and a field's @Name gives its JSON key.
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
        if (model == null) {
            return jsonObject;
        }
        for (Class<?> clazz = model.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                String key = keyOf(field);
                if (jsonObject.has(key)) {
                    // 子类字段优先
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = toJsonValue(field.get(model));
                    if (value != null) {
                        jsonObject.put(key, value);
                    }
                } catch (IllegalAccessException | JSONException e) {
                    throw new IllegalArgumentException("cannot serialize " + clazz.getName() + "." + field.getName(), e);
                }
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

    private Object toJsonValue(Object value) throws JSONException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(item == null ? JSONObject.NULL : toJsonValue(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                Object item = Array.get(value, i);
                array.put(item == null ? JSONObject.NULL : toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), entry.getValue() == null ? JSONObject.NULL : toJsonValue(entry.getValue()));
            }
            return object;
        }
        return serializeToJsonObject(value);
    }
}
