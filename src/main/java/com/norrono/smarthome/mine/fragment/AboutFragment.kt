/*
 * Shows the app's version name under a custom action bar and pops the back stack when the bar's
 * back icon is tapped.
 */
package com.norrono.smarthome.mine.fragment

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.widget.CustomizedActionBar

class AboutFragment : BaseFragment(R.layout.fragment_about) {

    override fun initView() {
        requireView().findViewById<CustomizedActionBar>(R.id.aboutAb).findViewById<ImageView>(R.id.backStackIv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_version).text = "V " + getVerName(context!!)

    }

    override fun onClick(view: View?) {
        // Re-finds the back icon on each click and compares by identity, so only that exact view
        // triggers popBackStack.
        if (view === requireView().findViewById<CustomizedActionBar>(R.id.aboutAb).findViewById<ImageView>(R.id.backStackIv)) popBackStack()
    }


    /**
     * 获取版本号
     */
    fun getVerName(context: Context): String {
        // Stays empty when the package manager cannot find this package, so the label then reads
        // just "V ".
        var verName = ""
        try {
            verName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return verName
    }
}
