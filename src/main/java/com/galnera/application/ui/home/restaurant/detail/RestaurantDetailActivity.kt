/*
 * Shows one restaurant and the table items that can be booked there. initAll reads the id and
 * attaches a ReservationAdapter, whose btn_submit clicks reach the handler registered in
 * setListener. processLogic binds every value the view model publishes. onResume asks the view
 * model for data, so the first load and every later reload take the same path.
 */
package com.galnera.application.ui.home.restaurant.detail

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.home.restaurant.order.DeskOrderActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.ImageLoader
import org.jetbrains.anko.startActivity

/**
 * 餐厅详情: one restaurant by the "id" extra and its table items; booking an item opens
 * DeskOrderActivity with the item's id.
 */
class RestaurantDetailActivity : BaseActivity() {

    private val viewModel: RestaurantDetailViewModel by viewModels()
    /**
     * This stays empty when the extra is missing, and it is still passed to requestData as is.
     */
    private var id = ""
    var adapter: ReservationAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_restaurant_detail

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "餐厅详情"
        id = intent?.getStringExtra("id") ?: ""
        adapter = ReservationAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Registering btn_submit here is what lets the child click listener in setListener fire
        // for that button.
        adapter?.addChildClickViewIds(R.id.btn_submit)
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        adapter?.setOnItemChildClickListener { _, _, position ->
            startActivity<DeskOrderActivity>("id" to adapter?.getItem(position)?.id)
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this) {
            ImageLoader.loadImage(mContext, findViewById(R.id.iv), it.image ?: "")
            findViewById<TextView>(R.id.tv_title).text = it.title
            // As in the restaurant list, the per-person segment is left out without an average price.
            if (it.average_price.isNullOrEmpty())
                // For des "Hotpot", distance "1.2km" and average_price "80" the text is "Hotpot ·
                // 人均￥80 · 1.2km". Without a price it is "Hotpot · 1.2km", and a null des or
                // distance prints as empty.
                findViewById<TextView>(R.id.tv_desc).text = "${it.des ?: ""} · ${it.distance ?: ""}"
            else
                findViewById<TextView>(R.id.tv_desc).text = "${it.des ?: ""} · 人均￥${it.average_price} · ${it.distance ?: ""}"
            // setNewInstance swaps in the reply's list rather than appending to it, so repeated
            // loads never duplicate rows.
            adapter?.setNewInstance(it.items)
        }
    }

    /**
     * Reloaded on every resume, so the booked counts are current after a booking.
     */
    override fun onResume() {
        super.onResume()
        viewModel.requestData(id)
    }
}
