/*
 * Loads the MoneyListApi options into LiveData and sends ReChargeApi requests, passing the reply
 * to the inherited mOnRequestSucceedListener. request builds the body, then branches on pay_type.
 * "alipay" expects a String reply and reports it with code 1; every other value expects a
 * WxPayInfo and reports code 2. Both branches show a wait dialog that onEnd dismisses.
 */
package com.galnera.application.ui.mine.wallet.recharge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.mine.MineViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class ReChargeViewModel : MineViewModel() {

    /**
     * Lazy, so the list request fires on the first read of items or itemList, and only once.
     */
    internal val items by lazy {
        return@lazy MutableLiveData<MutableList<MoneyListApi.Bean>>().apply {
            requestList()
        }
    }

    val itemList: LiveData<MutableList<MoneyListApi.Bean>> get() = items
    /**
     * Calling this again replaces the whole list with fresh objects from the reply, so any checked
     * state set on the old items is not carried over.
     */
    fun requestList() {
        EasyHttp.post(this)
            .api(MoneyListApi())
            .request(object :
                HttpCallback<HttpBaseData<MutableList<MoneyListApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<MoneyListApi.Bean>>?) {
                    // A null result keeps the previous list.
                    if (result == null) return
                    items.value = result.data
                }
            })
    }

    fun request(rc_id: Int, pay_type: String, freemoney: String, mobile: String) {
        val api =
            ReChargeApi().setRc_id(rc_id).setPay_type(pay_type).setMobile(mobile)
        // Only when rc_id is 0 is freemoney added to the body; with any other id the freemoney
        // argument is ignored.
        if (rc_id == 0) {
            api.setFreemoney(freemoney)
        }

        // Anything other than exactly "alipay", including an unknown value, takes the WxPayInfo
        // branch.
        if (StringUtils.equals(pay_type, "alipay")) {
            WaitDialog.show("")
            EasyHttp.post(this)
                .api(api)
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>?) {
                        if (result == null) return
                        val data = result.data
                        mOnRequestSucceedListener?.result(1, data)
                    }

                    // onEnd runs after success or failure, so the dialog closes even when the
                    // result was null or the request failed.
                    override fun onEnd(call: Call) {
                        super.onEnd(call)
                        WaitDialog.dismiss()
                    }
                })
        } else {
            WaitDialog.show("")
            EasyHttp.post(this)
                .api(api)
                .request(object : HttpCallback<HttpBaseData<WxPayInfo>>(this) {

                    override fun onSucceed(result: HttpBaseData<WxPayInfo>?) {
                        if (result == null) return
                        val data = result.data
                        mOnRequestSucceedListener?.result(2, data)
                    }

                    override fun onEnd(call: Call) {
                        super.onEnd(call)
                        WaitDialog.dismiss()
                    }
                })
        }
    }
}
