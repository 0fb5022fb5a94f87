/*
 * Builds the user's profile screen: a header with avatar, contact details, points, coupons and
 * balance, plus a grid of entries that each open another screen. Data flows one way: lifecycle
 * callbacks ask MineViewModel to load data, and the observers in processLogic write whatever the
 * LiveData delivers into the views. The nurse work switch is the only stateful control. Its tap
 * handler reads the cached nurseInfo value, sends a toggle request or opens a time picker, and the
 * success listener then reloads nurse info so the observer can redraw the switch.
 */
package com.galnera.application.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PhoneUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.home.activities.my.MyActivitiesActivity
import com.galnera.application.ui.home.score.MyScoreActivity
import com.galnera.application.ui.mine.aboutus.AboutUsActivity
import com.galnera.application.ui.mine.address.MyAddressActivity
import com.galnera.application.ui.mine.coupon.CouponActivity
import com.galnera.application.ui.mine.dialog.DialogNurseServiceTime
import com.galnera.application.ui.mine.info.EditInfoActivity
import com.galnera.application.ui.mine.mycollection.MyCollectionActivity
import com.galnera.application.ui.mine.myhouseorder.MyHouseOrderListActivity
import com.galnera.application.ui.mine.myorder.MyOrderListActivity
import com.galnera.application.ui.mine.myrestaurant.MyRestaurantOrderActivity
import com.galnera.application.ui.mine.nurse.join.NurseJoinActivity
import com.galnera.application.ui.mine.nurse.join.NurseWorkTimeApi
import com.galnera.application.ui.mine.nurse.mynurseorder.MyNurseOrderActivity
import com.galnera.application.ui.mine.nurse.myreceiving.MyReceivingActivity
import com.galnera.application.ui.mine.nurse.orderreceiving.OrderReceivingActivity
import com.galnera.application.ui.mine.setting.SettingActivity
import com.galnera.application.ui.mine.setting.SettingApi
import com.galnera.application.ui.mine.wallet.MyWalletActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.makeramen.roundedimageview.RoundedImageView
import org.jetbrains.anko.startActivity

class MineFragment : BaseFragment() {

    companion object {
        /**
         * The bundle may be null, in which case arguments stays null and initAll falls back to a
         * type of 1.
         */
        fun newInstance(bundle: Bundle?): MineFragment = MineFragment().apply {
            arguments = bundle
        }
    }

    /**
     * Scoped to this fragment, so the LiveData observed in processLogic and the requests sent from
     * click handlers all share one instance.
     */
    private val viewModel: MineViewModel by viewModels()

    private var type: Int = 1

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    override fun initAll() {
        // Pushes the top bar down by the status bar height plus 4 pixels so its content is not
        // drawn under the status bar.
        requireView().findViewById<LinearLayout>(R.id.ll_topbar).setPadding(0, BarUtils.getStatusBarHeight() + 4, 0, 0)

        // The 1 fallback applies only when no arguments were passed. If a bundle exists without a
        // "type" key, Bundle.getInt returns 0 instead.
        type = arguments?.getInt("type") ?: 1
        // Shown without any condition, unlike the nurse center block, which is toggled by the
        // nurseInfo observer.
        requireView().findViewById<LinearLayout>(R.id.ll_my_nurse_order).visibility = View.VISIBLE
        viewModel.requestAppBaseInfo(object : MineViewModel.AppBaseInfoCallback {
            override fun onSuccess(bean: SettingApi.Bean?) {
            }

            override fun onFailure() {
            }
        })
    }

