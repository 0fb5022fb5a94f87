/*
 * A demo screen whose two buttons hand payment parameters to PaymentUtil, one for Alipay and one
 * for WeChat Pay. getLayoutRes supplies the layout and initAll sets the title. setListener wires
 * the back button and both payment buttons. The Alipay button passes a fixed signed order string
 * through aliPayment to PaymentUtil.payAlipay. The WeChat button shows a toast and then calls
 * wxPayment with null, which builds a WeChat API object and passes it with the info to
 * PaymentUtil.payWxPayment.
 */
package com.galnera.mylibrary.demo.pay

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class DemoPayActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_demo_pay
    }

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "支付Demo"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true){
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_alipay).doOnClick(300, true){
            //把从接口获取的支付参数传入即可 如：aliPayment(payParams)
            aliPayment("alipay_sdk=alipay-sdk-php-20161101&app_id=YOUR_ALIPAY_APP_ID&biz_content=%7B%22body%22%3A%22%5Cu5145%5Cu503c%22%2C%22subject%22%3A%22%5Cu5145%5Cu503c%22%2C%22out_trade_no%22%3A%2220201210892349720224%22%2C%22total_amount%22%3A%2238.00%22%2C%22passback_params%22%3A%22%22%2C%22timeout_express%22%3A%2230m%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%7D&charset=UTF-8&format=json&method=alipay.trade.app.pay&notify_url=http%3A%2F%2Fpayment.example%2FApi%2FPayment%2FalipayNotify&sign_type=RSA2&timestamp=2020-12-10+16%3A33%3A56&version=1.0&sign=CzmLdLGDo2UE%2FSMGHbJGzp6y5BdplMac0jqVjEsyzNGutVJuLKYunfSGgeFpBc2acuySdLw8RrkMIKGHPxfAZ2DnPiHDfZ1AmwXpKVWOORPSeUH76jcX5MP3bjiQI4uSvkOp1XeEnhSl8WYmIcs6PcxBSCHYUvyukc0ml0QfOvr8oEhfIynFyv6gw5lpsR4Vex78XXGdQ5HFBdkoqzjDqBLs4o4hdM8gAkSavRsnSHG8tZJg%2FPoXJvjM5p0Cu0W6zJFOw5DF44rxwXsQak3K3%2BKkFr500HFJjYQVXQeO69v6hMkVi3qVX9yt9mwjSmz9BMkWbg%2FR3%2F7WkhiHPl30vg%3D%3D")
        }

        findViewById<TextView>(R.id.tv_wxpay).doOnClick(300, true){
            // The toast is shown before the payment call, so it appears whatever wxPayment then
            // does.
            ToastUtils.showLong("此处为测试用的空数据，无法直接调起微信")
            //把从接口获取的支付参数传入即可 如：wxPayment(wxPayInfo)
            wxPayment(null)
        }

    }

    override fun processLogic() {
    }


    //微信支付
    fun wxPayment(wxPayInfo: WxPayInfo?) {
        // wxPayInfo?.appid  注：参数是指你的微信支付ID
        val api = WXAPIFactory.createWXAPI(mContext,wxPayInfo?.appid)
        PaymentUtil.payWxPayment(api, wxPayInfo)
    }

    //ali pay
    fun aliPayment(s:String) {
        // The order string goes to PaymentUtil as received, with no parsing or checks here.
        PaymentUtil.payAlipay(mContext,s)
    }
}
