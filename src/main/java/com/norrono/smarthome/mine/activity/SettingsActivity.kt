/*
 * Host activity for the settings area that shows one of three fragments, chosen by a page string
 * in its start intent; getSettingIntent builds that intent.
 */
package com.norrono.smarthome.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.mine.fragment.AboutFragment
import com.norrono.smarthome.mine.fragment.AgreementFragment
import com.norrono.smarthome.mine.fragment.SettingFragment

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses android.R.id.content as the container, so no layout is set and the fragment fills
        // the whole window. The page extra picks the first fragment.
        val page = intent.getStringExtra(BUNDLE_KEY_PAGE)
        // An unknown, empty or missing page falls back to SettingFragment, so
        // getSettingIntent(context, "") opens the main settings screen.
        replaceFragment(android.R.id.content, when (page) {
            BUNDLE_KEY_ABOUT -> AboutFragment()
            // Both agreement values reach the same fragment, which reads the page again from its
            // arguments to pick title and content, so these strings must stay equal to
            // AgreementFragment's own constants.
            BUNDLE_KEY_AGREEMENT, BUNDLE_KEY_PRIVACY -> AgreementFragment.get(page)
            else -> SettingFragment()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    companion object {
        val BUNDLE_KEY_PAGE = "bundle_key_page"
        val BUNDLE_KEY_AGREEMENT = "agreement"
        val BUNDLE_KEY_PRIVACY = "privacy"
        val BUNDLE_KEY_ABOUT = "about"
        var flag = ""

        fun getSettingIntent(context: Context, page: String): Intent {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra(BUNDLE_KEY_PAGE, page)
            return intent
        }
    }
}
