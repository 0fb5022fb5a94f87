// Stand-in for EasyHttp (com.hjq.http): the parameters of one request, in the order they were put.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpParams {

    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
