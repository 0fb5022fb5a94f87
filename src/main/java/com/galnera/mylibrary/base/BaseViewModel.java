/*
 * A ViewModel that is also its own lifecycle owner and HTTP listener, so requests built with
 * EasyHttp.post(this) are tied to this ViewModel's lifecycle and report to it. The registry is
 * driven to RESUMED when the ViewModel is constructed and to DESTROYED when it is cleared. Around
 * each request, onStart shows a wait dialog if dialogAllowedShow allows it, and onEnd hides it.
 * justRequest reduces a request's outcome to 1 or -1 for the optional OnRequestSucceedListener.
 */
package com.galnera.mylibrary.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.galnera.mylibrary.R;
import com.galnera.mylibrary.net.model.HttpBaseData;
import com.kongzue.dialogx.dialogs.WaitDialog;

import okhttp3.Call;

public class BaseViewModel extends ViewModel implements LifecycleOwner, OnHttpListener<Object> {

    protected OnRequestSucceedListener mOnRequestSucceedListener;

    /**
     * Registry returned by getLifecycle; it starts RESUMED so requests bound to this owner run at
     * once.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    /**
     * Defaults to false, so no wait dialog appears unless a caller or subclass sets this to true.
     */
    public Boolean dialogAllowedShow = false;//加载动画是否允许显示

    public BaseViewModel() {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Moving to DESTROYED tells everything observing this owner, including bound requests,
        // that the ViewModel is gone.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public void showDialog() {
        if (dialogAllowedShow) {
            WaitDialog.show(R.string.http_loading);
        }
    }

    /**
     * Dismisses without checking dialogAllowedShow, so it also runs after requests that showed no
     * dialog.
     */
    public void hideDialog() {
        WaitDialog.dismiss();
    }

    @Override
    public void onStart(Call call) {
        OnHttpListener.super.onStart(call);
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {

    }

    @Override
    public void onSucceed(Object result, boolean changed) {
        OnHttpListener.super.onSucceed(result, changed);
    }

    @Override
    public void onEnd(Call call) {
        OnHttpListener.super.onEnd(call);
        hideDialog();
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public BaseViewModel setRequestSucceedListener(OnRequestSucceedListener listener) {
        mOnRequestSucceedListener = listener;
        return this;
    }

    public interface OnRequestSucceedListener {
        void result(int code, Object body);
    }

    /**
     * A null data object calls neither listener result nor toast; otherwise success reports code 1
     * and failure reports -1, both with an empty body.
     */
    public void justRequest(IRequestApi api, final Boolean showToast) {
        // The callback is built with this ViewModel as its listener, so the outer onStart and
        // onEnd run and drive the wait dialog.
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpBaseData<String>>(this) {
            @Override
            public void onSucceed(HttpBaseData<String> data) {
                if (data == null) {
                    return;
                }
                if (mOnRequestSucceedListener != null) {
                    mOnRequestSucceedListener.result(1, "");
                }
                // A toast needs both showToast and a non-null server message.
                if (showToast && data.getMessage() != null) {
                    ToastUtils.showShort(data.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mOnRequestSucceedListener != null) {
                    mOnRequestSucceedListener.result(-1, "");
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
            }
        });
    }
}
