// Stand-in for EasyHttp (com.hjq.http): entry point that starts a request bound to a LifecycleOwner.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.PostRequest;

public final class EasyHttp {

    private EasyHttp() {}

    /** A POST request whose callbacks are dropped once the owner is destroyed. */
    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }
}
