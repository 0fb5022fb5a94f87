/*
 * Shows a two-pane service catalogue, with categories on the left and the services of the selected
 * category on the right. initAll reads the intent extras and attaches empty adapters, and
 * setListener wires back, search and item clicks. processLogic starts the chain: the left response
 * adds an all-services entry, checks the category matching type_id, then requests the right list.
 * Each right request sends page, type_id and the search text. A tap on a right item opens
 * ServiceDetailActivity with that item's id.
 */
package com.galnera.application.ui.home.oldage.allservice

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.dylanc.longan.doOnClick
import com.godwinaddy.otpinput.textString
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.home.oldage.OldAgeApi
import com.galnera.application.ui.home.oldage.allservice.left.ServiceLeftAdapter
import com.galnera.application.ui.home.oldage.allservice.left.ServiceLeftApi
import com.galnera.application.ui.home.oldage.allservice.right.ServiceRightAdapter
import com.galnera.application.ui.home.oldage.hotservice.HotServiceApi
import com.galnera.application.ui.home.oldage.servicedetail.ServiceDetailActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 全部服务
 * */
class AllServiceActivity : BaseActivity() {
    override fun getLayoutRes(): Int {

        return R.layout.activity_all_service
    }

    var leftAdapter : ServiceLeftAdapter? = null
    var rightAdapter : ServiceRightAdapter? = null
    /**
     * "0" is the id given to the synthetic all-services entry, so the default filter selects that
     * entry and all services.
     */
    var type_id = "0"
    /**
     * Kept so the top bar can fall back to it when a tapped category has no name.
     */
    private var title = ""
    override fun initAll() {
        // Missing extras fall back to "0" and an empty title.
        type_id = intent?.getStringExtra("id") ?: "0"
        title = intent?.getStringExtra("title") ?: ""
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = title
        // Adapters start empty and are filled only by the request callbacks. setListener reaches
        // them through null-safe calls, which do nothing while they are null.
        leftAdapter = ServiceLeftAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recyclerViewLeft)?.layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerViewLeft).adapter = leftAdapter

        rightAdapter = ServiceRightAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recyclerViewRight)?.layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerViewRight).adapter = rightAdapter

    }

    override fun setListener() {
        // 返回
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        // 搜索
        findViewById<TextView>(R.id.tv_search).doOnClick(100, true) {
            KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))
            // requestRightList reads the keyword from the EditText.
            page = 1
            requestRightList()
        }
        // 输入框回车搜索
        findViewById<EditText>(R.id.et_search_content).setOnEditorActionListener { v, actionId, event ->
            if (null != event && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) { //按下enter键
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))
                // Resetting to page 1 makes the results replace the right list instead of being
                // appended.
                page = 1
                requestRightList()
            }
            false
        }
        // 点击左侧item
        leftAdapter?.setOnItemClickListener { adapter, view, position ->
            var item = leftAdapter?.getItem(position)
            // Keeps a single selection: every entry is cleared before the tapped one is checked,
            // then the whole list is redrawn.
            leftAdapter?.data?.forEach { it.isChecked = false }
            item?.isChecked = true
            leftAdapter?.notifyDataSetChanged()
            // A null id falls back to "0", the all-services filter, and the right list is
            // requested with the current page.
            type_id = item?.id ?: "0"
            requestRightList()
            // A category without a name leaves the title from the intent in the top bar.
            findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = item?.name ?: title
        }
        // 点击右侧的item
        rightAdapter?.setOnItemClickListener { adapter, view, position ->
            var item = rightAdapter?.getItem(position)
            // The tapped item's id is passed as the "id" extra.
            AnkoInternals.internalStartActivity(this, ServiceDetailActivity::class.java, arrayOf("id" to item?.id))
        }
    }

    override fun processLogic() {
        // Page 1 sends the left response down the replace branch, which also fires the first
        // right-list request.
        page = 1
        requestLeftList()
    }

    private fun requestLeftList(){
        EasyHttp.post(this)
            .api(ServiceLeftApi())
            .request(object : HttpCallback<HttpBaseData<MutableList<OldAgeApi.Bean.NavBean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<OldAgeApi.Bean.NavBean>>?) {
                    runOnUiThread {
                        var dataList = result?.data
                        // Page 1 replaces the list. A later empty page steps page back, so the
                        // next load asks for the same page again; page 3 coming back empty sets
                        // page to 2.
                        if (page == 1){
                            if(dataList.isNullOrEmpty()){
                                leftAdapter?.setNewInstance(ArrayList())
                                leftAdapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                            }else{
                                // 加个全部服务数据
                                var navBean = OldAgeApi.Bean.NavBean()
                                navBean.id = "0"
                                navBean.name = "全部服务"
                                navBean.image = "https://cdn.example/uploads/20240118/12ab93c3c8b12ee9ea0936c932c24911.png"
                                dataList?.add(0,navBean)
                                // 选中传入的分类
                                dataList?.forEach {
                                    if(it.id == type_id){
                                        it.isChecked = true
                                    }
                                }
                                leftAdapter?.setNewInstance(dataList)
                                // The right list is requested only after a non-empty left
                                // response, so with no categories the right pane is never loaded.
                                requestRightList()
                            }
                        }else{
                            if (dataList.isNullOrEmpty()){
                                page -= 1
                            }else{
                                leftAdapter?.addData(dataList)
                            }
                        }


                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })
    }

    internal fun requestRightList(){
        EasyHttp.post(this)
            .api(HotServiceApi().setPage(page).setType_id(type_id).setKeyword(findViewById<EditText>(R.id.et_search_content).textString()))
            .request(object : HttpCallback<HttpBaseData<MutableList<HotServiceApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<HotServiceApi.Bean>>?) {
                    runOnUiThread {
                        var dataList = result?.data
                        // Page 1 replaces the rows, or shows the empty layout when nothing came
                        // back.
                        if (page == 1){
                            if(dataList.isNullOrEmpty()){
                                rightAdapter?.setNewInstance(ArrayList())
                                rightAdapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                            }else{
                                rightAdapter?.setNewInstance(dataList)
                            }
                        }else{
                            // An empty later page undoes the increment, for example page 4 back to
                            // 3, and leaves the loaded rows untouched.
                            if (dataList.isNullOrEmpty()){
                                page -= 1
                            }else{
                                rightAdapter?.addData(dataList)
                            }
                        }
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })
    }
}