    override fun setListener() {
        // Every entry below is bound the same way with doOnClick(300, true). Most only start an
        // activity, so adding an entry means copying one of these blocks with its view id and
        // target.
        requireView().findViewById<ImageView>(R.id.iv_right).doOnClick(300, true) {
            requireActivity().startActivity<SettingActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_edit_info).doOnClick(300, true) {
            requireActivity().startActivity<EditInfoActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_ji_fen).doOnClick(300, true) {
            requireActivity().startActivity<MyScoreActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_ji_fen).doOnClick(300, true) {
            requireActivity().startActivity<MyScoreActivity>()
        }
        requireView().findViewById<SleLinearLayout>(R.id.ll_my_wallet).doOnClick(300, true) {
            requireActivity().startActivity<MyWalletActivity>()
        }
        // The order entries pass an integer "type" extra to the list screen. For example, tapping
        // ll_my_order3 starts MyOrderListActivity with type = 3, and the header text view passes
        // 0.
        requireView().findViewById<TextView>(R.id.ll_my_order).doOnClick(300, true) {
            requireActivity().startActivity<MyOrderListActivity>("type" to 0)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_order1).doOnClick(300, true) {
            requireActivity().startActivity<MyOrderListActivity>("type" to 1)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_order2).doOnClick(300, true) {
            requireActivity().startActivity<MyOrderListActivity>("type" to 2)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_order3).doOnClick(300, true) {
            requireActivity().startActivity<MyOrderListActivity>("type" to 3)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_order4).doOnClick(300, true) {
            requireActivity().startActivity<MyOrderListActivity>("type" to 4)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_order5).doOnClick(300, true) {
            requireActivity().startActivity<MyOrderListActivity>("type" to 5)
        }
        // Same pattern for house orders, but only types 0 to 4 are wired here.
        requireView().findViewById<TextView>(R.id.ll_my_house_order).doOnClick(300, true) {
            requireActivity().startActivity<MyHouseOrderListActivity>("type" to 0)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_house_order1).doOnClick(300, true) {
            requireActivity().startActivity<MyHouseOrderListActivity>("type" to 1)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_house_order2).doOnClick(300, true) {
            requireActivity().startActivity<MyHouseOrderListActivity>("type" to 2)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_house_order3).doOnClick(300, true) {
            requireActivity().startActivity<MyHouseOrderListActivity>("type" to 3)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_house_order4).doOnClick(300, true) {
            requireActivity().startActivity<MyHouseOrderListActivity>("type" to 4)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_nurse_order_receiving).doOnClick(300, true) {
            requireActivity().startActivity<OrderReceivingActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_nurse_order_my_receiving).doOnClick(300, true) {
            requireActivity().startActivity<MyReceivingActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_nurse_order).doOnClick(300, true) {
            requireActivity().startActivity<MyNurseOrderActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_restaurant_order).doOnClick(300, true) {
            requireActivity().startActivity<MyRestaurantOrderActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_address).doOnClick(300, true) {
            requireActivity().startActivity<MyAddressActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_about_us).doOnClick(300, true) {
            requireActivity().startActivity<AboutUsActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_coupon_number).doOnClick(300, true) {
            requireActivity().startActivity<CouponActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_coupon).doOnClick(300, true) {
            requireActivity().startActivity<CouponActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_wdyy).doOnClick(300, true) {
            requireActivity().startActivity<MyActivitiesActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_wdbm).doOnClick(300, true) {
            requireActivity().startActivity<MyActivitiesActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_collection).doOnClick(300, true) {
            requireActivity().startActivity<MyCollectionActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_nurse_join).doOnClick(300, true) {
            requireActivity().startActivity<NurseJoinActivity>()
        }
        // The tap does nothing until nurseInfo has a value, because the let block is skipped on
        // null.
        requireView().findViewById<ImageView>(R.id.iv_switch).doOnClick(300, true) {
            viewModel.nurseInfo.value?.let {
                // When the nurse is currently open, one tap closes them straight away by sending
                // is_open = 0. Opening instead requires picking service times in a dialog first.
                if (it.info.is_open == 1) {
                    viewModel.justRequest(NurseWorkTimeApi().setIs_open(0), true)
                } else {
                    showNurseServiceTimeDialog()
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_ke_fu).doOnClick(300, true) {
            showKefuDialog()
        }

    }

    override fun processLogic() {
        // Registered with the fragment itself as lifecycle owner, so updates arrive while the
        // fragment is started and call requireView on each update.
        viewModel.userInfo.observe(this) {
            ImageLoader.loadHead(mContext, requireView().findViewById<RoundedImageView>(R.id.riv), it.avatar)
            // Null text fields are shown as empty strings. The two counts are converted with
            // toString, so they are shown as-is.
            requireView().findViewById<TextView>(R.id.tv_mobile).text = it.mobile ?: ""
            requireView().findViewById<TextView>(R.id.tv_nickname).text = it.nickname ?: ""
            requireView().findViewById<TextView>(R.id.tv_score).text = it.score ?: ""
            requireView().findViewById<TextView>(R.id.tv_enroll_num).text = it.enroll_num.toString()
            requireView().findViewById<TextView>(R.id.tv_coupon_num).text = it.coupon_num.toString()
            // A null money value still shows the currency sign alone, as "￥".
            requireView().findViewById<TextView>(R.id.tv_money).text = "￥${it.money ?: ""}"
        }
        viewModel.nurseInfo.observe(this) {
            it.info.let { nurseInfo ->
                if (it.is_nurse == 1) {
                    requireView().findViewById<SleLinearLayout>(R.id.ll_nurse_center).visibility = View.VISIBLE
                    // The label and icon are chosen together from is_open, so the switch drawn
                    // here matches the branch the iv_switch tap handler will take.
                    if (nurseInfo.is_open == 1) {
                        requireView().findViewById<TextView>(R.id.tv_switch_status).text = "接单中"
                        requireView().findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.ic_switch_on)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_switch_status).text = "休息中"
                        requireView().findViewById<ImageView>(R.id.iv_switch).setImageResource(R.mipmap.ic_switch_off)
                    }
                } else {
                    requireView().findViewById<SleLinearLayout>(R.id.ll_nurse_center).visibility = View.GONE
                }
            }
        }
        // Request type 1 triggers a fresh nurse info fetch. The nurseInfo observer then updates
        // the switch label and icon from the new data. Other request types are ignored here.
        viewModel.setRequestSucceedListener { requestType, result ->
            when (requestType) {
                1 -> viewModel.requestNurseInfo()
            }
        }
    }

