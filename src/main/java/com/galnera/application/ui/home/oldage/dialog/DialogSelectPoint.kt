/*
 * Shows a bottom-anchored dialog that lists selectable points and hands the user's choice back
 * through mOnRequestSucceedListener. initAll creates the adapter and attaches it to the list,
 * setListener wires the close button and item taps, and processLogic resets page to 1 and loads
 * data. requestList reads the stored latitude and longitude from MMKV and posts them with the
 * current page number. On success it either replaces the list contents (page 1) or appends to them
 * (later pages).
 */
package com.galnera.application.ui.home.oldage.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.tencent.mmkv.MMKV

import okhttp3.Call

class DialogSelectPoint : BaseDialogFragment() {
    /**
     * Returns mContext instead of the fragment's own context, so context lookups such as
     * ContextCompat.getColor in onStart use whatever the base class stored there.
     */
    override fun getContext(): Context {
       return mContext
    }

    var adapter : SelectPointAdapter? = null

    companion object {
        fun newInstance(args: Bundle?): DialogSelectPoint {
            val fragment = DialogSelectPoint()
            fragment.arguments = args
            return fragment
        }
    }
    private var type = 1

    /**
     * Window styling is done here because the dialog and its window already exist by onStart. It
     * makes the background transparent, pins the dialog to the bottom at full width and content
     * height, and applies the bottom slide animation.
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
        )
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.AnimBottom)
    }
    override fun initAll() {
        // If arguments exist but lack the key, getInt returns 0 rather than null. The fallback 1
        // therefore applies only when arguments itself is null.
        type = arguments?.getInt("type") ?: 1
        // The adapter starts empty and stays null until this line, so requestList and setListener
        // only affect the list once initAll has run.
        adapter = SelectPointAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }


    override fun setListener() {
        // Result code 0 with a null payload reports a close without a choice; code 1 carries the
        // tapped item.
        requireView().findViewById<ImageView>(R.id.iv_close).doOnClick(300,true){
            mOnRequestSucceedListener?.result(0, null)
            dialog?.dismiss()
        }
        adapter?.setOnItemClickListener{ _, _, position ->
            mOnRequestSucceedListener?.result(1,adapter?.getItem(position))
            dialog?.dismiss()
        }
    }

    override fun processLogic() {
        page = 1
        requestList()
    }
    private fun requestList() {
        // Missing keys yield the given empty default, so the request is still sent with blank
        // coordinates rather than skipped.
        val lat = MMKV.defaultMMKV().decodeString("latitude","")
        val lng = MMKV.defaultMMKV().decodeString("longitude","")
        EasyHttp.post(this)
            .api(SelectPointApi().setPage(page).setLat(lat).setLng(lng))
            .request(object : HttpCallback<HttpBaseData<MutableList<SelectPointApi.Bean>>>(this) {

                override fun onSucceed(result: HttpBaseData<MutableList<SelectPointApi.Bean>>?) {
                    val list = result?.data
                    // A first-page load replaces the whole list, and a null or empty first page
                    // clears the list and shows the empty layout.
                    if (page == 1) {
                        if (list == null || list.size == 0) {
                            adapter?.setNewInstance(mutableListOf())
                            adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                        } else {
                            adapter?.setNewInstance(list)
                        }
                    } else {
                        if (list == null || list.size == 0) {
                            // An empty later page steps page back by one, for example 3 becomes 2,
                            // so page again names the last page that returned data.
                            page -= 1
                        } else {
                            adapter?.addData(list)
                        }
                    }
                }

                //请求结束
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_select_point
    }



}
