/*
 * Stand-in for the unserved OkGo 3 library: request parameters (ordered key -> value).
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    /** A repeated key keeps only the newer value. */
    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }

    public void putAll(HttpParams params) {
        if (params != null) urlParamsMap.putAll(params.urlParamsMap);
    }

    public Map<String, String> asMap() {
        return urlParamsMap;
    }
}
