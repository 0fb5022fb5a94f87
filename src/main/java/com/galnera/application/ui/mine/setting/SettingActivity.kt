/*
 * Settings screen that turns taps into profile editing, agreement pages, a support call, a
 * personalized-recommendation switch, update checks, cache clearing and logout. processLogic hooks
 * up observers on two view models. SettingViewModel.versionData decides between downloading an
 * update and showing an up-to-date tip. EditInfoViewModel.userInfo draws the recommendation
 * switch. Tapping the switch sends a profile update, and its success listener fetches the profile
 * again, so the switch image follows the server's value rather than the tap.
 */
package com.galnera.application.ui.mine.setting

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.azhon.appupdate.config.Constant
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PhoneUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.mine.info.EditInfoActivity
import com.galnera.application.ui.mine.info.EditInfoApi
import com.galnera.application.ui.mine.info.EditInfoViewModel
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity() {
    private val viewModel by viewModels<SettingViewModel>()
    private val editInfoViewModel by viewModels<EditInfoViewModel>()

    override fun initAll() {
        // The top bar views are looked up through com.galnera.hykn.R ids, unlike the synthetic
        // layout views used elsewhere.
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "设置中心"
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) { onBackPressed() }
        ll_user_center.doOnClick(300, true) { startActivity<EditInfoActivity>() }

        ll_agreement.doOnClick(300, true) { WebViewActivity.loadUrl(mContext, ApiService().web_page + "?id=1", "用户协议") }
        ll_yin_si.doOnClick(300, true) { WebViewActivity.loadUrl(mContext, ApiService().web_page + "?id=2", "隐私政策") }

        ll_ke_fu.doOnClick(300, true) {
            // The number is read from the app-wide user bean at tap time, and the same value is
            // shown in the dialog and passed to the dialer.
            val phone = MyApplication.getInstance().userBean.kefu_telephone
            DialogCommon(mContext, "联系客服", "如果您在使用中遇到任何问题，可以联系我们的客服：\n\n客服电话: $phone\n邮箱: service@mail.example",
                DialogCommonBean().apply {
                    btnTextL = "取消"
                    btnTextR = "拨打电话"
                }) {
                // Only callback value 1 dials; any other value just closes the dialog.
                if (it == 1) {
                    PhoneUtils.dial(phone)
                }
            }.show()
        }
        // Toggles personalized recommendation on the server
        iv_gxhtj_sw.doOnClick(1000, true) {
            // The wait dialog closes after a fixed 1000 ms whatever the request does, so it is a
            // short pause and not a progress indicator.
            WaitDialog.show("")
            WaitDialog.dismiss(1000)
            // The current avatar and nickname from the user bean are sent again along with the
            // flag.
            val request = EditInfoApi().setAvatar(MyApplication.getInstance().userBean.avatar)
                .setNickname(MyApplication.getInstance().userBean.nickname)
            // The flag is inverted: a loaded value of 1 sends 0, and anything else, including a
            // profile that has not loaded yet (null), sends 1.
            if (editInfoViewModel.userInfo.value?.is_individuation == 1) {
                editInfoViewModel.justRequest(request.setIs_individuation(0), false)
            } else {
                editInfoViewModel.justRequest(request.setIs_individuation(1), false)
            }
        }

        ll_version.doOnClick(300, true) { viewModel.requestVersionData() }

        ll_clear_cache.doOnClick(300, true) {
            DialogCommon(mContext, "确定要清理缓存吗？", "", DialogCommonBean().apply {
                btnTextL = "取消"
                btnTextR = "确定"
            }) {
                if (it == 1) {
                    WaitDialog.show("正在清理...")
                    // The deletions run right away on the main thread, so the delay that follows
                    // only keeps the wait dialog on screen.
                    FileUtils.deleteAllInDir(cacheDir)
                    FileUtils.deleteAllInDir(externalCacheDir)
                    CleanUtils.cleanInternalCache()
                    CleanUtils.cleanExternalCache()
                    Handler(Looper.getMainLooper()).postDelayed({
                        WaitDialog.dismiss()
                        PopTip.show("缓存清理成功!")
                        // Only the internal cacheDir is measured again, the same as the first size
                        // shown in processLogic.
                        tv_cache_size.text = FileUtils.getSize(cacheDir)
                    }, 1000)
                }
            }.show()
        }

        btn_logout.doOnClick(300, true) {
            DialogCommon(mContext, "确定要退出登录吗？", "", DialogCommonBean().apply {
                btnTextL = "取消"
                btnTextR = "确定"
            }) {
                if (it == 1) {
                    WaitDialog.show("")
                    // Logout runs 500 ms after confirming, once the wait dialog has been
                    // dismissed.
                    Handler(Looper.getMainLooper()).postDelayed({
                        WaitDialog.dismiss()
                        MyApplication.getInstance().logout()
                    }, 500)
                }
            }.show()
        }
    }

    override fun processLogic() {
        tv_cache_size.text = FileUtils.getSize(cacheDir)
        tv_version_name.text = "V" + AppUtils.getAppVersionName()

        viewModel.versionData.observe(this) {
            // Remove previously downloaded update packages
            try {
                // Every version response first empties the update library's download folder for
                // this package, whichever way the version check goes. Failures are only printed.
                FileUtils.deleteAllInDir(String.format(Constant.APK_PATH, application.packageName))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it.android.run {
                // The server's version_code is compared with the installed one. For example,
                // server 12 against installed 11 starts a download, while 11 or lower shows the
                // up-to-date tip.
                if (it.android.version_code > AppUtils.getAppVersionCode()) {
                    // A null version or description becomes an empty string in the text.
                    val infoText = "$apk_name V${android_update_version ?: ""}\n${apk_desc ?: ""}"
                    DownloadManager.Builder(this@SettingActivity).run {
                        apkUrl(apk_url ?: "")
                        // A fixed file name means each download lands as the same file in the
                        // folder emptied above.
                        apkName("appupdate.apk")
                        smallIcon(R.mipmap.ic_launcher)
                        apkVersionCode(version_code ?: 1)
                        apkVersionName(android_update_version ?: "")
                        apkDescription(infoText)
                        // The update is forced only when is_force is exactly 1.
                        forcedUpgrade(it.android.is_force == 1)
                        build()
                    }.download()
                } else {
                    PopTip.show("已是最新版本")
                }
            }
        }
        // The first fetch gives the userInfo observer below a value, so the switch shows the
        // server's state when the screen opens.
        editInfoViewModel.requestMyUserInfo()
        // After a successful request with action 1, the profile is fetched again, and the
        // userInfo observer redraws the switch from the server's value.
        editInfoViewModel.setRequestSucceedListener { action, _ ->
            if (action == 1) editInfoViewModel.requestMyUserInfo()
        }

        editInfoViewModel.userInfo.observe(this) {
            // Any value other than 1 shows the switch as off.
            if (it.is_individuation == 1) iv_gxhtj_sw.setImageResource(R.mipmap.ic_switch_on)
            else iv_gxhtj_sw.setImageResource(R.mipmap.ic_switch_off)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }
}
