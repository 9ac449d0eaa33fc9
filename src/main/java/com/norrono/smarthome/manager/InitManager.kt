/*
 * Lazily created, lock-guarded singleton that carries fixed build settings, a debug flag and a
 * platform name, plus entry points for application and third-party login setup.
 */
package com.norrono.smarthome.manager

class InitManager private constructor() {

    val isDebugVersion: Boolean = true

    val platName: String = "lehome_cn_201"

    fun initApplication() {
    }

    fun initThirdLoginSDK() {

    }

    companion object {
        const val TAG = "InitManager"

        /**
         * @return The singleton instance.
         */
        val instance: InitManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            InitManager()
        }
    }
}
