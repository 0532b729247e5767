/*
 * Stand-in for the unserved versionchecklib: the parameters of the version check request.
 */
package com.allenliu.versionchecklib.core.http;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams implements Serializable {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public HttpParams put(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public Map<String, String> asMap() {
        return params;
    }
}
