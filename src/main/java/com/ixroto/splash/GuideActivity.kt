/*
 * Ties the guide pages and the agreement prompt together through SharedPreferencesUtil: the pager
 * adapter's nextEvent callback and the dialog's agree button each write one boolean, and
 * onViewBing reads agree_agreement to decide whether the dialog is shown at all. Both ways out go
 * through ARouter paths, one to the login screen and one to the web screen for the agreement
 * texts. The dialog is kept in a field so the buttons and onDestroy can dismiss it.
 */
package com.ixroto.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.res.R
import com.miterel.aisee.splash.databinding.SplashAgreementDialogBinding
import com.miterel.aisee.splash.databinding.SplashGuideActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.getClickableSpan
import com.ixroto.base.extra.setSpanAction
import com.ixroto.base.extra.toSpannableString
import com.ixroto.base.http.URLConfig
import com.ixroto.splash.adapter.GuideViewPagerAdapter
import java.util.Locale
import me.jessyan.autosize.internal.CancelAdapt

/**
 * First start: the agreement dialog until it is accepted, then the five guide pages. The last
 * page's button stores the guide flag as false and goes on to login, as SplashActivity does once
 * the guide has been seen.
 */
class GuideActivity : BaseActivity<SplashGuideActivityBinding>(), CancelAdapt {

    companion object {
        /**
         * A plain explicit start with no extras; the activity reads nothing from its intent.
         */
        fun startGuideActivity(activity: Activity) {
            activity.startActivity(Intent(activity, GuideActivity::class.java))
        }
    }

    /**
     * Null until the dialog is first shown; both buttons and onDestroy dismiss it through this
     * field.
     */
    private var agreementDialog: AppCompatDialog? = null

    override fun getViewBind(): SplashGuideActivityBinding =
        SplashGuideActivityBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
    }

    override fun onViewBing() {
        binding.viewPager.adapter = GuideViewPagerAdapter(this).apply {
            // finish() after navigating leaves the guide off the back stack, so back from login
            // does not return here.
            nextEvent = {
                SharedPreferencesUtil.putBoolean("guide", false)
                ARouter.getInstance().build("/account/LoginActivity").navigation()
                finish()
            }
        }
        // Checked on every creation, so the dialog comes back on each start until Agree has been
        // tapped once.
        if (!SharedPreferencesUtil.getBoolean("agree_agreement", false)) {
            showAgreementDialog()
        }
    }

    /**
     * Agreeing stores the flag App reads before starting the third-party SDKs; disagreeing leaves
     * the app.
     */
    private fun showAgreementDialog() {
        val dialogBinding = SplashAgreementDialogBinding.inflate(layoutInflater)
        val content = getString(R.string.agreement_content).toSpannableString()
        val userReport = getString(R.string.user_report)
        val privacyReport = getString(R.string.privacy_report)
        // Each phrase gets two spans over the same text, a clickable one that opens its page and a
        // colour one that marks it as a link.
        content.setSpanAction(userReport, getClickableSpan({ openAgreement("UserTerms") }))
        content.setSpanAction(userReport, ForegroundColorSpan(getColor(R.color.color_1bc7cf)))
        content.setSpanAction(privacyReport, getClickableSpan({ openAgreement("privacyPolicy") }))
        content.setSpanAction(privacyReport, ForegroundColorSpan(getColor(R.color.color_1bc7cf)))
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        dialogBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        dialogBinding.tvContent.text = content
        // Replaces the default highlight drawn behind a tapped link with color_00000000.
        dialogBinding.tvContent.highlightColor = getColor(R.color.color_00000000)
        dialogBinding.tvAgree.setOnClickListener {
            // The flag is written before dismissing, and the guide pages underneath stay usable.
            SharedPreferencesUtil.putBoolean("agree_agreement", true)
            agreementDialog?.dismiss()
        }
        dialogBinding.tvDisagree.setOnClickListener {
            // Disagreeing writes no flag, so the next start asks again.
            agreementDialog?.dismiss()
            finish()
        }
        agreementDialog = AppCompatDialog(this).apply {
            setContentView(dialogBinding.root)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Together these stop back and outside taps from closing the dialog, so one of the two
            // buttons has to be tapped.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Same address as the agreement links of PrivacyActivity: path is UserTerms or privacyPolicy.
     */
    private fun openAgreement(path: String) {
        // path fills the first %s, the device language the second and the package name the third;
        // the status and navigation heights are appended after formatting.
        val url = String.format(
            URLConfig.SUPPORT_API + "/dist/agreed/%s?lang=%s&appkey=%s",
            path, Locale.getDefault().language, packageName
        ) + "&topStatusHeight=20&navHeight=60"
        ARouter.getInstance().build("/web/WebActivity").withString("url", url).navigation()
    }

    override fun canShowAd(): Boolean = false

    override fun setFullScreen(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the activity's window.
        agreementDialog?.dismiss()
    }
}
