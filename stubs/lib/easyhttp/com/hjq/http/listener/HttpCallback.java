// Stand-in for EasyHttp (com.hjq.http): a listener that passes every callback on to another listener
// (an Activity, Fragment or ViewModel); subclasses override what they handle themselves.
package com.hjq.http.listener;

import okhttp3.Call;

public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener<Object> mListener;

    @SuppressWarnings("unchecked")
    public HttpCallback(OnHttpListener<?> listener) {
        mListener = (OnHttpListener<Object>) listener;
    }

    @Override
    public void onStart(Call call) {
        mListener.onStart(call);
    }

    @Override
    public void onSucceed(T result) {
        mListener.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        mListener.onFail(e);
    }

    @Override
    public void onEnd(Call call) {
        mListener.onEnd(call);
    }
}
