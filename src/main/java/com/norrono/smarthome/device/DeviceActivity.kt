package com.norrono.smarthome.device

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.device.deviceall.setting.SettingFragment

class DeviceActivity : BaseActivity(), SettingFragment.SettingCallback {
    private val RESULT_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SettingFragment replaces the content on every onCreate, including re-creation after a
        // configuration change. The caller's extras ("devicename") become its arguments.
        replaceFragment(SettingFragment().apply {
            arguments = intent.extras
            setSettingListener(this@DeviceActivity)
        })
    }

    //删除设备：告诉打开者，并关闭
    override fun removeDevice() {
        setResult(Activity.RESULT_OK, Intent().putExtra("remove", true))
        finish()
    }

    //设备名称：返回给打开者
    override fun setDeviceName(deviceName: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("devicename", deviceName))
    }
}
