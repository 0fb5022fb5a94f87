/*
 * Runs a bottom-sheet picker with linked province, city and district wheels and hands the chosen
 * ids and names to a listener. The wheels start from embedded JSON: all provinces, plus 北京市 and
 * its districts. After that, each wheel pick calls area_list, which posts the chosen id as the
 * parent through EasyHttp. The reply is routed by level to one of three handlers, each of which
 * refills the wheel below; in mode 1 the city handler also chains a district request. Each level
 * keeps a bean list and a name list in the same order, so a wheel index picks both the shown name
 * and the reported id. The "type" argument picks mode 1 or 2; mode 2 hides the district wheel and
 * leaves the area out of the result.
 */
package com.galnera.application.ui.mine.address.add.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.contrarywind.view.WheelView
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData

/**
 * @ClassName DialogAddressSelect
 * @Description 省市区选择
 */
class DialogAddressSelect : BaseDialogFragment() {

    companion object {
        /**
         * Passes args through unchanged as the fragment arguments, and initAll later reads the Int
         * under "type" from them, so this bundle is where a caller chooses mode 1 or 2. Null args
         * leave arguments null, and initAll then falls back to mode 1.
         */
        fun newInstance(args: Bundle?): DialogAddressSelect {
            // 创建一个新的DialogAddressSelect实例
            val dialog = DialogAddressSelect()

            // 设置DialogFragment的参数
            dialog.arguments = args

            return dialog
        }
    }
    /**
     * Set through setOnAddressSelectedListener and read only by the confirm button. While it is
     * null, confirm still builds the address and closes the dialog, but nobody receives the
     * result.
     */
    private var onAddressSelectedListener: OnAddressSelectedListener? = null

    /**
     * Holds 34 top-level entries, each with pid 0. initAll parses it into addressList1 every time
     * the view is set up, so the left wheel starts with these names in this order. 北京, at index 0
     * with id 1, heads the default chain.
     */
    var provinceJson =
        "[\n" +
                "    {\n" +
                "        \"id\": 1,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"北京\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 19,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"天津\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 37,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"河北省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 220,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"山西省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 351,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"内蒙古自治区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 466,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"辽宁省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 585,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"吉林省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 655,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"黑龙江省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 801,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"上海\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 820,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"江苏省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 933,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"浙江省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1046,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"安徽省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1168,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"福建省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1263,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"江西省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1375,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"山东省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1532,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"河南省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1709,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"湖北省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1827,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"湖南省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1964,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"广东省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 2162,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"广西壮族自治区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 2291,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"海南省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 2323,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"重庆\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 2367,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"四川省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 2572,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"贵州省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 2670,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"云南省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 2816,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"西藏自治区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 2898,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"陕西省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 3022,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"甘肃省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 3126,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"青海省\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 3178,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"宁夏回族自治区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 3206,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"新疆维吾尔自治区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 3325,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"台湾\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 3716,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"香港特别行政区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 3738,\n" +
                "        \"pid\": 0,\n" +
                "        \"name\": \"澳门特别行政区\"\n" +
                "    }\n" +
                "]"


    /**
     * Each entry's pid 1375 is the id of 山东省 in provinceJson.
     */
    var shandongCityJson =
        "[\n" +
                "    {\n" +
                "        \"id\": 1376,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"济南市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1387,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"青岛市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1399,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"淄博市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1408,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"枣庄市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1415,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"东营市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1421,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"烟台市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1434,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"潍坊市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1447,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"济宁市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1459,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"泰安市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1466,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"威海市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1471,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"日照市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1476,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"莱芜市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1479,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"临沂市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1492,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"德州市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1504,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"聊城市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1513,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"滨州市\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1522,\n" +
                "        \"pid\": 1375,\n" +
                "        \"name\": \"菏泽市\"\n" +
                "    }\n" +
                "]"

    /**
     * Each entry's pid 1479 is the id of 临沂市 in shandongCityJson.
     */
    private var linyiDistrictJson =
        "[\n" +
                "    {\n" +
                "        \"id\": 1480,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"兰山区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1481,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"罗庄区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1482,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"河东区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1483,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"沂南县\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1484,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"郯城县\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1485,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"沂水县\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1486,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"兰陵县\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1487,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"费县\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1488,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"平邑县\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1489,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"莒南县\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1490,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"蒙阴县\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 1491,\n" +
                "        \"pid\": 1479,\n" +
                "        \"name\": \"临沭县\"\n" +
                "    }\n" +
                "]"

    /**
     * Holds the single city shown before any request. Its pid 1 matches 北京's id in provinceJson,
     * so the initial left and centre wheels agree with each other.
     */
    private val defaultCityJson = "[{\n" +
            "    \"id\": 2,\n" +
            "    \"pid\": 1,\n" +
            "    \"name\": \"北京市\"\n" +
            "}]"

