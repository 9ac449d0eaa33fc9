/*
 * Hosts either the device-sharing screen or the scene-sharing screen, chosen by the integer "type"
 * extra of the launching intent.
 */
package com.norrono.smarthome.share

import android.os.Bundle
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.share.device.ShareDeviceFragment
import com.norrono.smarthome.share.scene.ShareSceneFragment

class ShareDeviceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields -1, so any value other than SHARE_DEVICE, including no extra at
        // all, opens the scene fragment.
        if (intent.getIntExtra("type", -1) == SHARE_DEVICE) {
            replaceFragment(ShareDeviceFragment())
        } else {
            replaceFragment(ShareSceneFragment())
        }
    }

    companion object {
        var SHARE_DEVICE: Int = 0
        var SHARE_SCENE: Int = 1
    }

}
