/*
 * Singleton, created lazily under a lock, that reports family outcomes by posting FamilyEvent
 * objects on the default EventBus to any registered subscribers.
 */
package com.norrono.smarthome.manager

import com.norrono.smarthome.manager.event.FamilyEvent
import org.greenrobot.eventbus.EventBus

class FamilyManager private constructor(){

    // 更新家庭列表
    fun loadFamilyList() {

    }

    // 添加一个家庭
    fun addFamily(name: String, desc: String, address: String) {

    }

    // 更新家庭
    fun updateFamily(familyId: String, name: String, desc: String?, address: String?) {

    }

    // 删除家庭
    fun deleteFamily(familyId: String) {

    }

    fun hasFamily(text: String): Boolean {

        return false
    }

    /**
     * Builds a new event on each call and posts it from the calling thread; familyId may be null
     * and is passed through unchanged.
     */
    fun sendFamilyEvent(type: Int, errorCode: Int, familyId: String?) {
        val event = FamilyEvent()
        event.type = type
        event.errorCode = errorCode
        event.familyId = familyId
        EventBus.getDefault().post(event)
    }

    fun cleanFamily() {

    }

    companion object {
        val instance: FamilyManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FamilyManager()
        }
    }
}
