package com.norrono.smarthome.base

import android.app.Application
import com.norrono.smarthome.commonutils.CommonUtilsComponentImpl

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
        CommonUtilsComponentImpl().init()
    }

    /**
     * A part of the app that sets itself up when the application starts.
     */
    interface IComponentApplication {
        fun init()
        fun finish()
    }

    companion object {
        private lateinit var application: Application

        @JvmStatic
        fun getInstance(): Application = application
    }
}
