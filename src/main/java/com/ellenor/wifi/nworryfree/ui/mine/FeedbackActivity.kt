/*
 * Runs a feedback form with an idea field, a phone field, a four-way type selector, a submit
 * button and a link that opens a contact dialog. The selector writes feedbackType and recolours
 * its buttons. The submit handler reads the phone and idea fields from the views at click time.
 * When both pass, it only shows a success toast and closes, and nothing in this class sends
 * feedbackType or the text anywhere. The contact dialog is created on first use and kept in
 * mDialog for reuse.
 */
package com.ellenor.wifi.nworryfree.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import com.ellenor.wifi.nworryfree.util.StatusBarUtil

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils

class FeedbackActivity : BaseActivity() {
    /**
     * Current category code. It defaults to 1, which matches the rb_jy branch, and the radio
     * handler sets it to 99, 1, 3 or 2; nothing else in this class reads it.
     */
    var feedbackType = 1

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                finish()
            }
        })
        val ideaNum = findViewById<EditText>(R.id.et_idea)
        ideaNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Fires after each edit. Once the field holds 200 or more characters, every further
            // change shows the limit toast again, including deletions that leave it at 200 or
            // more. It only warns and does not cut the text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val idea = findViewById<EditText>(R.id.et_idea)
                if (idea.text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Each branch sets feedbackType and recolours all four buttons. The checked button
                // gets feedback_checked and the others get feedback_unchecked. An id not listed here
                // changes neither the type nor the colours.
                when (checkedId) {
                    R.id.rb_qt -> {
                        feedbackType = 99
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_unchecked))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_unchecked))
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_unchecked))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_checked))
                    }
                    R.id.rb_jy -> {
                        feedbackType = 1
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_unchecked))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_unchecked))
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_checked))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_unchecked))
                    }
                    R.id.rb_gz -> {
                        feedbackType = 3
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_unchecked))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_checked))
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_unchecked))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_unchecked))
                    }
                    R.id.rb_ts -> {
                        feedbackType = 2
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.feedback_checked))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.feedback_unchecked))
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.feedback_unchecked))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.feedback_unchecked))
                    }
                }
            }
        })
        // Sets the same finish behaviour on iv_back again; a view keeps only its latest click
        // listener, so this one replaces the listener set above.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // The phone field must be exactly 11 characters and pass RegexUtils.isMobileSimple before the content is
                // examined. Any other phone value only shows the phone-number toast.
                if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11
                    && RegexUtils.isMobileSimple(findViewById<EditText>(R.id.et_phone).text.toString())
                ) {
                    val content: String =
                        findViewById<EditText>(R.id.et_idea).text.toString()
                    // Trimming removes characters up to and including ' ' from both ends, so text
                    // that is only whitespace is passed to StringUtils.isEmpty trimmed.
                    if (StringUtils.isEmpty(content.trim { it <= ' ' }) || StringUtils.isEmpty(
                            findViewById<EditText>(R.id.et_phone).text.toString()
                                .trim { it <= ' ' }) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11
                    ) {
                        // Reached when the idea text is blank after trimming, since the outer
                        // branch already required an 11-character valid phone. For example,
                        // content "   " trims to empty and shows this toast.
                        ToastUtils.showShort("反馈内容或者联系人不能为空")
                    } else {
                        // Success only shows a toast and closes the screen, so feedbackType and
                        // the entered text are dropped with the activity.
                        ToastUtils.showShort("反馈成功!")
                        finish()
                    }
                } else {
                    ToastUtils.showShort("请输入正确的手机号码")
                }
            }
        })
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                showContact()
            }
        })
    }

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_feedback
    }

    /**
     * Created on the first showContact call and reused afterwards, so every later call shows the
     * same Dialog instance.
     */
    private var mDialog: Dialog? = null
    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.ContactDialog)
        }
        // The content view and both click listeners are set again on every call, which replaces
        // the previous layout and listeners on the reused dialog.
        mDialog!!.setContentView(R.layout.dialog_contact)
        mDialog!!.findViewById<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                mDialog!!.dismiss()
            }
        })
        mDialog!!.findViewById<View>(R.id.tv_update).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // Copies a fixed text to the system clipboard under the label "Label" and confirms
                // with a toast on the application context. The dialog stays open afterwards.
                val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText("Label", "1234567890")
                cm.setPrimaryClip(mClipData)
                Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
            }
        })
        // Tapping outside the dialog or on the close icon dismisses it without clearing mDialog,
        // so the next showContact call shows it again.
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }
}
