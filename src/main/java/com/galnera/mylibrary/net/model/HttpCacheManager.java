/*
 * Supplies the store and the key for the response cache. getMmkv opens one shared MMKV instance on
 * first call, and generateCacheKey derives a string from the request's api object.
 */
package com.galnera.mylibrary.net.model;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.request.HttpRequest;
import com.tencent.mmkv.MMKV;

/**
 * Keeps response caches in an MMKV store of their own, apart from the app's settings, so
 * clearing the cache leaves the token and user data alone. The store is opened on first use,
 * which must come after MMKV.initialize (BaseApplication.onCreate).
 */
public final class HttpCacheManager {

    /**
     * volatile makes the double-checked locking in getMmkv work, so no thread sees a
     * half-published instance.
     */
    private static volatile MMKV sMmkv;

    private HttpCacheManager() {
    }

    public static MMKV getMmkv() {
        // The outer check avoids locking once the store exists. The inner check, inside the lock,
        // stops two threads from both opening it.
        if (sMmkv == null) {
            synchronized (HttpCacheManager.class) {
                if (sMmkv == null) {
                    sMmkv = MMKV.mmkvWithID("http_cache");
                }
            }
        }
        return sMmkv;
    }

    /**
     * The key is the request's api path with the api object's fields (its parameters), so the
     * same call with other parameters, such as another page, gets its own entry.
     */
    public static String generateCacheKey(HttpRequest<?> httpRequest) {
        IRequestApi requestApi = httpRequest.getRequestApi();
        // For example, Demo2Api with page 1 gives "api/activity/getList", a newline, then
        // {"page":1}; page 2 differs only in the JSON. Gson leaves out null fields by default, so
        // an unset String field and an absent one give the same key.
        return requestApi.getApi() + "\n" + GsonFactory.getSingletonGson().toJson(requestApi);
    }
}
