/*
 * Requests the home data for one branch with an EasyHttp POST and publishes the response payload
 * through LiveData. Every request end, whether it succeeds or fails, is also reported through
 * BaseViewModel's mOnRequestSucceedListener. The activity relies on that report to stop its
 * refresh animation.
 */
package com.galnera.application.ui.home.oldage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class OldAgeViewModel : BaseViewModel() {
    /**
     * The field stays mutable inside the class, while getData returns it as read-only LiveData so
     * only request() can publish.
     */
    private val bean: MutableLiveData<OldAgeApi.Bean> by lazy {
        MutableLiveData<OldAgeApi.Bean>()
    }

    fun getData(): LiveData<OldAgeApi.Bean> {
        return bean;
    }

    fun request(branch_id: String) {
        val api = OldAgeApi().setParameters(branch_id)
        EasyHttp.post(this).api(api).request(object : HttpCallback<HttpBaseData<OldAgeApi.Bean>>(
            this
        ) {
            override fun onSucceed(result: HttpBaseData<OldAgeApi.Bean>?) {
                // A null response publishes nothing; the observer keeps its last value and onEnd
                // still fires.
                if (result == null) return
                // The value is set directly, which LiveData allows only on the main thread.
                bean.value = result.data
            }

            override fun onEnd(call: Call) {
                super.onEnd(call)
                // Also after a failure or a null result, which publish nothing, the caller is told
                // the request ended.
                mOnRequestSucceedListener?.result(0, "")
            }
        })
    }

}
