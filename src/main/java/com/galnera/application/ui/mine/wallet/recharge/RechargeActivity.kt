/*
 * Runs the wallet recharge screen: a three-column grid of preset amounts, a custom amount field, a
 * payment method choice, an optional mobile field and a submit button. The preset list is drawn
 * first from an MMKV cache, then replaced by the view model's `itemList`, which also rewrites the
 * cache. `recharge_id` is the shared selection state: grid taps, edits to the custom field and
 * list reloads all change it, and submit reads it to decide what to send. When the view model
 * reports a created order, the result goes to the WeChat or Alipay payment helper according to its
 * code.
 */
package com.galnera.application.ui.mine.wallet.recharge

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.dylanc.longan.doOnClick
import com.godwinaddy.otpinput.textString
import com.galnera.application.R
import com.galnera.application.ui.mine.MineViewModel
import com.galnera.application.ui.mine.setting.SettingApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_recharge_money.*

class RechargeActivity : BaseActivity() {
    private val viewModel by viewModels<ReChargeViewModel>()
    private var adapter : ReChargeAdapter?=null
    private var type = 1
    // -1 means nothing chosen, a positive value is a preset item's id, and 0 means a custom amount
    // (or a tapped item with no id).
    var recharge_id = -1
    // Either "wechat" or "alipay"; the payment row clicks set it and submit passes it to
    // `viewModel.request`.
    var pay_type = "wechat"

