/*
 * Hosts four fragments in a pager driven by a bottom navigation bar. Tapping a tab jumps the pager
 * to the matching page. Mall and Mine first require a saved token and open LoginActivity
 * otherwise. After each tap the icons are redrawn from the pager's current index. Page changes
 * check the matching menu item, so menu order must equal page order. At start it asks for runtime
 * permissions and warns if the first one is denied. Umeng analytics is told of resume and pause.
 */
package com.norrono.smarthome

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.bottomnavigation.LabelVisibilityMode
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem

import com.norrono.smarthome.commonutils.StatusBarUtil
import com.norrono.smarthome.home.HomeFragmentV3
import com.norrono.smarthome.home.SenceHomeFragment
import com.norrono.smarthome.home.SeviceFragment
import com.norrono.smarthome.login.LoginActivity
import com.norrono.smarthome.mine.fragment.MineFragment
import com.norrono.smarthome.util.PermissionManager
import com.norrono.smarthome.util.SharePrefrenceUtil
import com.norrono.smarthome.util.ToastDialog
import com.norrono.smarthome.widget.CustomizedViewPager
import com.umeng.analytics.MobclickAgent

class MainActivity : AppCompatActivity() {
    private val TAG = "MainActivity"
    private lateinit var mainAdapter: MainFragmentPagerAdapter

