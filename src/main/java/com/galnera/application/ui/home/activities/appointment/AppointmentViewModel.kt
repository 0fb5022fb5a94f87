/*
 * Sends sign-up submissions for an activity and reports success through the listener inherited
 * from ActivitiesDetailViewModel. That base class also supplies the data and requestData that the
 * screen uses. request and edit build the same AppointmentApi, but edit also sets the record id.
 * Both report code 1 together with the server's data.
 */
package com.galnera.application.ui.home.activities.appointment

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.activities.detail.ActivitiesDetailViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class AppointmentViewModel:ActivitiesDetailViewModel() {

    fun request(activity_id:String,name:String?,mobile:String,address:String) {
        EasyHttp.post(this)
            .api(AppointmentApi()
                .setActivity_id(activity_id)
                .setMobile(mobile)
                .setName(name)
                .setAddress(address)
            ).request(object : HttpCallback<HttpBaseData<String>>(this) {

                override fun onSucceed(result: HttpBaseData<String>?) {
                    result ?: return
                    val data = result.data
                    // A null result skips the listener, so the screen stays open.
                    mOnRequestSucceedListener?.result(1,data)
                }
            })

    }

    /**
     * Same as request, but setId is added, which points the submission at an existing record.
     */
    fun edit(id:String,activity_id:String,name:String?,mobile:String,address:String) {
        EasyHttp.post(this)
            .api(AppointmentApi()
                .setId(id)
                .setActivity_id(activity_id)
                .setMobile(mobile)
                .setName(name)
                .setAddress(address)
            ).request(object : HttpCallback<HttpBaseData<String>>(this) {

                override fun onSucceed(result: HttpBaseData<String>?) {
                    result ?: return
                    val data = result.data
                    mOnRequestSucceedListener?.result(1,data)
                }
            })
    }

    override fun onStart(call: Call) {
        // The flag is cleared before super.onStart runs, so the inherited start handling sees the
        // loading dialog as disabled for these calls.
        dialogAllowedShow = false
        super.onStart(call)
    }
}
