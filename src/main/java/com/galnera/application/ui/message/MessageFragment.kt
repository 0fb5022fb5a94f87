/*
 * Shows the list of message categories fetched from the server, and opens the notices of one
 * category when a row is tapped. initAll builds the adapter with a loading empty view.
 * processLogic sends one POST through MessageTypeApi, and onSucceed either fills the adapter or
 * swaps in the empty layout. setListener and processLogic work on the adapter made in initAll, and
 * while it is null their adapter?. calls do nothing.
 */
package com.galnera.application.ui.message

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.message.notify.NotifyActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call
import org.jetbrains.anko.startActivity

class MessageFragment : BaseFragment() {
    private var type = 1
    var adapter: MessageTypeAdapter? = null

    override fun initAll() {
        // Bundle.getInt returns 0 when the key is absent, so the fallback of 1 applies only when
        // no arguments were set at all.
        type = arguments?.getInt("type") ?: 1
        adapter = MessageTypeAdapter(arrayListOf())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = this.adapter?.getItem(position)
            // The category id and name travel as the extras "id" and "title", which NotifyActivity
            // reads.
            requireActivity().startActivity<NotifyActivity>(
                "id" to item?.id,
                "title" to item?.name
            )
        }
    }

    override fun processLogic() {
        requestList()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun requestList() {
        //请求消息列表的网络请求
        EasyHttp.post(this)
            .api(MessageTypeApi())
            .request(object : HttpCallback<HttpBaseData<List<MessageTypeApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<MessageTypeApi.Bean>>?) {
                    result ?: return
                    val data = result.data
                    // At page 1 the list is replaced, and an empty answer shows layout_empty
                    // instead of the loading view. On a later page the data is appended, and an
                    // empty page steps the counter back, for example from 3 to 2.
                    if (page == 1) {
                        //第一页
                        if (data == null || data.size == 0) {
                            adapter?.setNewInstance(arrayListOf())
                            adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                        } else {
                            adapter?.setNewInstance(data as MutableList<MessageTypeApi.Bean>)
                        }
                    } else {
                        //其他页
                        if (data == null || data.size == 0) {
                            page--
                        } else {
                            adapter?.addData(data)
                        }
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })
    }

    override fun getLayoutRes(): Int = R.layout.fragment_message

    companion object {
        /**
         * The bundle becomes the arguments from which initAll reads the "type" key.
         */
        fun newInstance(args: Bundle?): MessageFragment {
            return MessageFragment().apply {
                arguments = args
            }
        }
    }
}
