/*
 * Picks the fragment to show from the integer "type" extra of the launching intent, using the
 * companion constants as keys.
 */
package com.norrono.smarthome.myhome

import android.os.Bundle
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.myhome.fragment.MyHomeFragment
import com.norrono.smarthome.myhome.friend.MyFriendsFragment

class MyHomeActivity : BaseActivity() {
    companion object {
        var MY_HOME = 0
        var MY_FRIEND = 1
        var MANAGER_THIRD_DEVICE = 2
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as -1, which matches no constant, so it falls through to the home
        // fragment.
        if (intent.getIntExtra("type", -1) == MY_FRIEND) {
            replaceFragment(MyFriendsFragment())
        } else if (intent.getIntExtra("type", -1) == MANAGER_THIRD_DEVICE) {
            // no fragment is shown for this type
        } else {
            replaceFragment(MyHomeFragment())
        }
    }
}
