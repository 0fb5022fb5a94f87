/*
 * Shows a bottom sheet with two lists: days on the left and time slots for the checked day on the
 * right. processLogic asks for the days first. When the first page has days, the first day is
 * checked and its slots are then requested. Tapping a day moves the check mark to it and reloads
 * the slots. Tapping a slot sends code 1 and the slot's name to the result listener, and the close
 * icon sends code 0 with an empty string. Both requests share the base class's page counter.
 */
package com.galnera.application.ui.home.oldage.servicedetail.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.home.oldage.servicedetail.dialog.left.TimeLeftAdapter
import com.galnera.application.ui.home.oldage.servicedetail.dialog.left.TimeLeftApi
import com.galnera.application.ui.home.oldage.servicedetail.dialog.right.TimeRightAdapter
import com.galnera.application.ui.home.oldage.servicedetail.dialog.right.TimeRightApi
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class DialogServiceSelectTime : BaseDialogFragment() {

    var leftAdapter: TimeLeftAdapter? = null
    var rightAdapter: TimeRightAdapter? = null
    /**
     * Set from the "type" argument in initAll. It falls back to 1 only when no arguments bundle
     * exists, because a bundle without the key yields 0.
     */
    private var type: Int = 1

    companion object {
        /**
         * The bundle becomes the fragment's arguments, so initAll can read "type" from it.
         */
        fun newInstance(args: Bundle?): DialogServiceSelectTime {
            return DialogServiceSelectTime().apply { arguments = args }
        }
    }

    /**
     * Overridden to return a non-null value, so onStart can pass context straight to
     * ContextCompat.
     */
    override fun getContext(): Context {
        return mContext
    }

    /**
     * The window exists by onStart, so this is where it gets a transparent background, bottom
     * gravity, full width and a height of 65% of the app screen height (for example, 2000 px gives
     * 1300 px).
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    com.galnera.hykn.R.color.transparent
                )
            )
        );
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (ScreenUtils.getAppScreenHeight() * 0.65).toInt()
        )
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.AnimBottom);
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_order_service_time
    }

    /**
     * The adapters are built here with empty lists. setListener reaches them through safe calls,
     * so if they were still null no click listener would be registered and nothing would report
     * it.
     */
    override fun initAll() {
        type = this.arguments?.getInt("type") ?: 1
        leftAdapter = TimeLeftAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLeft)
            ?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLeft).adapter = leftAdapter

        rightAdapter = TimeRightAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerViewRight)
            ?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewRight).adapter = rightAdapter
    }

    override fun setListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).doOnClick(300, true) {
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }
        // Every day is unchecked before the tapped one is checked, which leaves exactly one
        // checked day for requestRightList to look up.
        leftAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = leftAdapter?.getItem(position)
            leftAdapter?.data?.forEach {
                it.setChecked(false)
            }
            item?.setChecked(true)
            leftAdapter?.notifyDataSetChanged()

            // The request carries the tapped row as the day of the slots.
            requestRightList()

        }
        rightAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = rightAdapter?.getItem(position)
            // The name may be null if the item lookup gives nothing.
            mOnRequestSucceedListener?.result(1, item?.name)

            dialog?.dismiss()
        }
    }

    /**
     * A page of 1 makes both callbacks replace their lists instead of appending.
     */
    override fun processLogic() {
        page = 1
        requestLeftList()
    }

    private fun requestLeftList() {
        EasyHttp.post(this)
            .api(TimeLeftApi().setPage(page))
            .request(object :
                HttpCallback<HttpBaseData<List<TimeLeftApi.Bean>?>>(this@DialogServiceSelectTime) {

                override fun onSucceed(result: HttpBaseData<List<TimeLeftApi.Bean>?>?) {
                    val list = result?.data
                    // On page 1 an empty reply clears the list and shows the empty layout. On
                    // later pages an empty reply steps page back by one, and a non-empty reply is
                    // appended.
                    if (page == 1) {
                        if (list == null || list.size == 0) {
                            leftAdapter?.setNewInstance(ArrayList())
                            leftAdapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                        } else {
                            // The first day is checked before the list is set. Its slots are
                            // requested only once the days have arrived, so the slot request
                            // always has a date to send.
                            list[0].setChecked(true)
                            leftAdapter?.setNewInstance(list.toMutableList())
                            requestRightList()
                        }
                    } else {
                        if (list == null || list.size == 0) {
                            --page
                        } else {
                            leftAdapter?.addData(list)
                        }
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })
    }

    internal fun requestRightList() {
        // The date is the name of the first checked day, or null if no day is checked. The page
        // number is the same one the day list uses.
        EasyHttp.post(this)
            .api(TimeRightApi().setPage(page).setDate(leftAdapter?.data?.firstOrNull { it.checked == true }?.name))
            .request(object :
                HttpCallback<HttpBaseData<List<TimeRightApi.Bean>?>>(this@DialogServiceSelectTime) {

                override fun onSucceed(result: HttpBaseData<List<TimeRightApi.Bean>?>?) {
                    val list = result?.data
                    // The same page rules apply as for the day list, but no slot is preselected.
                    if (page == 1) {
                        if (list == null || list.size == 0) {
                            rightAdapter?.setNewInstance(ArrayList())
                            rightAdapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                        } else {
                            rightAdapter?.setNewInstance(list.toMutableList())
                        }
                    } else {
                        if (list == null || list.size == 0) {
                            --page
                        } else {
                            rightAdapter?.addData(list)
                        }
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })
    }
}