    /**
     * Runs on every resume, not just the first, so the header is reloaded after returning from the
     * screens opened above.
     */
    override fun onResume() {
        super.onResume()
        viewModel.requestMyUserInfo()
    }

    private fun showNurseServiceTimeDialog() {
        val bundle = Bundle()
        // Passes type 1 to the dialog. This is separate from the result type checked in the
        // listener below.
        bundle.putInt("type", 1)
        val dialog = DialogNurseServiceTime.newInstance(bundle).setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
            override fun result(type: Int, result: Any?) {
                when (type) {
                    1 -> {
                        // The cast to a nullable type lets a null result through, and the let then
                        // skips it. A non-null result of another class would throw
                        // ClassCastException here.
                        result as NurseWorkTimeApi?
                        result?.let {
                            // Sends the dialog's filled-in request through the same justRequest
                            // path as the close action in the switch handler.
                            viewModel.justRequest(it, true)
                        }
                    }
                }
            }
        })
        // The safe call means that if newInstance or setRequestResultListener yields null, no
        // dialog is shown and no error is raised.
        dialog?.show(childFragmentManager, "DialogNurseServiceTime")
    }

    private fun showKefuDialog() {
        // The number comes from the app-wide user bean, so it reflects whatever that bean held
        // when the dialog opened.
        val kefuPhone = MyApplication.getInstance().userBean.kefu_telephone
        val dialogCommonBean = DialogCommonBean()
        dialogCommonBean.btnTextL = "取消"
        dialogCommonBean.btnTextR = "拨打电话"
        DialogCommon(mContext, "联系客服", "如果您在使用中遇到任何问题，可以联系我们的客服：\n\n客服电话: ${kefuPhone}\n邮箱: support@mail.example", dialogCommonBean) {
            when (it) {
                1 -> {
                    // A callback value of 1 opens the phone dialer with the service number filled
                    // in. Any other value just lets the dialog close.
                    PhoneUtils.dial(kefuPhone)
                }
            }
        }.show()
    }
}
