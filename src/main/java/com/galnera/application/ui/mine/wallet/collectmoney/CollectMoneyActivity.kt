/*
 * Runs a screen where the user enters an amount to collect and then confirms it in a dialog, with
 * the current user's nickname shown on the page. setListener wires the back icon and the submit
 * button. The submit handler checks that the amount field is not empty. It then calls
 * showCollectMoneyDialog, which reads the same field again and passes the text to
 * DialogCollectMoney.
 */
package com.galnera.application.ui.mine.wallet.collectmoney

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.godwinaddy.otpinput.textString
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.mine.wallet.collectmoney.dialog.DialogCollectMoney
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.kongzue.dialogx.dialogs.PopTip

class CollectMoneyActivity : BaseActivity() {

    private val viewModel :CollectMoneyViewModel by viewModels<CollectMoneyViewModel>()

    override fun getLayoutRes() = R.layout.activity_collect_money


    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "发起收款"
    }

    override fun setListener() {

        // The top bar's title and back icon are looked up through the com.galnera.hykn resource
        // class rather than this module's R.
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(1500, true) {

            val money = findViewById<EditText>(R.id.et_money)
            // Only an empty field is rejected; any other text is passed to the dialog unchanged.
            if(money.textString().isEmpty()){
                PopTip.show("请输入收款金额")
                return@doOnClick
            }
            showCollectMoneyDialog()

        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun processLogic() {

        val nick_name = findViewById<TextView>(R.id.tv_nickname)
        // The nickname is read from the application-wide userBean each time processLogic runs.
        nick_name.text = MyApplication.getInstance().userBean.nickname

        viewModel.setRequestSucceedListener { type, result ->

        }
    }

    private fun showCollectMoneyDialog() {
        val args = Bundle()
        val money = findViewById<EditText>(R.id.et_money)
        // The dialog has to read the amount under this same "money" key.
        args.putString("money", money.textString())
        var dialog = DialogCollectMoney.newInstance(args).setRequestResultListener(object :
            BaseDialogFragment.OnRequestSucceedListener {
            override fun result(type: Int, result: Any?) {


            }
        })
        // With cancelling off, a back press or an outside tap will not dismiss the dialog.
        dialog?.isCancelable = false
        dialog?.show(supportFragmentManager, "DialogCollectMoney")
    }

}
