/*
 * Runs a keyword news search screen. Pressing the search button or Enter posts a request through
 * EasyHttp, and the reply fills a NewsAdapter list while the history panel is hidden. Each
 * submitted keyword is appended to the shared labels list. The stackLabelView shows that list
 * without repeats. The list is loaded from MMKV in processLogic and written back in onBackPressed.
 * newsAdapter is created in initAll, and it has to exist before setListener registers its item
 * click, or the null-safe call silently skips that registration.
 */
package com.galnera.application.ui.home.search

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.dylanc.longan.addStatusBarHeightToPaddingTop
import com.dylanc.longan.doOnClick
import com.dylanc.longan.immerseStatusBar
import com.dylanc.longan.transparentStatusBar
import com.godwinaddy.otpinput.textString
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.home.news.NewsAdapter
import com.galnera.application.ui.home.news.NewsApi
import com.galnera.application.ui.home.news.NewsDetailActivity
import com.galnera.application.ui.home.news.NewsDetailApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopNotification
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_search.*
import okhttp3.Call

class SearchActivity : BaseActivity() {
    private val viewModel: SearchViewModel by viewModels()
    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout
    var newsAdapter: NewsAdapter? = null
    /**
     * Search history in submission order. It may hold repeats, so every display and save goes
     * through distinct(): searches a, b, a keep [a, b, a] but show [a, b].
     */
    var labels: MutableList<String> = mutableListOf()
    override fun getLayoutRes(): Int {
        return R.layout.activity_search
    }

    override fun initAll() {
        transparentStatusBar()
        immerseStatusBar(true)
        ll_topbar.addStatusBarHeightToPaddingTop()
        recyclerView = findViewById(com.galnera.mylibrary.R.id.recyclerView)
        srl = findViewById(com.galnera.mylibrary.R.id.srl)
        newsAdapter = NewsAdapter(mutableListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = newsAdapter
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.mylibrary.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        tv_search.doOnClick(300, true) {
            val s = et_search_content.text.toString()
            // Empty input brings the keyboard back with a notice and sends nothing.
            if (s.isEmpty()) {
                KeyboardUtils.showSoftInput(et_search_content)
                PopNotification.show("请输入搜索内容")
                return@doOnClick
            }
            // requestList reads the field again itself, so s only feeds the history label.
            requestList()
            labels.add(s)
            stackLabelView.labels = labels.distinct()
        }
        et_search_content.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the Enter key-down event starts a search; key-up and editor actions without
                // a KeyEvent fall through. Returning false in every case leaves the event to
                // default handling.
                if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                    && event.action == KeyEvent.ACTION_DOWN
                ) {
                    var s = et_search_content.text.toString()
                    if (s.isEmpty()) {
                        KeyboardUtils.showSoftInput(et_search_content)
                        PopNotification.show("请输入搜索内容")
                        return false
                    }
                    requestList()
                    labels.add(s)
                    stackLabelView.labels = labels.distinct()
                }
                return false
            }
        })
        iv_search_clear.doOnClick(300, true) {
            et_search_content.setText("")
            // Emptying the field returns the screen to its history view and drops the current
            // results.
            ll_search_history.visibility = View.VISIBLE
            stackLabelView.visibility = View.VISIBLE
            newsAdapter?.setNewInstance(ArrayList())
        }
        iv_del.doOnClick(300, true) {
            var bean = DialogCommonBean()
            bean.btnTextL = "取消"
            bean.btnTextR = "确定"
            DialogCommon(
                mContext,
                "确定要清空历史记录吗？",
                "",
                bean
            ) { v ->
                when (v) {
                    // Only a callback value of 1 clears. The cleared history is not written to
                    // MMKV until onBackPressed.
                    1 -> {
                        labels.clear()
                        stackLabelView.labels = labels.distinct()
                        ll_search_history.visibility = View.VISIBLE
                        stackLabelView.visibility = View.VISIBLE
                        newsAdapter?.setNewInstance(ArrayList())
                    }
                }
            }.show()
        }
        stackLabelView.setOnLabelClickListener { v, textView, s ->
            et_search_content.setText(s.toString())
            // Tapping a history label only fills the field and puts the cursor at its end; no
            // search is sent. A null label places it at 0.
            et_search_content.setSelection(s?.length ?: 0)
        }
        newsAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = newsAdapter?.getItem(position)
            // The detail URL joins the server base, the detail API path and the item id as a query
            // parameter.
            NewsDetailActivity.loadUrl(mContext, ApiService().SERVER_URL + NewsDetailApi().api + "?id=" + item?.id, "")
        }

    }

    override fun processLogic() {
        onTextChangedListener()
        showSoftInput()
        // History is stored as a JSON string array under this key. A missing or empty value leaves
        // labels as it was.
        val history = MMKV.defaultMMKV().decodeString("home_search_history", "")
        if (!history.isNullOrEmpty()) {
            val saved = JSON.parseArray(history, String::class.java)
            if (saved != null) {
                // A parsed list replaces labels outright rather than merging with it.
                labels = saved
                stackLabelView.labels = labels.distinct()
            }
        }
        viewModel.setRequestSucceedListener { _, _ ->

        }
    }

    private fun showSoftInput() {
        // Posting to the main looper runs the keyboard call after the current main-thread work
        // instead of during setup.
        Handler(Looper.getMainLooper()).postDelayed({
            KeyboardUtils.showSoftInput(et_search_content)
        }, 123)
    }

    private fun onTextChangedListener() {
        // Sets the clear icon for the starting text, since the watcher only reacts to later
        // changes.
        if (et_search_content.text.isNullOrEmpty()) {
            iv_search_clear.visibility = View.GONE
        } else {
            iv_search_clear.visibility = View.VISIBLE
        }
        et_search_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    iv_search_clear.visibility = View.GONE
                } else {
                    iv_search_clear.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun onBackPressed() {
        // History is saved only here, without repeats, so both the top-bar back arrow and system
        // back persist it.
        val json = GsonUtils.toJson(labels.distinct())
        MMKV.defaultMMKV().encode("home_search_history", json)
        super.onBackPressed()
    }

    private fun requestList() {
        // Sends page, a limit of 100 and the field's current text as keyword.
        EasyHttp.post(this)
            .api(NewsApi().setParameters(page).setLimit(100).setKeyword(et_search_content.textString()))
            .request(object : HttpCallback<HttpBaseData<MutableList<NewsApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<NewsApi.Bean>>?) {
                    // Any successful reply hides the history panel, even one with no rows.
                    ll_search_history.visibility = View.GONE
                    stackLabelView.visibility=View.GONE
                    val data = result?.data
                    // Page 1 replaces the list and shows an empty view when no rows arrive. Later
                    // pages append, and an empty later page steps page back, for example from 3 to
                    // 2.
                    if (page == 1) {
                        if (!data.isNullOrEmpty()) {
                            newsAdapter?.setNewInstance(data)
                        } else {
                            newsAdapter?.setNewInstance(ArrayList())
                            newsAdapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                        }
                    } else {
                        if (!data.isNullOrEmpty()) {
                            newsAdapter?.addData(data)
                        } else {
                            page--
                        }
                    }

                }

                // Closes both the refresh and load-more indicators, since either one may have
                // started this request.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }
}
