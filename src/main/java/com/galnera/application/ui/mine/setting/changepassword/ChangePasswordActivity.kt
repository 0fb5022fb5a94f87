/*
 * Screen for changing the account password: it reads three password fields, checks them locally,
 * and only then passes them to ChangePasswordViewModel, which sends the request. The result comes
 * back through the view model's request-succeed listener, which processLogic registers. When that
 * listener gets request code 1, the screen shows a success tip and closes itself.
 */
package com.galnera.application.ui.mine.setting.changepassword

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.dylanc.longan.addStatusBarHeightToPaddingTop
import com.dylanc.longan.doOnClick
import com.dylanc.longan.immerseStatusBar
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts
import com.kongzue.dialogx.dialogs.PopTip
import androidx.activity.viewModels

/**
 * 更改密码
 */
class ChangePasswordActivity : BaseActivity() {
    /**************** 变量 ****************/

    private val viewModel: ChangePasswordViewModel by viewModels()

    /**************** 方法 ****************/

    override fun getLayoutRes(): Int = R.layout.activity_change_password

    /**
     * Puts the top bar below the immersive status bar by adding the status bar height to its top
     * padding, then sets the page title.
     */
    override fun initAll() {
        immerseStatusBar(true) // 设置状态栏字体
        findViewById<View>(com.galnera.hykn.R.id.ll_topbar).addStatusBarHeightToPaddingTop()
        val tvTopbarTitle = findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title)
        tvTopbarTitle.text = "修改密码"
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        // The checks run in order and stop at the first failure, so only one prompt shows per tap.
        // For example, an empty old password is reported even if the two new passwords also
        // differ.
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            val passwordNew = findViewById<EditText>(R.id.et_password_new).text.toString()
            val passwordNew2 = findViewById<EditText>(R.id.et_password_new2).text.toString()
            when {
                password.isEmpty() -> Ts.show(this, "请输入原密码")
                passwordNew.isEmpty() -> Ts.show(this, "请输入新密码")
                passwordNew2.isEmpty() -> Ts.show(this, "请确认新密码")
                // By this point both new passwords are non-empty, so this step compares only their
                // contents.
                !StringUtils.equals(passwordNew, passwordNew2) -> Ts.show(this, "两次输入的密码不一致")
                else -> viewModel.changePassword(password, passwordNew, passwordNew2)
            }
        }
    }

    override fun processLogic() {
        // Only request code 1 is handled, which is the code ChangePasswordViewModel reports after
        // a successful change.
        viewModel.setRequestSucceedListener { requestCode, _ ->
            if (requestCode == 1) {
                PopTip.show("修改成功")
                finish()
            }
        }
    }

}
