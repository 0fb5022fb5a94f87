/*
 * Shows the user's health archive as a paged list loaded from HealthArchivesApi, plus reference
 * ranges for BMI, blood sugar and blood pressure taken from viewModel.items. The BMI, blood sugar
 * and blood pressure entry dialogs hand back a HealthArchivesSaveApi, which goes to
 * viewModel.request. When the view model's success listener fires with type 1, the fragment
 * reloads from page 1. Opening the data center is gated by a health password: the verify dialog is
 * shown if one is set, otherwise the set-password dialog, which opens the verify dialog on
 * success. The list is reloaded from page 1 on every resume, on pull-to-refresh and after saves,
 * while load-more moves page forward.
 */
package com.galnera.application.ui.home.health.archives

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.TimeUtils
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.h5.H5ViewActivity
import com.galnera.application.ui.home.health.archives.api.HealthArchivesApi
import com.galnera.application.ui.home.health.archives.api.HealthArchivesSaveApi
import com.galnera.application.ui.home.health.basedata.HealthBaseDataActivity
import com.galnera.application.ui.home.health.datacenter.DataCenterActivity
import com.galnera.application.ui.home.health.dialog.DialogHealthBP
import com.galnera.application.ui.home.health.dialog.DialogHealthBS
import com.galnera.application.ui.home.health.dialog.DialogHealthBmi
import com.galnera.application.ui.home.health.dialog.DialogHealthPwd
import com.galnera.application.ui.home.health.dialog.DialogHealthPwdSet
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.ImageLoader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_health_archives.*
import okhttp3.Call
import org.jetbrains.anko.startActivity

class HealthArchivesFragment : BaseFragment() {
    private var type: Int = 1
    private val viewModel: HealthArchivesViewModel by viewModels()

    var adapter: HealthArchivesAdapter? = null

    /**
     * A value of 1 means a health password exists. It is read from the user bean in initAll and
     * set to 1 locally once setting succeeds, so later taps go straight to verification.
     */
    private var is_health_pwd = 0

