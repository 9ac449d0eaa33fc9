/*
 * Hosts one scene screen in the content view, chosen once in onCreate from the intent's "type"
 * extra; the companion holds the type codes and a process-wide map of device lists keyed by int.
 */
package com.norrono.smarthome.scene

import android.os.Bundle

import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.scene.addautoscene.AddAutoSceneFragment
import com.norrono.smarthome.scene.addautoscene.model.DeviceModel
import com.norrono.smarthome.scene.managerscene.ManagerSceneFragment

class SceneActivity : BaseActivity() {

    companion object {
        var TYPE_EDIT = 0
        var TYPE_MANAGER = 1
        var TYPE_ADD = 2
        var selectMaps : MutableMap<Int,MutableList<DeviceModel>> = mutableMapOf()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives -1, so every value except TYPE_MANAGER, including TYPE_EDIT and
        // TYPE_ADD, opens AddAutoSceneFragment.
        var type = intent.getIntExtra("type",-1)
        if (type == TYPE_MANAGER) {
            replaceFragment(android.R.id.content, ManagerSceneFragment())
        }else {
            replaceFragment(android.R.id.content, AddAutoSceneFragment())
        }
    }
}
