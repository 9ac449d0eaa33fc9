/*
 * Sets up app-wide services at startup. MultiDex and ACRA crash reporting are set up in
 * attachBaseContext. Then onCreate sets the static instance, GlobalData, Umeng analytics, the
 * location service and InitManager. Android calls attachBaseContext before onCreate, so ACRA is
 * ready before App.instance is set. isInitAble tells the main process apart from the app's other
 * processes.
 */
package com.norrono.smarthome

import android.content.Context
import android.os.Process
import android.os.StrictMode
import android.support.multidex.MultiDex

import baidu.LocationService

import com.norrono.smarthome.base.BaseApplication
import com.norrono.smarthome.crash.CrashActivity
import com.norrono.smarthome.manager.InitManager
import com.norrono.smarthome.util.data.GlobalData
import com.umeng.commonsdk.UMConfigure
import org.acra.ACRA
import org.acra.annotation.AcraCore
import org.acra.annotation.AcraDialog

// 崩溃报告只存在本机，由CrashActivity展示
@AcraCore(alsoReportToAndroidFramework = true)
@AcraDialog(reportDialogClass = CrashActivity::class)
class App : BaseApplication() {
    lateinit var locationService: LocationService
    lateinit var mDefaultHandler: Thread.UncaughtExceptionHandler
    override fun onCreate() {
        super.onCreate()
        // Assigned first because GlobalData, Umeng and LocationService are all handed this
        // instance; reading App.instance before here throws.
        instance = this
        GlobalData.init(instance)// 初始化GlobalData
        UMConfigure.init(instance, UMConfigure.DEVICE_TYPE_PHONE, null)

        locationService = LocationService(instance)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        InitManager.instance.initApplication()//初始化
    }


    /**
     * 判断当前进程是否为主进程（包名与进程名一致）
     */
    val isInitAble: Boolean
        get() {
            val pkgName = packageName
            return if (pkgName != null) {
                pkgName.equals(
                    GlobalData.getProcessName(Process.myPid()), ignoreCase = true
                )
            } else {
                // With a null package name the check answers true, so the process counts as main.
                true
            }
        }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        ACRA.init(this)
    }

    companion object {
        lateinit var instance: App
    }
}
