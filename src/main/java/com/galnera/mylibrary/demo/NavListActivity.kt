/*
 * Demo menu screen: a three-column grid of text tiles, each opening a demo screen when tapped. The
 * adapter is created empty in initAll, given its click handler in setListener, and filled with
 * labels in processLogic, following the hook order that BaseActivity runs. Taps are matched on the
 * tile's label string, so renaming a label in processLogic without changing the matching branch
 * sends that tile to the fallback tip.
 */
package com.galnera.mylibrary.demo

import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dylanc.longan.doOnClick
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.demo.activity.DemoActivity
import com.galnera.mylibrary.demo.fragment.Demo2Activity
import com.galnera.mylibrary.demo.pay.DemoPayActivity
import com.galnera.mylibrary.demo.picker.DemoPickerActivity
import com.galnera.mylibrary.demo.pictureselect.DemoPictureSelectActivity
import com.galnera.mylibrary.webview.WebViewActivity
import com.kongzue.dialogx.dialogs.PopTip
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.jetbrains.anko.startActivity

class NavListActivity : BaseActivity() {

    var adapter: NavListAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_nav_list
    }

    override fun initAll() {
        adapter = NavListAdapter(arrayListOf())
        // Pull-to-refresh and load-more are both off; only over-scroll drag remains, so the list
        // bounces but never triggers loading.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false).setEnableRefresh(false).setEnableOverScrollDrag(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        // The 3 must match the grid's span count above; the 8 dp gap is converted to pixels for
        // the current screen density.
        val decoration = GridSpacingItemDecoration(3, DensityUtil.dip2px(mContext, 8f), false)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            finish()
        }
        adapter?.setOnItemClickListener { adapter, view, position ->
            val itemData = this@NavListActivity.adapter?.getItem(position)
            when (itemData) {
                "普通数据页面" -> {
                    startActivity<DemoActivity>()
                }
                "列表数据页面" -> {
                    startActivity<Demo2Activity>()
                }
                "网页" -> {
                    // Unlike the other tiles, this one hands a fixed web address to
                    // WebViewActivity, with an empty third argument.
                    WebViewActivity.loadUrl(this@NavListActivity, "https://www.baidu.com/", "")
                }
                "图片选择" -> {
                    startActivity<DemoPictureSelectActivity>()
                }
                "支付" -> {
                    startActivity<DemoPayActivity>()
                }
                "登录分享" -> {
                }
                "选择器" -> {
                    startActivity<DemoPickerActivity>()
                }
                else -> {
                    // Any label without its own branch just shows its text as a pop-up tip.
                    PopTip.show(itemData.toString())
                }
            }
        }
    }

    override fun processLogic() {
        // Tiles appear in insertion order, so this list sets the grid layout; the when branches
        // can be in any order.
        var list = arrayListOf<String>()
        list.add("普通数据页面")
        list.add("列表数据页面")
        list.add("网页")
        list.add("图片选择")
        list.add("支付")
        list.add("选择器")
        list.add("登录分享")
        adapter?.run {
            // setNewInstance replaces the adapter's data with this list instead of appending, so
            // running processLogic again does not duplicate tiles.
            setNewInstance(list)
        }
    }
}
