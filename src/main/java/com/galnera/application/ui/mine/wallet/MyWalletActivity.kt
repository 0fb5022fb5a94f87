/*
 * Shows the wallet screen with a top bar, a balance and three tabbed pages of MyWalletFragment. A
 * "收款" action appears only for shop users, and click handlers open the back, collect, recharge and
 * payment screens. The balance follows viewModel.userInfo, which onResume requests again each time
 * the screen comes back to the foreground. tv_right is assigned only in initAll, so its click
 * handler can attach only when initAll has run before setListener.
 */
package com.galnera.application.ui.mine.wallet

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.crimson.library.tab.AdvancedTabLayout
import com.donkingliang.consecutivescroller.ConsecutiveViewPager2
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.mine.wallet.collectmoney.CollectMoneyActivity
import com.galnera.application.ui.mine.wallet.payment.PaymentActivity
import com.galnera.application.ui.mine.wallet.recharge.RechargeActivity
import com.galnera.mylibrary.base.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * 我的钱包
 */
class MyWalletActivity : BaseActivity() {

    private val viewModel: MyWalletViewModel by viewModels()
    /**
     * Stays null until initAll looks it up, and setListener reads it again to attach the click
     * handler.
     */
    private var tv_right: TextView? = null

    override fun getLayoutRes() = R.layout.activity_my_wallet

    override fun initAll() {
        //标题
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "我的钱包"
        //右边
        tv_right = findViewById(com.galnera.hykn.R.id.tv_right)
        tv_right?.text = "收款"
        // An is_shop value of 1 shows the entry, and any other value hides it.
        if (MyApplication.getInstance().userBean.is_shop == 1) {
            tv_right?.visibility = View.VISIBLE
        } else {
            tv_right?.visibility = View.GONE
        }

        initView()
    }

    override fun setListener() {
        //返回
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        //收款
        tv_right?.doOnClick(300, true) {
            startActivity<CollectMoneyActivity>()
        }
        //充值
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            startActivity<RechargeActivity>()
        }
        //支付
        findViewById<SleTextButton>(R.id.btn_payment).doOnClick(300, true) {
            startActivity<PaymentActivity>()
        }
    }

    override fun processLogic() {
        viewModel.userInfo.observe(this) {
            // The money value is shown as given, with no formatting.
            findViewById<TextView>(R.id.tv_money).text = it.money
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first, so the balance is refreshed after
        // returning from recharge or payment.
        viewModel.requestMyUserInfo()
    }

    private fun initView() {
        val viewPagerFragments = ArrayList<Fragment>()
        val titles = listOf("全部", "收入", "支出")
        titles.forEachIndexed { index, s ->
            val bundle = Bundle()
            // Each page gets its index as "type": 0 for 全部, 1 for 收入 and 2 for 支出.
            bundle.putInt("type", index)
            viewPagerFragments.add(MyWalletFragment.newInstance(bundle))
        }

        findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2(
                findViewById<ConsecutiveViewPager2>(R.id.view_pager2).viewPager2,
                this, viewPagerFragments, titles
            )
        findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPage2ScrollListener({ }, { position, positionOffset, positionOffsetPixels -> }, { })
        // The cache size equals the page count, which is 3 here.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(
            viewPagerFragments.size
        )
    }
}
