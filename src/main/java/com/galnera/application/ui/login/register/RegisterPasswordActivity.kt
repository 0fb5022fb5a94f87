/*
 * Runs the second registration step: it shows the mobile number passed from the previous screen
 * and lets the user enter a password. An icon button switches the password between hidden and
 * plain text. A non-empty password is sent to the view model. Only a success of request type 3
 * closes this screen and opens the main screen; other request types are ignored.
 */
package com.galnera.application.ui.login.register

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.main.MainActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts
import org.jetbrains.anko.startActivity

class RegisterPasswordActivity : BaseActivity() {
    private val viewModel by viewModels<RegisterViewModel>()

    override fun getLayoutRes(): Int = R.layout.activity_register_set_pwd

    private var mobile=""

    override fun initAll() {
        // A missing intent, a missing extra or a null value from the first step all leave mobile
        // as an empty string.
        mobile=intent?.getStringExtra("mobile")?:""
        findViewById<TextView>(R.id.tv_mobile).text=mobile
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        //密码可见性
        findViewById<ImageView>(R.id.iv_password_is_visible).doOnClick(300, true) {
            // Flips the icon's selected state, and that state then decides both the text
            // transformation and the icon image.
            findViewById<ImageView>(R.id.iv_password_is_visible).isSelected = findViewById<ImageView>(R.id.iv_password_is_visible).isSelected == false
            if (findViewById<ImageView>(R.id.iv_password_is_visible).isSelected) {
                findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_password_is_visible).setImageResource(R.mipmap.log_btn4)
            } else {
                findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.iv_password_is_visible).setImageResource(R.mipmap.log_btn3)
            }

            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text, or at 0 when the field is empty.
            findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).text?.length ?: 0)
        }


        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            val password=findViewById<EditText>(R.id.et_password).text.toString()
            // The password is only checked for being empty before the request is sent.
            if (password.isEmpty()){
                Ts.show(this@RegisterPasswordActivity,"请输入密码")
            }else{
                viewModel.setPassword(password)
            }
        }
    }

    override fun processLogic() {
        viewModel.setRequestSucceedListener { requestType, response ->
            when(requestType){
                // password set: leave registration for the main screen
                3->{
                    finish()
                    startActivity<MainActivity>()
                }
            }
        }
    }
}
