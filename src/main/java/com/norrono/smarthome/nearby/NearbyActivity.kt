/*
 * Hosts the nearby-TV flow by showing the device list fragment on creation; later screens replace
 * it in turn.
 */
package com.norrono.smarthome.nearby

import android.os.Bundle
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.nearby.fragment.NearbyFragment

/**
 * 周边的TV列表
 */
class NearbyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceFragment(NearbyFragment())
    }

}
