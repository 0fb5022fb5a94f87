/*
 * Bottom-sheet dialog that confirms a purchase quantity for one product, which arrives with a mode
 * flag as a serialized bean in the arguments. initAll reads the arguments, setListener wires
 * close, minus, plus and submit, and processLogic fills the image, title, description and price
 * from the bean. The minus and plus buttons keep the quantity field between 1 and 999. Submit
 * reports the count to the inherited listener as code 1, and close reports code 0.
 */
package com.galnera.application.ui.home.shop.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.home.shop.detail.ShopDetailApi
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.ImageLoader

//下单弹窗确认框
class DialogOrderConfirm : BaseDialogFragment() {

    /**
     * Read from the "type" argument; here only the value 2 changes anything, by relabelling the
     * submit button.
     */
    private var type = 1//1-直接购买 2-加入购物车

    /**
     * Null when there is no "info" argument, in which case processLogic leaves the views as laid
     * out.
     */
    private var info: ShopDetailApi.Bean? = null

    companion object {
        /**
         * The Bundle should carry "type" as an Int and "info" as a Serializable bean; both are
         * read in initAll.
         */
        fun newInstance(args: Bundle): DialogOrderConfirm {
            val fragment = DialogOrderConfirm()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns the base class's mContext instead of the Fragment's own context, so the colour
     * lookup in onStart goes through it.
     */
    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_order_confirm
    }

    /**
     * The window is set up in onStart, after the dialog exists, so the transparent background,
     * bottom gravity, full width and animation apply each time it is shown.
     */
    override fun onStart() {
        super.onStart()
        //得到当前显示的Fragment Dialog
        val dialog: Dialog = getDialog()!!
        //得到dialog这个Fragment Dialog对象的 Window对象
        val window: Window? = dialog.window
        //领取背景以便于显示圆角相框布局
        window?.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(context, com.galnera.hykn.R.color.transparent))
        )
        window?.setGravity(Gravity.BOTTOM)
        //设置相框宽高 大小
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        //设置弹入和退出的效果
        window?.setWindowAnimations(com.galnera.hykn.R.style.AnimBottom)
    }

    override fun initAll() {
        // getInt gives 0 for a missing key, so the fallback to 1 applies only when arguments
        // itself is null.
        type = arguments?.getInt("type") ?: 1
        info = (arguments?.getSerializable("info")) as ShopDetailApi.Bean?
        if (type == 2) {//加入购物车
            requireView().findViewById<SleTextButton>(R.id.btn_submit).text = "加入购物车"
        }
    }

    override fun setListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).doOnClick(duration = 300, true) {
            // Close sends code 0 with an empty string, which sets it apart from a submit.
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_minus).doOnClick(duration = 100, true) {
            // Example: "5" becomes "4", "1" or "0" becomes "1", and an empty field becomes "1".
            val number = requireView().findViewById<EditText>(R.id.et_shop_number).text.toString()
            if (number != null && !number.isEmpty()) {
                if (number.toInt() <= 1) {
                    requireView().findViewById<EditText>(R.id.et_shop_number).setText("1")
                } else {
                    requireView().findViewById<EditText>(R.id.et_shop_number)
                        .setText((number.toInt() - 1).toString())
                }
            } else {
                requireView().findViewById<EditText>(R.id.et_shop_number).setText("1")
            }
            // Moving the cursor to the end lets further typing follow the new number.
            requireView().findViewById<EditText>(R.id.et_shop_number).setSelection(
                requireView().findViewById<EditText>(R.id.et_shop_number).text?.length ?: 0
            )
        }
        requireView().findViewById<TextView>(R.id.tv_add).doOnClick(duration = 100, true) {
            val number = requireView().findViewById<EditText>(R.id.et_shop_number).text.toString()
            if (number != null && !number.isEmpty()) {
                // Example: "998" becomes "999", and "999" or more stays at "999".
                if (number.toInt() >= 999) {
                    requireView().findViewById<EditText>(R.id.et_shop_number).setText("999")
                } else {
                    requireView().findViewById<EditText>(R.id.et_shop_number)
                        .setText((number.toInt() + 1).toString())
                }
            } else {
                requireView().findViewById<EditText>(R.id.et_shop_number).setText("1")
            }
            requireView().findViewById<EditText>(R.id.et_shop_number).setSelection(
                requireView().findViewById<EditText>(R.id.et_shop_number).text?.length ?: 0
            )
        }

        requireView().findViewById<SleTextButton>(R.id.btn_submit).doOnClick(duration = 300, true) {
            // The count is sent as the field's raw text, so a hand-typed value is reported as it
            // stands.
            mOnRequestSucceedListener?.result(
                1,
                requireView().findViewById<EditText>(R.id.et_shop_number).text.toString()
            )
            dialog?.dismiss()
        }
    }

    override fun processLogic() {
        info?.let {
            ImageLoader.loadImage(mContext, requireView().findViewById(R.id.iv), it.image)
            requireView().findViewById<TextView>(R.id.tv_title).text = it.title
            requireView().findViewById<TextView>(R.id.tv_desc).text = it.desc
            var price_des = ""
            // Points text is added only when score_price is non-empty and not "0". With
            // sales_price "59" and score_price "20", the price reads the prefix, then 59, then
            // "+20积分"; with "0" only the prefix and 59 show.
            if (!it.score_price.isNullOrEmpty() && it.score_price != "0") {
                price_des = "+${it.score_price}积分"
            }
            requireView().findViewById<TextView>(R.id.tv_price).text =
                "\uFFE5${it.sales_price}$price_des"
        }
    }
}