    /**
     * Ordinals are page indexes (HOME 0, MALL 1, SER 2, MINE 3), matching the fragment order in
     * initPager; the tab handlers pass them straight to setCurrentItem.
     */
    enum class FragmentType {
        HOME, MALL, SER, MINE
    }
    /**
     * Returning true lets BottomNavigationView check the tapped item, while false keeps the
     * previous check. Each branch jumps without animation and then redraws all icons.
     */
    private val onNavigationItemSelectedListener =
        object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.getItemId()) {
                    R.id.navHome-> {

                        findViewById<CustomizedViewPager>(R.id.viewPager).setCurrentItem(
                            FragmentType.HOME.ordinal, false
                        )
                        resetDefaultIcon()
                        return true
                    }

                    // Mall needs a non-empty "token"; without it LoginActivity opens, and the pager
                    // stays on its current page with its item checked.
                    R.id.navMall -> {
                        val loggedIn = !TextUtils.isEmpty(SharePrefrenceUtil.getString(this@MainActivity, "token"))
                        if (loggedIn) {
                            findViewById<CustomizedViewPager>(R.id.viewPager).setCurrentItem(
                                    FragmentType.MALL.ordinal, false
                                )
                        } else {
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    LoginActivity::class.java
                                )
                            )
                        }
                        resetDefaultIcon()
                        // True marks the tapped item as selected, so only when its page shows.
                        return loggedIn
                    }
                    // Same token gate as Mall: with an empty token LoginActivity opens, the pager
                    // stays put and false leaves the old tab checked.
                    R.id.navMine -> {
                        val loggedIn = !TextUtils.isEmpty(SharePrefrenceUtil.getString(this@MainActivity, "token"))
                        if (loggedIn) {
                            findViewById<CustomizedViewPager>(R.id.viewPager).setCurrentItem(
                                    FragmentType.MINE.ordinal, false
                                )
                        } else {
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    LoginActivity::class.java
                                )
                            )
                        }
                        resetDefaultIcon()
                        return loggedIn
                    }
                    R.id.navSer -> {


                        findViewById<CustomizedViewPager>(R.id.viewPager).setCurrentItem(
                            FragmentType.SER.ordinal, false
                        )
                        resetDefaultIcon()
                        return true
                               }

                }
                // Ids other than the four tabs change nothing and are not checked.
                return false
            }
        }

    /**
     * Sets only the selected icon; resetDefaultIcon restores all four normal icons first and then
     * calls this for the active item.
     */
    private fun setTabIcon(item: MenuItem) {
        when (item.getItemId()) {
            R.id.navHome -> {
                item.setIcon(R.mipmap.img_tab_home_selected)
            }

            R.id.navMall -> {
                item.setIcon(R.mipmap.img_tab_sence_select)
            }

            R.id.navMine -> {
                item.setIcon(R.mipmap.img_tab_mine_selected)
            }

            R.id.navSer -> {
                item.setIcon(R.mipmap.img_tab_shop_select)

            }
            else -> {}
        }
    }

    private fun resetDefaultIcon() {
        findViewById<BottomNavigationView>(R.id.navigation)
            .getMenu().findItem(R.id.navHome)
            .setIcon(R.mipmap.img_tab_home_normal)
        findViewById<BottomNavigationView>(R.id.navigation)
            .getMenu().findItem(R.id.navMall)
            .setIcon(R.mipmap.img_tab_sence_normal)
        findViewById<BottomNavigationView>(R.id.navigation)
            .getMenu().findItem(R.id.navSer)
            .setIcon(R.mipmap.img_tab_shop_normal)


        findViewById<BottomNavigationView>(R.id.navigation)
            .getMenu().findItem(R.id.navMine)
            .setIcon(R.mipmap.img_tab_mine_normal)
        // The item is taken from the pager's current index, not the tapped id. So when the login
        // gate blocked a switch, the highlight stays on the page still shown. For example, tapping
        // Mall while logged out on page 0 re-highlights Home.
        var menu= findViewById<BottomNavigationView>(R.id.navigation).menu
        var currentPosition=findViewById<CustomizedViewPager>(R.id.viewPager).currentItem
      var item=  menu.getItem(currentPosition)
     setTabIcon(item)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)

        initView()
    }

    private fun initView() {
        initPager()
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        // With a null tint list the icons show their own drawable colours rather than one tint,
        // which the selected/normal icon swap depends on.
        navigation.itemIconTintList = null
        navigation.setOnNavigationItemSelectedListener(
            onNavigationItemSelectedListener
        )
        // Set after the listener is attached, so selecting Home runs its branch and draws the
        // first icons. initPager must already have given the pager its adapter.
        val item = navigation.menu.findItem(R.id.navHome)
        navigation.selectedItemId = item.itemId
        navigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED


        // Asks for location, storage, camera and phone permissions at launch; the answer arrives
        // in onRequestPermissionsResult.
        PermissionManager.getInstance(this).execute(this, android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE)

    }

    private fun initPager() {
        val manager = supportFragmentManager
        mainAdapter = MainFragmentPagerAdapter(manager)
        val fragments = arrayOf<Fragment>(
            HomeFragmentV3(), SenceHomeFragment(), SeviceFragment(), MineFragment()
        )

        // Copied into a list because setFragments takes a List and appends to the adapter's own
        // list.
        val list: MutableList<Fragment> = ArrayList()
        for (fragment in fragments) {
            list.add(fragment)
        }
        mainAdapter.setFragments(list)

        val viewPager = findViewById<CustomizedViewPager>(R.id.viewPager)
        viewPager.adapter = mainAdapter
        // A limit of 4 with only 4 pages keeps every fragment alive instead of destroying it on
        // page change.
        viewPager.offscreenPageLimit = 4
        viewPager.setCanScroll(true)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                Log.v(TAG, "--- onPageScrollStateChanged --- state: $state")
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                Log.v(TAG, "--- onPageScrolled ---")
            }

            override fun onPageSelected(position: Int) {
                Log.v(TAG, "--- onPageSelected --- position: $position")

                val navigationBar = findViewById<BottomNavigationView>(R.id.navigation)
                // Keeps the bar in step whenever the page changes. The menu item at the page's
                // index is checked, e.g. page 3 checks the fourth item.
                val item = navigationBar.menu.getItem(position)
                item.isChecked = true
            }
        })
        // This call comes last, so false is the value left in force after setup.
        viewPager.setCanScroll(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // PermissionManager gets the results before this activity's own check.
        PermissionManager.getInstance(this)
            .onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults[0] is read, so denying only a later permission shows no warning; an
        // empty array, as on a cancelled request, shows nothing.
        if (requestCode == PermissionManager.REQUEST_CODE && grantResults.size >= 1) {
            val granted = grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (!granted) {
                ToastDialog.show(this, "您已拒绝了权限，版本更新和扫一扫可能用不了！")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause below so Umeng can record each visit to this activity.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
