/*
 * Shows one of two bundled HTML documents in a WebView, choosing both the title and the asset URL
 * from the page string that get stores in its arguments. Instances must come from get, since
 * initView reads arguments with !! and throws when they are null.
 */
package com.norrono.smarthome.mine.fragment

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment

class AgreementFragment : BaseFragment(R.layout.fragment_agreement) {

    override fun initView() {
        val bundle = arguments!!
        val name: String
        val page = bundle.getString(BUNDLE_KEY_PAGE)
        // Any page other than the two known keys, or a missing one, gives an empty title.
        name = page?.let {
            when (page) {
                BUNDLE_KEY_AGREEMENT -> {
                    return@let "服务协议"
                }
                BUNDLE_KEY_PRIVACY -> {
                    return@let "隐私条款"
                }
                else -> {
                    return@let ""
                }
            }
        } ?: ""
        // Same mapping as the title; an unmatched page leaves the URL empty, and that empty string
        // is still passed to loadUrl.
        val url = page?.let {
            when (page) {
                BUNDLE_KEY_AGREEMENT -> {
                    return@let "file:///android_asset/agreement/Lerong_Service_Agreement19.03.27.html"
                }
                BUNDLE_KEY_PRIVACY -> {
                    return@let "file:///android_asset/agreement/Lerong_Privacy_Policy19.03.27.html"
                }
                else -> {
                    return@let ""
                }
            }
        } ?: ""
        requireView().findViewById<TextView>(R.id.titlebar_title).text = name
        requireView().findViewById<ImageView>(R.id.titlebar_right).visibility = View.GONE
        // Single-column layout with overview mode fits the page width to the screen, and the zoom
        // settings let the user enlarge it with pinch and built-in controls.
        requireView().findViewById<WebView>(R.id.wb_agreement_view).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        requireView().findViewById<WebView>(R.id.wb_agreement_view).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.wb_agreement_view).settings.setSupportZoom(true)
        requireView().findViewById<WebView>(R.id.wb_agreement_view).settings.builtInZoomControls = true
        requireView().findViewById<WebView>(R.id.wb_agreement_view).loadUrl(url)
    }

    override fun onClick(view: View) {
        when (view.id) {

        }
    }

    companion object{
        val TAG = "AgreementFragment"
        val BUNDLE_KEY_PAGE = "bundle_key_page"
        val BUNDLE_KEY_AGREEMENT = "agreement"
        val BUNDLE_KEY_PRIVACY = "privacy"
        /**
         * Stores page under BUNDLE_KEY_PAGE in a fresh Bundle so initView can read it back,
         * including after the fragment is recreated.
         */
        fun get(page: String): BaseFragment {
            val fragment = AgreementFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_PAGE, page)
            fragment.arguments = bundle
            return fragment
        }
    }
}
