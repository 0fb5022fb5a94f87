/*
 * Builds a consent dialog that shows a title and a fixed agreement text with tappable links, then
 * reports each user choice as an integer code through mActionListener. initLogic fills the views
 * and applies optional button text, colours and alignment from dialogCommonBean. setListener wires
 * the two buttons, and each one reports its code and then dismisses the dialog. show sizes the
 * window, but only after checking that the hosting activity is alive. The codes are 0 for the left
 * button, 1 for the right button, and 3 and 4 for the two inline links in the content.
 */
package com.galnera.application.ui.splash

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseDialog
import com.galnera.mylibrary.widget.dialog.DialogCommonBean

class DialogAgreement(
    var mContext: Context,
    var title: String,
    var content: String,
    var dialogCommonBean: DialogCommonBean?,
    var mActionListener: (Int) -> Unit
) : BaseDialog(mContext, com.galnera.hykn.R.style.custom_dialog) {
    /**
     * Copied from dialogCommonBean in initLogic; a null or empty value leaves the layout's own
     * button text and colour in place.
     */
    private var btnTextL: String? = null
    private var btnTextR: String? = null
    private var textLColor: String? = null
    private var textRColor: String? = null
    private var textAlignType: String? = null
    private var btnLeftIsVisibility: Boolean = true
    override fun getLayoutRes(): Int {
        return R.layout.dialog_agreement
    }

    override fun initLogic() {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = title

        val tv_content = findViewById<TextView>(R.id.tv_content)
        // Each bracketed title becomes its own SpannableString, so a ClickableSpan can cover its
        // whole length and report a distinct code.
        val text1 = SpannableString("《用户服务协议》")
        val text2 = SpannableString("《隐私政策》")
        val text3 = SpannableString("《权限申请与使用情况说明》")
        text1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mActionListener.invoke(3)
            }

            // Paints the link in colorPrimary; calling super first keeps ClickableSpan's default
            // underline before the colour is replaced.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                val colorPrimary = ContextCompat.getColor(mContext, com.galnera.hykn.R.color.colorPrimary)
                ds.color = colorPrimary
                ds.linkColor = colorPrimary
            }
        }, 0, text1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mActionListener.invoke(4)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                val colorPrimary = ContextCompat.getColor(mContext, com.galnera.hykn.R.color.colorPrimary)
                ds.color = colorPrimary
                ds.linkColor = colorPrimary
            }
        }, 0, text2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text3.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mActionListener.invoke(5)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                val colorPrimary = ContextCompat.getColor(mContext, com.galnera.hykn.R.color.colorPrimary)
                ds.color = colorPrimary
                ds.linkColor = colorPrimary
            }
        }, 0, text3.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The content is built by setting the first plain piece and then appending plain and
        // spanned pieces in reading order; the app name is filled in at runtime from AppUtils.
        tv_content.text = "欢迎使用${AppUtils.getAppName()}!我们将通过"
        tv_content.append(text1)
        tv_content.append("和")
        tv_content.append(text2)
        tv_content.append("，帮助你了解我们为你提供的服务，及收集、处理个人信息的方式。\n点击“同意”按钮代表你已同意前述协议及以下约定。\n1.在仅浏览时，我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址(Android如IMEI、MEID、OAID、GAID/AAID、硬件序列号/Serial、ICCID、Android ID、IMSI，iOS如IDFV、IDFA）、设备MAC地址、IP地址)、日志信息、已安装APP信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n2.我们可能会申请位置权限(如GPS、蓝牙和基站、WLAN接入点（如SSID、BSSID）、Wi-Fi列表、设备传感器信息、应用信息)，用于向你推荐你可能感兴趣的信息，或帮助你在发布的信息中展示位置或丰富信息推荐维度。\n3.当你分享或接收被分享的信息时，需要在本地访问你的剪切板读取其中包含的口令、邀请码码、链接，以实现跳转、分享、活动联动等功能或服务。\n4.我们可能在应用退出后，可能会自启动推送服务，用于向你推送系统通知。\n5.上述权限以及摄像头、麦克风、相册、存储空间、GPS等敏感权限均不会默认或强制开启收集信息。")
        // Without LinkMovementMethod the ClickableSpans would still be drawn, but taps would never
        // reach their onClick.
        tv_content.movementMethod = LinkMovementMethod.getInstance()

        this.btnTextL = dialogCommonBean?.btnTextL
        this.btnTextR = dialogCommonBean?.btnTextR
        this.textLColor = dialogCommonBean?.textLColor
        this.textRColor = dialogCommonBean?.textRColor
        this.textAlignType = dialogCommonBean?.textAlignType
        // Falls back to true when the bean is null or its flag is null.
        this.btnLeftIsVisibility = dialogCommonBean?.btnLeftIsVisibility ?: true
        if (!btnTextL.isNullOrEmpty()) {
            findViewById<TextView>(R.id.btn_left).text = btnTextL
        }
        if (!btnTextR.isNullOrEmpty()) {
            findViewById<SleTextButton>(R.id.btn_right).text = btnTextR
        }
        // Color.parseColor throws IllegalArgumentException on a malformed string such as "red1",
        // so these values must be valid colour strings like "#FF0000".
        if (!textLColor.isNullOrEmpty()) {
            findViewById<TextView>(R.id.btn_left).setTextColor(Color.parseColor(textLColor))
        }
        if (!textRColor.isNullOrEmpty()) {
            findViewById<SleTextButton>(R.id.btn_right).setTextColor(Color.parseColor(textRColor))
        }
        // Only "left" and "right" change the gravity; any other value, including null, keeps the
        // alignment set in the layout.
        if (textAlignType == "left") {
            //左对齐
            findViewById<TextView>(R.id.tv_content).gravity = Gravity.LEFT
        } else if (textAlignType == "right") {
            //右对齐
            findViewById<TextView>(R.id.tv_content).gravity = Gravity.RIGHT
        }
    }

    override fun setListener() {
        val btn_left = findViewById<TextView>(R.id.btn_left)
        // The code is reported before dismiss, so the listener runs while the dialog is still
        // showing; the 300 argument throttles repeated taps.
        btn_left.doOnClick(300, true) {
            mActionListener.invoke(0)
            dismiss()
        }

        val btn_right = findViewById<SleTextButton>(R.id.btn_right)
        btn_right.doOnClick(300, true) {
            mActionListener.invoke(1)
            dismiss()
        }
    }

    override fun show() {
        // Does nothing when the context is not a live activity, so no window is added for a
        // finishing or destroyed activity.
        if (!ActivityUtils.isActivityAlive(mContext)) return
        super.show()

        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val lp = window?.attributes
        // The window width is 88% of the display width, e.g. 1080 px gives 950 after truncation;
        // the height follows the content.
        lp?.width = (display.width * 0.88).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.CENTER)
    }

    /**
     * Left empty because this dialog needs no work in this step.
     */
    override fun processLogic() {

    }
}