    companion object {
        fun newInstance(args: Bundle?): HealthArchivesFragment {
            val fragment = HealthArchivesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_health_archives
    }


    override fun initAll() {
        // The elvis fallback only applies when arguments is null; a bundle without "type" yields
        // getInt's default of 0, not 1.
        type = arguments?.getInt("type") ?: 1

        adapter = HealthArchivesAdapter(ArrayList())
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = adapter

        // This is a snapshot of the user bean taken once per initAll, so later changes to the bean
        // are not seen here.
        is_health_pwd = MyApplication.getInstance()?.userBean?.is_health_pwd ?: 0
    }

    override fun setListener() {
        tv_base_data.doOnClick(300, true) {
            requireActivity().startActivity<HealthBaseDataActivity>()
        }

        // The data center is never opened directly. Unless is_health_pwd is 1, the user must first
        // set a password through the flow started by showPwdSetDialog(1).
        ll_data_center.doOnClick(300, true) {
            if (is_health_pwd == 1) {
                showPwdDialog()
            } else {
                showPwdSetDialog(1)
            }
        }

        ll_dtgl.doOnClick(300, true) {
            val mmkv = MMKV.defaultMMKV()
            // The stored "str_dtgl_url" overrides the built-in address. The query appends the
            // token, the status bar height, a fixed safeBottomHeight of 10 and the current time in
            // milliseconds, so each open produces a different URL.
            H5ViewActivity.loadUrl(
                mContext,
                "${
                    mmkv.decodeString("str_dtgl_url") ?: "https://h5.app.example/h6/#/pages/dongtaiWatch/dongtaiWatch"
                }?token=${MyApplication.getInstance()!!.token}&statusBarHeight=${BarUtils.getStatusBarHeight()}&safeBottomHeight=10&timestamp=${TimeUtils.getNowMills()}"
            )
        }

        ll_bmi.doOnClick(300, true) {
            showBmiDialog()
        }

        ll_blood_pressure.doOnClick(300, true) {
            showBpDialog()
        }

        ll_blood_sugar.doOnClick(300, true) {
            showBsDialog()
        }

        // Refresh resets page to 1 and load-more increments it before requesting. If a later page
        // comes back empty, requestList decrements it again, e.g. page 3 empty returns the counter
        // to 2, so the next load-more retries page 3.
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                requestList()
            }
        })
        adapter?.setOnItemClickListener { _, view, position ->
            adapter?.apply {
                val bean = getItem(position)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun processLogic() {
        ImageLoader.loadHead(mContext, riv, MyApplication.getInstance()!!.userBean!!.avatar)
        tv_mobile.text = MyApplication.getInstance()!!.userBean!!.mobile

        // Index 0 feeds BMI, 1 blood sugar and 2 blood pressure. Each block checks the size first,
        // so a two-item list sets the blood sugar and BMI ranges but leaves the blood pressure
        // texts unchanged. Ranges print as "min~max", and a null bound prints as "null".
        viewModel.items.observe(this) {
            if ((it?.size ?: 0) > 2) {
                tv_xy1.text = "${it!![2].healthinspect?.get(0)?.min_val}~${it[2].healthinspect?.get(0)?.max_val}"
                tv_xy2.text = "${it[2].healthinspect?.get(1)?.min_val}~${it[2].healthinspect?.get(1)?.max_val}"
            }
            if ((it?.size ?: 0) > 1) {
                tv_xt1.text = "${it!![1].healthinspect?.get(0)?.min_val}~${it[1].healthinspect?.get(0)?.max_val}"
                tv_xt2.text = "${it[1].healthinspect?.get(1)?.min_val}~${it[1].healthinspect?.get(1)?.max_val}"
            }
            if ((it?.size ?: 0) > 0) {
                tv_bmi.text = "${it!![0].healthinspect?.get(0)?.min_val}~${it[0].healthinspect?.get(0)?.max_val}"
            }
        }

        // Type 1 is the view model's signal that a save succeeded, so the list is reloaded from
        // the first page to include the new record.
        viewModel.setRequestSucceedListener { type, result ->
            if (type == 1) {
                page = 1
                requestList()
            }
        }
    }


    override fun onResume() {
        super.onResume()

        // Because every resume reloads page 1, returning from HealthBaseDataActivity,
        // DataCenterActivity or the H5 page refreshes the list and drops any pages loaded beyond
        // the first.
        page = 1
        requestList()
    }

    /**
     * The callback reads page again when the response arrives, so it uses the current counter, not
     * necessarily the value sent with the request.
     */
    private fun requestList() {
        EasyHttp.post(this)
            .api(HealthArchivesApi().setPage(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<HealthArchivesApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<HealthArchivesApi.Bean>>?) {
                    requireActivity().runOnUiThread {
                        val data = result?.data
                        // Page 1 replaces the whole list and shows the empty layout when nothing
                        // comes back. Later pages append, and an empty later page only rolls page
                        // back.
                        if (page == 1) {
                            if (data == null || data.size == 0) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data)
                            }
                        } else {
                            if (data == null || data.size == 0) {
                                page--
                            } else {
                                adapter?.addData(data)
                            }
                        }
                    }
                }

                // onEnd runs whether the call succeeded or failed, so both the refresh and
                // load-more indicators are stopped regardless of which one started the request.
                // view may be null by then, hence the safe calls.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }


    /**
     * BMI录入弹窗
     */
    private fun showBmiDialog() {
        // All three entry dialogs receive type 1 and report back through the same listener shape.
        val bundle = Bundle()
        bundle.putInt("type", 1)

        val dialog = DialogHealthBmi.newInstance(bundle)
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                    if (type == 1) {
                        // The cast relies on the dialog passing a HealthArchivesSaveApi whenever
                        // it reports type 1. The list itself is refreshed later, through the view
                        // model's success listener.
                        viewModel.request((result as HealthArchivesSaveApi))
                    }
                }
            })
        dialog.show(childFragmentManager, "DialogHealthBmi")
    }

    /**
     * 血糖录入弹窗
     */
    private fun showBsDialog() {
        val bundle = Bundle()
        bundle.putInt("type", 1)

        val dialog = DialogHealthBS.newInstance(bundle)
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                    if (type == 1) {
                        viewModel.request((result as HealthArchivesSaveApi))
                    }
                }
            })
        dialog.show(childFragmentManager, "DialogHealthBS")
    }

    /**
     * 血压录入弹窗
     */
    private fun showBpDialog() {
        val bundle = Bundle()
        bundle.putInt("type", 1)

        val dialog = DialogHealthBP.newInstance(bundle)
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                    if (type == 1) {
                        viewModel.request((result as HealthArchivesSaveApi))
                    }
                }
            })
        dialog.show(childFragmentManager, "DialogHealthBP")
    }

    /**
     * 密码验证弹窗
     */
    private fun showPwdDialog() {
        val bundle = Bundle()
        bundle.putInt("type", 1)

        // A result of 1 means verification passed and opens the data center. A result of 2 opens
        // the set-password dialog in mode 2.
        val dialog = DialogHealthPwd.newInstance(bundle)
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                    if (type == 1) {
                        requireActivity().startActivity<DataCenterActivity>()
                    } else if (type == 2) {
                        showPwdSetDialog(2)
                    }
                }
            })
        dialog.show(childFragmentManager, "DialogHealthPwd")
    }

    /**
     * 设置密码弹窗
     */
    private fun showPwdSetDialog(type: Int) {
        val bundle = Bundle()
        // Mode 1 comes from a first tap when no password exists; mode 2 comes from the verify
        // dialog's type 2 result.
        bundle.putInt("type", type)

        val dialog = DialogHealthPwdSet.newInstance(bundle)
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                    // After a successful set, the local flag flips to 1 and verification is
                    // demanded immediately, so the data center still opens only through
                    // showPwdDialog.
                    if (type == 1) {
                        is_health_pwd = 1
                        showPwdDialog()
                    }
                }
            })
        dialog.show(childFragmentManager, "DialogHealthPwdSet")
    }
}
