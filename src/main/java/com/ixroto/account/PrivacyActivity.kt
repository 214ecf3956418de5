/*
 * Shows a consent dialog-style screen whose text contains tappable user terms and privacy policy
 * phrases, plus a one-key login agreement phrase when oneKeyLogin is set. Tapping cancel or
 * confirm posts an Event.PrivacyAction with the launch requestCode and the agree flag over
 * EventBus, then finishes. Because startPrivacyActivity uses startActivity rather than
 * startActivityForResult, the only way a caller learns the choice is to subscribe to that event
 * and match the requestCode.
 */
package com.ixroto.account

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.account.databinding.AccountPrivacyActivityBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseActivity
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.getColorByResId
import com.ixroto.base.extra.getClickableSpan
import com.ixroto.base.extra.setSpanAction
import com.ixroto.base.extra.toLinkClickableSpan
import com.ixroto.base.extra.toSpannableString
import com.ixroto.base.http.URLConfig
import com.sdk.debug.LogUtils

import java.util.Locale

class PrivacyActivity : BaseActivity<AccountPrivacyActivityBinding>() {

    /**
     * The extras default to 0 and false when they are missing or the intent is null.
     */
    private val requestCode by lazy {
        intent?.getIntExtra("requestCode", 0) ?: 0
    }
    private val oneKeyLogin by lazy {
        intent?.getBooleanExtra("oneKeyLogin", false) ?: false
    }

    companion object {
        fun startPrivacyActivity(
            activity: Activity,
            requestCode: Int,
            oneKeyLogin: Boolean = false
        ) {
            // The requestCode travels only as an extra and later inside the event; it is not an
            // activity-result request code.
            val intent = Intent(activity, PrivacyActivity::class.java)
            intent.putExtra("requestCode", requestCode)
            intent.putExtra("oneKeyLogin", oneKeyLogin)
            activity.startActivity(intent)
        }

    }

    override fun getViewBind(): AccountPrivacyActivityBinding {

        // Orientation is locked to portrait on every SDK level except O (API 26), and it is set
        // before the layout is inflated.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        return AccountPrivacyActivityBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        //状态栏透明
        setStatusBarColor(R.color.color_00000000)
        binding.run {
            spanConfig(tvContent, oneKeyLogin)
            tvCancel.setOnClickListener {
                clickResult(false)
            }
            tvSure.setOnClickListener {
                clickResult(true)
            }
        }
    }

    private fun clickResult(agree: Boolean) {
        // Cancel posts agree=false and confirm posts agree=true, and both finish right after
        // posting.
        EventBusUtil.getEventBus().post(Event.PrivacyAction(requestCode, agree))
        finish()
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    private fun spanConfig(
        textView: TextView,
        oneKey: Boolean
    ) {
        // oneKey switches the base sentence to the one-key variant, and the phrase spans are then
        // applied to that text.
        var agreeText = getString(R.string.agree_tip)
        if (oneKey) agreeText = getString(R.string.agree_one_key_tip)
        val userReportText = getString(R.string.user_report)
        val privacyReportText = getString(R.string.privacy_report)
        val oneKeyTipText = getString(R.string.one_key_tip)

        // Each phrase gets two spans through setSpanAction: a click action and a
        // ForegroundColorSpan in color_1bc7cf.
        val spannable = agreeText.toSpannableString()
        if (oneKey) {
            // Only in one-key mode is the operator contract phrase linked, through
            // toLinkClickableSpan, to a fixed external page.
            spannable.setSpanAction(
                oneKeyTipText, "https://wap.cmpassport.com/resources/html/contract.html".toLinkClickableSpan()
            )
            spannable.setSpanAction(
                oneKeyTipText,
                ForegroundColorSpan(getColorByResId(R.color.color_1bc7cf))
            )
        }
        spannable.setSpanAction(
            userReportText,
            getClickableSpan({
                // The URL is SUPPORT_API plus the terms path, with lang set to the default
                // locale's language code and appkey set to the package name. For example, an
                // English locale gives lang=en, and topStatusHeight=20&navHeight=60 are then
                // appended.
                var url = String.format(URLConfig.SUPPORT_API+"/dist/agreed/UserTerms?lang=%s&appkey=%s",
                    Locale.getDefault().language,
                    packageName
                )
                url += "&topStatusHeight=${20}&navHeight=${60}"
                LogUtils.e("url:$url")
                // The page opens in /web/WebActivity, which receives the built address under the
                // "url" key.
                ARouter.getInstance().build("/web/WebActivity")
                    .withString("url", url)
                    .navigation()
            })
        )
        spannable.setSpanAction(
            userReportText,
            ForegroundColorSpan(getColorByResId(R.color.color_1bc7cf))
        )

        spannable.setSpanAction(
            privacyReportText,
            getClickableSpan({
                // This is built the same way as the user terms link but with the privacyPolicy
                // path, so lang, appkey and the two height parameters match.
                var url = String.format(URLConfig.SUPPORT_API+"/dist/agreed/privacyPolicy?lang=%s&appkey=%s",
                    Locale.getDefault().language,
                    packageName
                )
                url += "&topStatusHeight=${20}&navHeight=${60}"
                LogUtils.e("url:$url")
                ARouter.getInstance().build("/web/WebActivity")
                    .withString("url", url)
                    .navigation()
            })
        )
        spannable.setSpanAction(
            privacyReportText,
            ForegroundColorSpan(getColorByResId(R.color.color_1bc7cf))
        )
        // LinkMovementMethod is needed for ClickableSpans to receive taps, and a transparent
        // highlightColor stops a tapped phrase from showing a highlight box.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannable
        textView.highlightColor = getColor(R.color.color_00000000)
    }
}