    override fun getLayoutRes(): Int {
        return R.layout.activity_recharge_money
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "钱包充值"
        adapter = ReChargeAdapter(arrayListOf())
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.adapter = adapter
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dip2px(mContext, 16f),
                false
            )
        )
        // Shown until `setNewInstance` delivers items, from either the cache or the network.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
        //mmkv
        val list =
            MMKV.defaultMMKV().decodeString("chong_zhi_list", "")
        // The cache is the JSON that the `itemList` observer wrote with Gson, so the grid can fill
        // before the request returns; it is parsed back here with fastjson.
        if (!list.isNullOrEmpty()){
            val goldList = JSON.parseArray(list, MoneyListApi.Bean::class.java)
            adapter?.setNewInstance(goldList)
        }
        // Only pull-to-refresh is used, and it reloads just the user info.
        srl?.setEnableLoadMore(false)
        // With this row hidden, only the WeChat option can be picked from the screen.
        ll_alipay.isVisible = false
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300,true){
            onBackPressed()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                srl?.finishRefresh()
                srl?.finishLoadMore(1000)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The `userInfo` observer ends the refresh animation when the balance arrives.
                viewModel.requestMyUserInfo()
            }

        })
        // Single selection: every flag is cleared before the tapped item is marked. `recharge_id`
        // is set before the text is cleared, and the watcher ignores an empty result, so clearing
        // the text keeps the chosen id.
        adapter?.setOnItemClickListener { rechargeAdapter, view, i ->
            val item = adapter?.getItem(i)
            adapter?.data?.forEach {
                it?.isChecked = false
            }
            item?.isChecked=true
            recharge_id = item?.id ?:0
            et_custom_recharge_number?.setText("")
            adapter?.notifyDataSetChanged()
            KeyboardUtils.hideSoftInput(view)
        }
        // These hold the field text across watcher callbacks, so `afterTextChanged` can tell a
        // real edit from an unchanged set.
        var before = ""
        var after = ""
        et_custom_recharge_number?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
                before = s.toString()
            }
            override fun afterTextChanged(s: Editable?) {
                after = s.toString()
                // Typing a non-empty custom amount deselects every preset and sets `recharge_id`
                // to 0. Erasing the field leaves it at 0, so submit falls into the empty-amount
                // tip.
                if (!StringUtils.equalsIgnoreCase(before, after)) {
                    if (after.isNotEmpty()){
                        adapter?.data?.forEach {
                            it.isChecked=false
                        }
                        adapter?.notifyDataSetChanged()
                        recharge_id=0
                    }
                }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        ll_wx.doOnClick(100, true){
            pay_type = "wechat"
            iv_wx_s.setImageResource(R.mipmap.ic_check_box_y)
            iv_alipay_s.setImageResource(R.mipmap.ic_check_box_n)
        }
        ll_alipay.doOnClick(100, true){
            pay_type = "alipay"
            iv_wx_s.setImageResource(R.mipmap.ic_check_box_n)
            iv_alipay_s.setImageResource(R.mipmap.ic_check_box_y)
        }
        // Taps within 1500 ms are dropped. With no choice (-1) a tip is shown, and a preset id is
        // sent at once. Otherwise the typed amount is checked: for example "0" fails the
        // at-least-1 check, while "50" opens a confirm dialog and then sends id 0 with "50".
        btn_submit.doOnClick(1500,true) {
            val chong_zhi_gold = et_custom_recharge_number.textString()
            val mobile = et_mobile.textString()
            if (recharge_id ==-1){
                PopTip.show("请选择或输入充值金额")
                return@doOnClick
            }
            if (recharge_id>0){
                viewModel.request(recharge_id, pay_type,chong_zhi_gold,mobile)
            }else{
                if (chong_zhi_gold.isNullOrEmpty()){
                    PopTip.show("请选择或输入充值金额")
                    return@doOnClick
                }else if(chong_zhi_gold.toInt()<1){
                    PopTip.show("至少充值1元")
                    return@doOnClick
                }
                val rechargeDialogBean = DialogCommonBean()
                rechargeDialogBean.btnTextL = "取消"
                rechargeDialogBean.btnTextR = "确定"
                val rechargeDialog =
                    DialogCommon(
                        mContext,
                        "温馨提示",
                        "充值${chong_zhi_gold}元",
                        rechargeDialogBean
                    ) { i: Int ->
                        if (i == 1) {
                            viewModel.request(recharge_id, pay_type,chong_zhi_gold,mobile)
                        }
                    }
                rechargeDialog.show()
            }
        }
    }

    // Runs on every return to the screen, such as coming back from a payment app, so the balance
    // is reloaded each time.
    override fun onResume() {
        super.onResume()
        viewModel.requestMyUserInfo()
        viewModel.requestAppBaseInfo(object : MineViewModel.AppBaseInfoCallback{
            override fun onSuccess(appBaseInfo: SettingApi.Bean?) {
                // The mobile row's visibility follows a flag stored in MMKV and is read only after
                // the base info loads; a failure leaves the rows as they were.
                if (MMKV.defaultMMKV().decodeBool("staff_mobile_submit_status",false)){
                    tv_mobile.isVisible = true
                    ll_mobile.isVisible = true
                }else{
                    tv_mobile.isVisible = false
                    ll_mobile.isVisible = false
                }
            }
            override fun onFailure() {

            }
        })
    }

    override fun processLogic() {
        // Selects WeChat at start so the checkbox images match the default `pay_type`.
        ll_wx.performClick()

        viewModel.requestList()
        viewModel.userInfo.observe(this) {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            tv_gold.text = it.money
        }
        viewModel.itemList.observe(this) {
            // A new list drops any earlier selection and custom text, since an old id may no
            // longer be in it.
            recharge_id = -1
            et_custom_recharge_number?.setText("")
            val string =GsonUtils.toJson(it)
            MMKV.defaultMMKV().encode("chong_zhi_list",string)
            adapter?.setNewInstance(it)
            srl?.finishRefresh()
            srl?.finishLoadMore()
        }

        viewModel.setRequestSucceedListener { code, body ->
            when (code) {
                // Code 1 carries the Alipay order string, and code 2 carries a `WxPayInfo` object;
                // any other code is ignored.
                1 -> {
                    val data = body.toString()
                    aliPayment(data)
                }
                2 -> {
                    val response: WxPayInfo = body as WxPayInfo
                    wxPayment(response)
                }
            }
        }
    }

    private fun wxPayment(wxPayInfo: WxPayInfo?) {
        // The WeChat API instance is built with the appid from the server's payment response.
        val iwxApi = WXAPIFactory.createWXAPI(mContext, wxPayInfo?.appid)
        PaymentUtil.payWxPayment(iwxApi, wxPayInfo)
    }

    private fun aliPayment(orderString: String) {
        PaymentUtil.payAlipay(mContext, orderString)
    }

}
