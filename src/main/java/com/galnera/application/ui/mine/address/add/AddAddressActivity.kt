/*
 * Drives a form screen that either creates a new delivery address or edits an existing one, chosen
 * by whether an "id" intent extra is present. In edit mode the view model loads the address, and
 * the observer in processLogic fills the fields and the region ids. Region ids come from either
 * that load or the region-picker dialog. Submit checks only that each field is non-empty, then
 * sends an add or edit request. A success code of 1 closes the screen.
 */
package com.galnera.application.ui.mine.address.add

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.godwinaddy.otpinput.textString
import com.galnera.application.R
import com.galnera.application.ui.mine.address.add.dialog.DialogAddressSelect
import com.galnera.application.ui.mine.address.add.dialog.MyAddressBean
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts
import com.galnera.mylibrary.widget.SwitchButton

class AddAddressActivity : BaseActivity() {

    /**
     * The view model is scoped to this activity, so its loaded data and listener live as long as
     * the screen.
     */
    private val viewModel : AddAddressViewModel by viewModels()

    // Non-empty when an existing address is being edited
    private var id:String = ""
    /**
     * These ids stay empty until a region is picked or an address is loaded, and they are sent
     * exactly as stored.
     */
    var province_id:String = ""
        var city_id:String = ""
            var area_id:String = ""
            /**
             * Holds 0 or 1, kept in step with the default-address switch.
             */
            private var is_default = 0
    override fun getLayoutRes(): Int {
        return R.layout.activity_add_address
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).setText("收货地址")
        // A missing extra becomes "", which selects add mode throughout.
        id = intent?.getStringExtra("id")?:""
        if(id.length>0){
            findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).setText("编辑收货地址")
            findViewById<SleTextButton>(R.id.btn_submit).setText("保存")
            // The loaded address does not come back here; it arrives through viewModel.data,
            // observed in processLogic.
            viewModel.requestData(id)
        }
    }

    override fun setListener() {
        // Longan's doOnClick takes 300 as the click interval in milliseconds, so rapid repeat taps
        // are ignored.
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<SleLinearLayout>(R.id.ll_sel_area).doOnClick(300, true) {
            val args = Bundle()
            args.putSerializable("type", 1)
            DialogAddressSelect.newInstance(args)
                .setOnAddressSelectedListener(object :DialogAddressSelect.OnAddressSelectedListener{
                    override fun onAddressSelected(myAddressBean: MyAddressBean) {
                        // Any?.toString() turns a null field into the text "null", so a bean
                        // without province_id stores "null", not "".
                        province_id = myAddressBean?.province_id.toString()
                        city_id = myAddressBean?.city_id.toString()
                        area_id = myAddressBean?.area_id.toString()
                        // Submit validation reads this TextView, so showing the region here is
                        // what lets the form pass the area check.
                        findViewById<TextView>(R.id.tv_area).text = myAddressBean?.full_name.toString()
                    }
                })
                .show(supportFragmentManager, "DialogAddressSelect2")
        }
        findViewById<SwitchButton>(R.id.sw_message1).setOnCheckedChangeListener { _, isChecked ->
            is_default = if(isChecked) 1 else 0
        }

        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            // Checks run in order: name, mobile, area, address. The first empty one shows a toast
            // and stops the click; only emptiness is tested.
            if(findViewById<EditText>(R.id.et_name).textString().length == 0){
                Ts.show(this,"请输入收货人姓名")
                return@doOnClick
            }
            if(findViewById<EditText>(R.id.et_mobile).textString().length == 0){
                Ts.show(this,"请输入联系方式")
                return@doOnClick
            }
            if(findViewById<TextView>(R.id.tv_area).text.toString().length == 0){
                Ts.show(this,"请选择所在地区")
                return@doOnClick
            }
            if(findViewById<EditText>(R.id.et_address).textString().length == 0){
                Ts.show(this,"请完善详细地址")
                return@doOnClick
            }
            // With no id a new address is created; otherwise the same fields plus the id go to the
            // edit request.
            if(id.length == 0) {
                viewModel.addAddress(
                    AddAddressApi().setName(findViewById<EditText>(R.id.et_name).textString())
                        .setMobile(findViewById<EditText>(R.id.et_mobile).textString())
                        .setProvince_id(province_id)
                        .setCity_id(city_id)
                        .setArea_id(area_id)
                        .setAddress(findViewById<EditText>(R.id.et_address).textString())
                        .setIs_default(is_default)
                )
            }else{
                viewModel.editAddress(
                    EditAddressApi().setId(id).setName(findViewById<EditText>(R.id.et_name).textString())
                        .setMobile(findViewById<EditText>(R.id.et_mobile).textString())
                        .setProvince_id(province_id)
                        .setCity_id(city_id)
                        .setArea_id(area_id)
                        .setAddress(findViewById<EditText>(R.id.et_address).textString())
                        .setIs_default(is_default)
                )
            }
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this){
            findViewById<EditText>(R.id.et_name).setText(it?.name?:"")
            findViewById<EditText>(R.id.et_mobile).setText(it?.mobile?:"")
            // The leading "" makes this string concatenation, so null names show as "null", e.g.
            // "nullnullnull" if all three are missing.
            findViewById<TextView>(R.id.tv_area).text = ""+it?.province_name+it?.city_name+it?.area_name
            findViewById<EditText>(R.id.et_address).setText(it?.address?:"")
            province_id = it?.province_id.toString()
            city_id = it?.city_id.toString()
            area_id = it?.area_id.toString()
            findViewById<SwitchButton>(R.id.sw_message1).isChecked = it.is_default==1
            // Reading the value back from the switch keeps is_default equal to what the switch
            // shows after it is set.
            is_default = if(findViewById<SwitchButton>(R.id.sw_message1).isChecked) 1 else 0
        }
        // Only code 1 is handled: success from either request closes the form; other codes are
        // ignored.
        viewModel.setRequestSucceedListener{ code: Int, _: Any? ->
            when(code){
                1->{
                    finish()
                }
            }
        }
    }

}
