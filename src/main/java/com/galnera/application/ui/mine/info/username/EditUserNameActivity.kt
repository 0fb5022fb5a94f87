/*
 * Lets the user edit a nickname. The text field is prefilled from the "data" intent extra, and a
 * clear icon is shown only while the field has text. Submitting posts the name through EasyHttp
 * with EditInfoApi. A non-null success response hands the name back to the caller with RESULT_OK
 * and closes the screen. A failed or null response leaves the screen open.
 */
package com.galnera.application.ui.mine.info.username

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.mine.info.EditInfoApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip

class EditUserNameActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_edit_username

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "修改昵称"
        val content = intent.getStringExtra("data")
        findViewById<EditText>(R.id.et_content).setText(content)
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) { onBackPressed() }
        // Clearing the field also fires the watcher's onTextChanged, which hides the clear icon
        // again.
        findViewById<ImageView>(R.id.iv_search_clear).doOnClick(300, true) { findViewById<EditText>(R.id.et_content).setText("") }
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            // The text is sent as typed, without trimming, so a name made only of spaces passes
            // the empty check in editUserInfo.
            editUserInfo(findViewById<EditText>(R.id.et_content).text.toString())
        }
    }

    override fun processLogic() {
        onTextChangedListener()
        KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_content))
    }

    private fun onTextChangedListener() {
        // The watcher reacts only to later edits, so the icon is first set from the text already
        // in the field, such as the prefilled name.
        if (findViewById<EditText>(R.id.et_content).text.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_search_clear).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_search_clear).visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, deleting the last character gives an empty s and hides the icon,
                // while typing one character shows it.
                if (s.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.iv_search_clear).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_search_clear).visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun editUserInfo(username: String) {
        // An empty name shows a tip and sends no request.
        if (username.isEmpty()) {
            PopTip.show("请输入昵称")
            return
        }
        EasyHttp.post(this)
                .api(EditInfoApi().setNickname(username))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(data: HttpBaseData<String>?) {
                        // A null body does nothing, so the screen stays open with the typed name.
                        if (data == null) return
                        val intent = Intent()
                        // The submitted name is returned under "content", whatever the field holds
                        // by the time the response arrives.
                        intent.putExtra("content", username)
                        // The caller reads the new name from the "content" extra of this result.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                })
    }
}
