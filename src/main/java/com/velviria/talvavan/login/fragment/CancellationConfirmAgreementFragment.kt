/*
 * A confirmation screen shown before an account is cancelled. It shows the account passed in the
 * arguments and fetches the agreement text through LoginUIHelper. It builds a hint line whose tail
 * opens the agreement footer link. The confirm button opens a further confirmation fragment in
 * LoginDisplayActivity for a result. A RESULT_OK coming back is passed on to the host activity,
 * which then finishes. The helper is created in onCreate, and initViews runs before the request so
 * that agreementTv is assigned before onSuccess writes to it.
 */
package com.velviria.talvavan.login.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvavan.pay.ToastUtil
import com.velviria.base.http.HttpListener
import com.velviria.base.http.HttpResponse
import com.velviria.base.http.error.HttpError
import com.velviria.talvavan.login.R
import com.velviria.talvavan.login.base.BaseLoginFragment
import com.velviria.talvavan.login.helper.LoginCoreUtil
import com.velviria.talvavan.login.helper.LoginUIHelper
import com.velviria.talvavan.login.http.AgreementInfo
import com.velviria.talvavan.login.ui.LoginDisplayActivity
import oms.mmc.app.WebBrowserActivity

/**
 * 注销账号确认页面
 */
open class CancellationConfirmAgreementFragment : BaseLoginFragment() {

    private lateinit var mLoginUIHelper: LoginUIHelper
    private var agreementInfo: AgreementInfo ? = null
    private lateinit var agreementTv: TextView

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.talvavan_cancellation_confirm_agreement_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getTitleBar().setTitle(R.string.lingji_cancellation_account_title)

        initViews(view)

        // Only onSuccess with a non-null body acts; on error the agreement view keeps whatever the
        // layout gave it.
        mLoginUIHelper.getAgreement(activity, object : HttpListener<AgreementInfo> {
            override fun onFinish() {

            }

            override fun onResponse(httpResponse: HttpResponse?) {

            }

            override fun onSuccess(t: AgreementInfo?) {
                if (t != null) {
                    agreementInfo = t
                    // The content pieces are joined with no separator.
                    agreementTv.text = t.content.joinToString("")
                }
            }

            override fun onError(error: HttpError?) {

            }
        })
    }

    fun initViews(view: View) {
        val logoutAccount = arguments?.getString("LOGOUT_ACCOUNT")
        findViewById<TextView>(R.id.talvavan_logout_account_hint_tv).text =
            getString(R.string.lingji_cancellation_account_hint, logoutAccount)

        val contentSpan = SpannableString(getString(R.string.lingji_cancellation_agreement_confirm_hint))
        // The string resource must be at least 13 characters long, or setSpan throws
        // IndexOutOfBoundsException; characters 0 to 12 turn grey.
        contentSpan.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.talvavan_login_color_666666)),
            0,
            13,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val textClickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Before the agreement has loaded, foot is null and a tap does nothing.
                agreementInfo?.foot?.run {
                    WebBrowserActivity.goBrowser(context, url, "", title)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.talvavan_login_color_F9E59F)
            }
        }
        // Everything from index 13 to the end becomes the clickable link.
        contentSpan.setSpan(
            textClickable,
            13,
            contentSpan.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.talvavan_logout_confirm_agreement_tv).run {
            text = contentSpan
            // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent
            // highlight hides the press colour.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        agreementTv = findViewById(R.id.talvavan_logout_agreement_tv)

        // An optional class name that lets callers substitute their own confirmation fragment.
        val confirmClass = arguments?.getString("CANCELLATION_CONFIRM_FRAGMENT")

        findViewById<TextView>(R.id.talvavan_logout_confirm_tv).setOnClickListener {
            if (!LoginCoreUtil.isInvalidString(logoutAccount)) {
                val args = Bundle().run {
                    putString("LOGOUT_ACCOUNT", logoutAccount)
                    this
                }
                LoginDisplayActivity.startForResult(
                    activity,
                    (try {
                        // The instance is created only to check that the class exists, has a
                        // no-arg constructor and extends CancellationConfirmFragment. Any failure,
                        // including a null name or a ClassCastException, falls back to the default
                        // class.
                        Class.forName(confirmClass).getDeclaredConstructor().newInstance() as CancellationConfirmFragment
                    } catch (e: Exception) {
                        null
                    })?.javaClass ?: CancellationConfirmFragment::class.java,
                    args,
                    20000
                )
            }else {
                ToastUtil.showResToast(activity, R.string.lingji_get_account_failed_tips)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any RESULT_OK closes this screen and reports success
        // upward.
        if(resultCode == Activity.RESULT_OK) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so that it exists before onViewCreated requests the agreement.
        mLoginUIHelper = LoginUIHelper()
    }

    companion object
}
