// Stand-in for EasyHttp (com.hjq.http): turns responses into results and failures into exceptions.
package com.hjq.http.config;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.HttpRequest;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /** Converts a response into an object of the given type (the listener's type argument). */
    Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    /** Converts the failure of a request into the exception handed to the listener. */
    Exception requestFail(HttpRequest<?> httpRequest, Exception e);

    default void downloadStart(HttpRequest<?> httpRequest, File file) {}

    default void downloadSucceed(HttpRequest<?> httpRequest, Response response, File file) throws Exception {}

    default Exception downloadFail(HttpRequest<?> httpRequest, Exception e) {
        return requestFail(httpRequest, e);
    }

    /** A cached result, or null for none. */
    default Object readCache(HttpRequest<?> httpRequest, Type type, long cacheTime) {
        return null;
    }

    /** Stores a result; true when it was stored. */
    default boolean writeCache(HttpRequest<?> httpRequest, Response response, Object result) {
        return false;
    }

    default void clearCache() {}

    /**
     * The type the listener expects: the type argument its class (or one of its superclasses)
     * gives to OnHttpListener or to a generic listener class such as HttpCallback; Object when
     * none is given.
     */
    default Type getGenericType(Object object) {
        for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                if (OnHttpListener.class.isAssignableFrom((Class<?>) parameterized.getRawType())) {
                    return parameterized.getActualTypeArguments()[0];
                }
            }
            for (Type interfaceType : clazz.getGenericInterfaces()) {
                if (interfaceType instanceof ParameterizedType
                        && ((ParameterizedType) interfaceType).getRawType() == OnHttpListener.class) {
                    return ((ParameterizedType) interfaceType).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }
}
