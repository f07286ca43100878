/*
 * Shows a modal agreement prompt whose text links to the user agreement and privacy pages, with
 * two buttons that report back through AgreementCallBack. showAgreementDialog builds the dialog,
 * stores the callback and owner activity, and shows it. onCreate then sets up the window, and
 * initView builds the linked text and wires the buttons. The back key closes the owner activity
 * rather than the dialog, and the agree button is the only path here that dismisses it.
 */
package com.ellenor.wifi.nworryfree.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.web.WebHelper

class AgreementDialog : Dialog {
    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private var mCallBack: AgreementCallBack? = null

    companion object {
        /**
         * A null activity shows nothing. The callback may be null, but both buttons dereference it
         * with !!, so a non-null callback must be set before they are tapped.
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            val dialog = activity?.let { AgreementDialog(it) }
            dialog?.let {
                it.setCallBack(callBack)
                // This is the activity that onKeyDown finishes on back.
                it.ownerActivity = activity!!
                it.show()
            }
        }
    }

    interface AgreementCallBack {
        fun onAgree()

        fun onDelay()
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.view_agreement)
        setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout's own background show. The width
        // stretches to the screen while the height follows the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        initView()
    }

    private fun initView() {
        val textView: TextView = findViewById(R.id.tv_agreement)
        // Stops a pressed link from drawing a highlight box.
        textView.setHighlightColor(Color.TRANSPARENT)

        val utils = SpanUtils.with(findViewById(R.id.tv_agreement))
        utils.append("尊敬的用户，感谢您使用${context.getString(R.string.app_name)}，在使用前请您务必审阅")
        utils.append("《用户协议》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showAgreement(context)
                }

                // Keeps the link color and removes the underline that ClickableSpan draws by
                // default.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = false
                }
            })
        utils.append("和")
        utils.append("《隐私政策》")
            .setForegroundColor(Color.parseColor("#48C9E6"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Helper.showPrivacy(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = false
                }
            })
        utils.append("内的所有条款，我们会在协议允许的范围内合理安全地使用您的信息。")
        // create() writes the built text into tv_agreement; none of the appended parts show until
        // it runs.
        utils.create()

        // Cancel only reports onDelay and leaves the dialog open, so the callback decides what
        // happens next.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { mCallBack!!.onDelay() }

        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            mCallBack!!.onAgree()
            dismiss()
        }
    }

    /**
     * Every key is consumed. Back also finishes the owner activity, if one was set, without
     * dismissing the dialog itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
            return true
        } else {
            return true
        }
    }

    /**
     * Each method opens its document through WebHelper with the matching page title.
     */
    object Helper {
        fun showAgreement(context: Context) {
            WebHelper.showWeb(
                context,
                "https://docs.example/protocol/agreement.html",
                "用户协议"
            )
        }

        fun showPrivacy(context: Context) {
            WebHelper.showWeb(
                context,
                "https://docs.example/protocol/privacy.html",
                "隐私协议"
            )
        }
    }
}