    /**
     * Holds the initial districts for the right wheel, all with pid 2, the id of 北京市 in
     * defaultCityJson, so the default pick is 北京, 北京市, 东城区. Unlike the other tables, id and pid
     * are written here as JSON strings.
     */
    private val defaultDistrictJson =
        "[\n" +
                "    {\n" +
                "        \"id\": \"3\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"东城区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"4\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"西城区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"5\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"朝阳区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"6\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"丰台区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"7\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"石景山区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"8\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"海淀区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"9\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"门头沟区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"10\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"房山区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"11\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"通州区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"12\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"顺义区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"13\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"昌平区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"14\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"大兴区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"15\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"怀柔区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"16\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"平谷区\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"17\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"密云县\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": \"18\",\n" +
                "        \"pid\": \"2\",\n" +
                "        \"name\": \"延庆县\"\n" +
                "    }\n" +
                "]"

    /**
     * Set from the arguments in initAll. 市列表 reads it to decide whether to chain a district
     * request, and confirm reads it to decide whether to report a district. area_list has a
     * parameter with the same name that shadows it.
     */
    private var type = 1//类型 1省市区 2省市


    /**
     * Overrides with a non-null return type and hands back the base class's mContext; onStart uses
     * it to resolve the transparent colour.
     */
    override fun getContext(): Context {
        return mContext
    }

    /**
     * Runs after super.onStart so that the dialog and its window already exist. It shapes the
     * window as a bottom sheet: a transparent background so only the layout draws, pinned to the
     * bottom edge, full screen width, height set by the content, and the ShowDialogBottom window
     * animation.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(context, com.galnera.hykn.R.color.transparent)
            )
        )
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setLayout(ScreenUtils.getScreenWidth(), ConstraintLayout.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.ShowDialogBottom)
    }

    /**
     * Supplies the layout in which initAll and setListener look up wv_left, wv_center, wv_right,
     * tv_cancel and btn_commit by id.
     */
    override fun getLayoutRes(): Int = R.layout.dialog_address_select

    /**
     * Fills the three wheels from the embedded JSON only and sends no request, so the wheels show
     * the default chain until the user scrolls. Each level goes through the same steps: parse into
     * addressListN, rebuild listN from the names in the same order, attach an adapter over listN,
     * start at index 0 and turn off wrap-around.
     */
    override fun initAll() {

        // The ?: 1 applies only when arguments is null. With a bundle that lacks "type",
        // Bundle.getInt returns 0, and that 0 is kept as the mode.
        type = arguments?.getInt("type") ?: 1

        addressList1 = JSON.parseArray(provinceJson,AddressBean::class.java)
        // list1 is cleared and refilled rather than reassigned, so it stays the one object handed
        // to the adapter and later refilled by 省列表. Clearing it also drops the "无" placeholder it
        // was created with.
        list1.clear()
        addressList1?.forEach {
            list1.add(it.name)
        }
        // The adapter is built over list1 itself. Later handlers therefore only refill that list
        // and invalidate the wheel, without creating a new adapter.
        requireView().findViewById<WheelView?>(R.id.wv_left)?.adapter =
            ArrayWheelAdapter(list1)
        requireView().findViewById<WheelView>(R.id.wv_left).currentItem = 0
        // With wrap-around off, scrolling stops at the first and last name, so the index passed to
        // the selection listener stays within the shown list.
        requireView().findViewById<WheelView>(R.id.wv_left).isCyclic = false

        // 市
        addressList2 = JSON.parseArray(defaultCityJson,AddressBean::class.java)
        list2.clear()
        addressList2?.forEach {
            list2.add(it.name)
        }

        requireView().findViewById<WheelView?>(R.id.wv_center)?.adapter =
            ArrayWheelAdapter(list2)
        requireView().findViewById<WheelView>(R.id.wv_center)?.currentItem = 0
        requireView().findViewById<WheelView>(R.id.wv_center)?.isCyclic = false

        // 区县
        addressList3 = JSON.parseArray(defaultDistrictJson,AddressBean::class.java)
        list3.clear()
        addressList3?.forEach {
            list3.add(it.name)
        }

        requireView().findViewById<WheelView?>(R.id.wv_right)?.adapter =
            ArrayWheelAdapter(list3)

        // Index 0 is 东城区, so tapping confirm without scrolling reports 北京, 北京市, 东城区.
        requireView().findViewById<WheelView?>(R.id.wv_right)?.currentItem = 0
        requireView().findViewById<WheelView?>(R.id.wv_right)?.isCyclic = false

        // In mode 2 the right wheel is only hidden. It and addressList3 still exist, but confirm
        // does not read them.
        if (type == 2){
            requireView().findViewById<WheelView>(R.id.wv_right).visibility = View.GONE
        }
    }

