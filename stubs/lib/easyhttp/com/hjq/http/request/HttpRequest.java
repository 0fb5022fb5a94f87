// Stand-in for EasyHttp (com.hjq.http): one request. It collects the parameters (EasyConfig's global
// params, then the API object's fields), lets the interceptor add to them, sends the call through
// OkHttp's async queue (retrying network failures as configured), has the handler turn the response
// into a result, and delivers onStart/onSucceed/onFail/onEnd on the main thread while the owner is
// not destroyed; destroying the owner cancels the call.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.exception.CancelException;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    protected HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    /** Builds the OkHttp request for the given URL, parameters and headers. */
    protected abstract Request createRequest(String url, HttpParams params, HttpHeaders headers);

    /** Sends the request; must be called on the main thread. */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        if (isDestroyed()) {
            return;
        }
        EasyConfig config = EasyConfig.getInstance();

        HttpParams params = new HttpParams();
        for (Map.Entry<String, Object> entry : config.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        putApiFields(params);
        HttpHeaders headers = new HttpHeaders();
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, params, headers);
        }

        String url = config.getServer().getHost() + mRequestApi.getApi();
        EasyLog.printLog(this, "RequestUrl: " + url);
        EasyLog.printLog(this, "RequestParams: " + params.getParams());
        Request request = createRequest(url, params, headers);
        Type type = config.getHandler().getGenericType(listener);
        new RequestCall(config, type, (OnHttpListener<Object>) listener).start(request);
    }

    /** Every non-static, non-transient field of the API object (and its superclasses) that is not null, under its declared name. */
    private void putApiFields(HttpParams params) {
        for (Class<?> clazz = mRequestApi.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(mRequestApi);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private boolean isDestroyed() {
        return mLifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    /** The call of one request, across its retries. */
    private final class RequestCall implements Callback, LifecycleEventObserver {

        private final EasyConfig mConfig;
        private final Type mType;
        private final OnHttpListener<Object> mListener;
        private volatile Call mCall;
        private int mRetried;

        RequestCall(EasyConfig config, Type type, OnHttpListener<Object> listener) {
            mConfig = config;
            mType = type;
            mListener = listener;
        }

        void start(Request request) {
            mCall = mConfig.getClient().newCall(request);
            mLifecycleOwner.getLifecycle().addObserver(this);
            mListener.onStart(mCall);
            mCall.enqueue(this);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                mCall.cancel();
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (!call.isCanceled() && mRetried < mConfig.getRetryCount()) {
                mRetried++;
                EasyLog.printLog(HttpRequest.this, "Retry " + mRetried + " after " + e);
                try {
                    Thread.sleep(mConfig.getRetryTime());
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                }
                if (!call.isCanceled()) {
                    mCall = call.clone();
                    mCall.enqueue(this);
                    return;
                }
            }
            Exception error = call.isCanceled() ? new CancelException("The request was cancelled", e) : e;
            deliver(call, () -> mListener.onFail(mConfig.getHandler().requestFail(HttpRequest.this, error)));
        }

        @Override
        public void onResponse(Call call, Response response) {
            Object result;
            try {
                result = mConfig.getHandler().requestSuccess(HttpRequest.this, response, mType);
            } catch (Exception e) {
                response.close();
                deliver(call, () -> mListener.onFail(mConfig.getHandler().requestFail(HttpRequest.this, e)));
                return;
            }
            deliver(call, () -> mListener.onSucceed(result, false));
        }

        /** Runs the outcome and then onEnd on the main thread, unless the owner is destroyed by then. */
        private void deliver(Call call, Runnable outcome) {
            HANDLER.post(() -> {
                mLifecycleOwner.getLifecycle().removeObserver(this);
                if (isDestroyed()) {
                    return;
                }
                outcome.run();
                mListener.onEnd(call);
            });
        }
    }
}
