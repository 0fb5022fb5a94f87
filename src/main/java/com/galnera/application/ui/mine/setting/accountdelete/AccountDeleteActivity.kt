/*
 * Runs account deletion. initAll sets the topbar title, and setListener wires the back arrow and
 * the submit button. The submit button opens a DialogCommon, and one of its result codes leads to
 * deleteAccount. deleteAccount posts AccountDeleteApi and, on a non-null reply, shows the reply's
 * message and logs out through MyApplication.
 */
package com.galnera.application.ui.mine.setting.accountdelete

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * 注销账号: the layout tells what deleting the account means; after a confirmation the account
 * is deleted on the server and the user is logged out.
 */
class AccountDeleteActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_account_delete

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "注销账号"
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            DialogCommon(mContext, "确定要注销账号吗？", "注销后账号信息将无法恢复", DialogCommonBean().apply {
                btnTextL = "取消"
                btnTextR = "确定"
            }) {
                // Only code 1 leads to the request; any other code sends nothing.
                if (it == 1) deleteAccount()
            }.show()
        }
    }

    override fun processLogic() {
    }

    private fun deleteAccount() {
        EasyHttp.post(this)
            .api(AccountDeleteApi())
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(data: HttpBaseData<String>?) {
                    // Logout happens only when a reply arrived, so a null reply leaves the user
                    // signed in. A missing message skips only the toast.
                    if (data == null) return
                    if (data.message != null) ToastUtils.showShort(data.message)
                    MyApplication.getInstance().logout()
                }
            })
    }
}