    /**
     * Wires the chain that keeps lower wheels in step with upper ones. A province pick requests
     * its cities, a city pick requests its districts, and each reply lands in the matching handler
     * below. Replies arrive asynchronously, so a lower wheel keeps its previous names until the
     * reply refills it.
     */
    override fun setListener() {
        //<editor-fold desc="左侧省份选择">
        requireView().findViewById<WheelView?>(R.id.wv_left)?.setOnItemSelectedListener {
            // it is the wheel index, and it lines up with addressList1 because list1 was built
            // from that list in the same order. Example: scrolling to index 14 gives 山东省 with id
            // 1375, so area_list("1375", 2) asks for its cities.
            val currentProvince = addressList1?.get(it)?.id
            // A null id becomes the text "null" through toString rather than an empty string, so
            // area_list sends it as a parameter.
            area_list(currentProvince.toString(),2)
            LogUtils.eTag("orange","当前选择的省：${list1[it]}")

        }
        //</editor-fold>

        //<editor-fold desc="中间市级选择">
        requireView().findViewById<WheelView?>(R.id.wv_center)?.setOnItemSelectedListener {
            // Fires in both modes. Even with the right wheel hidden in mode 2, a city pick still
            // requests districts and loads them into the hidden wheel.
            val currentCity = addressList2?.get(it)?.id
            area_list(currentCity.toString(),3)
            Log.e("orange", "当前选择的市：${list2[it]}")
        }
        //</editor-fold>

        //<editor-fold desc="右侧区县选择">
        requireView().findViewById<WheelView?>(R.id.wv_right)?.setOnItemSelectedListener {
            // Only logs. The chosen district is read from the wheel position when confirm is
            // tapped, so nothing is stored here.
            Log.e("orange", "当前选择的区：${list3[it]}")

        }
        //</editor-fold>

        //<editor-fold desc="取消">
        requireView().findViewById<TextView>(R.id.tv_cancel).doOnClick(300, true) {
            // Closes without calling the listener, so the caller receives nothing on cancel.
            dismiss()
        }
        //</editor-fold>

        //<editor-fold desc="确定">
        requireView().findViewById<TextView?>(R.id.btn_commit)?.doOnClick(300, true) {
            // Each field is read from the bean list at the wheel's current position, not from the
            // last selection callback, so the result matches what the wheels show when confirm is
            // tapped.
            var myAddressBean = MyAddressBean()
            // A missing list or wheel falls back to index 0, then to id 0 and an empty name. An
            // empty list still throws from get. In mode 2 no district is picked, so the area stays
            // id 0 with an empty name.
            myAddressBean.province_id = addressList1?.get(requireView().findViewById<WheelView>(R.id.wv_left)?.currentItem?:0)?.id?:0
            myAddressBean.province_name = addressList1?.get(requireView().findViewById<WheelView>(R.id.wv_left)?.currentItem?:0)?.name?:""

            myAddressBean.city_id = addressList2?.get(requireView().findViewById<WheelView>(R.id.wv_center)?.currentItem?:0)?.id?:0
            myAddressBean.city_name = addressList2?.get(requireView().findViewById<WheelView>(R.id.wv_center)?.currentItem?:0)?.name?:""

            // In mode 2 the hidden right wheel is not read at all, so whatever it holds does not
            // reach the result.
            myAddressBean.area_id = if (type == 2) 0 else addressList3?.get(requireView().findViewById<WheelView>(R.id.wv_right)?.currentItem?:0)?.id?:0
            myAddressBean.area_name = if (type == 2) "" else addressList3?.get(requireView().findViewById<WheelView>(R.id.wv_right)?.currentItem?:0)?.name?:""

            // Joins the names with no separator. Example: the default picks give 北京北京市东城区, and in
            // mode 2 the empty area leaves 北京北京市.
            myAddressBean.full_name = "${myAddressBean.province_name}${myAddressBean.city_name}${myAddressBean.area_name}"
            // The listener runs before dismiss, while the dialog is still showing.
            onAddressSelectedListener?.onAddressSelected(myAddressBean)
            dismiss()
        }
    }
    //</editor-fold>
    // 省列表
    fun 省列表(data:MutableList<AddressBean>?){
        // This path runs only for area_list(…, 1). At start the provinces come from provinceJson.
        addressList1 = data
        // The list is refilled in place because the left wheel's adapter was built over this same
        // list object.
        list1.clear()
        addressList1?.forEach {
            list1.add(it.name)
        }
        requireView().findViewById<WheelView?>(R.id.wv_left)?.invalidate()

        // Unlike the other two handlers, this one keeps the left wheel's position. The province
        // that now sits at that index decides which cities are requested next, which continues the
        // chain into 市列表.
        val currentProvince = addressList1?.get(requireView().findViewById<WheelView>(R.id.wv_left).currentItem)?.id
        area_list(currentProvince.toString(),2)

    }

    // 市列表
    fun 市列表(data:MutableList<AddressBean>?){
        // A city load puts the centre wheel back on its first city, so its index stays inside the
        // new list.
        addressList2 = data
        list2.clear()
        addressList2?.forEach {
            list2.add(it.name)
        }
        requireView().findViewById<WheelView?>(R.id.wv_center)?.invalidate()
        requireView().findViewById<WheelView?>(R.id.wv_center)?.currentItem = 0

        // Only mode 1 chains on to districts; in mode 2 the chain stops at the cities. Example: in
        // mode 1 a province pick yields two requests, one for its cities and then one for the
        // first city's districts.
        if (type == 1){
            try {
                // The centre wheel was put back on 0 above, so only an empty city list makes get
                // throw. The catch below prints the error and no district request is sent.
                val currentCity = addressList2?.get(requireView().findViewById<WheelView>(R.id.wv_center).currentItem)?.id

                area_list(currentCity.toString(),3)
            }catch (e :Exception){
                // Only prints the stack trace. By this point the centre wheel has been refilled
                // and reset, while the right wheel keeps its earlier districts.
                e.printStackTrace()
            }
        }
    }

    // 区县列表
    fun 区县列表(data:MutableList<AddressBean>?){
        // Ends the chain: it refills the right wheel, resets it to the first district and sends no
        // further request. Null data leaves addressList3 null and the wheel empty, so confirm then
        // reports area id 0 and an empty name.
        addressList3 = data
        list3.clear()
        addressList3?.forEach {
            list3.add(it.name)
        }
        requireView().findViewById<WheelView?>(R.id.wv_right)?.invalidate()
        requireView().findViewById<WheelView?>(R.id.wv_right)?.currentItem = 0
    }


    /**
     * These bean lists back the three wheels. Index i of each matches index i of its name list
     * below, and confirm reads ids from here. A list becomes null when a reply carries null data.
     */
    private var addressList1: MutableList<AddressBean>? = mutableListOf()
    private var addressList2: MutableList<AddressBean>? = mutableListOf()
    private var addressList3: MutableList<AddressBean>? = mutableListOf()
    /**
     * These name lists are what the wheel adapters display. Each starts with the placeholder "无",
     * but initAll clears it before attaching an adapter.
     */
    private val list1 = mutableListOf("无")
    private val list2 = mutableListOf("无")
    private val list3 = mutableListOf("无")
    /**
     * 地区列表
     *
     * @param pid pid
     * @param type type  １表示省　2表示市　3　表示区县
     */
    fun area_list(pid: String,type : Int) {
        // Posts through EasyHttp with this fragment passed as the owner, and an empty pid becomes
        // a null parameter. The call is asynchronous, so the handler runs later from onSucceed.
        EasyHttp.post(this)
            .api(AddressApi().setParameters(if (pid.isEmpty()) null else pid))
            .request(object :
                HttpCallback<HttpBaseData<MutableList<AddressBean>>>(this) {
                // Only onSucceed is overridden, so after a failed request none of the three
                // handlers runs and every wheel keeps its contents. A null result is dropped in
                // the same way.
                override fun onSucceed(result: HttpBaseData<MutableList<AddressBean>>?) {
                    if (result == null) {
                        return
                    } else {
                        // Here type is the parameter, not the dialog's mode field. Values 1, 2 and
                        // 3 select the province, city and district handler, and any other value
                        // drops the result.
                        when(type){
                            1 -> 省列表(result.data)
                            2 -> 市列表(result.data)
                            3 -> 区县列表(result.data)
                        }
                    }
                }
            })
    }

    /**
     * Returns the dialog itself so a caller can chain this onto newInstance. Passing null removes
     * the listener.
     */
    fun setOnAddressSelectedListener(listener: OnAddressSelectedListener?): DialogAddressSelect {
        onAddressSelectedListener = listener
        return this
    }

    override fun processLogic() {

    }
        // 地址选择回调接口
    interface OnAddressSelectedListener {
        /**
         * Called on each accepted tap of the confirm button, with a new MyAddressBean each time,
         * before the dialog dismisses.
         */
        fun onAddressSelected(addressBean: MyAddressBean)
    }
}
