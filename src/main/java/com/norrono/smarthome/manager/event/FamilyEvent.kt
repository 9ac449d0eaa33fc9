/*
 * Mutable holder for a family change: the family id, one of four change kinds and an error code,
 * all set after construction.
 */
package com.norrono.smarthome.manager.event

import android.support.annotation.IntDef

class FamilyEvent {

    /**
     * Lint-only check limiting type to the four constants; with SOURCE retention nothing is
     * enforced at runtime.
     */
    @IntDef(TYPE_FAMILY_ADD, TYPE_FAMILY_DELETE, TYPE_FAMILY_UPDATE, TYPE_FAMILY_LIST_UPDATE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class EventType

    var familyId: String? = null
    @EventType
    var type: Int = 0
    var errorCode: Int = 0

    companion object {

        /**
         * 添加家庭
         */
        const val TYPE_FAMILY_ADD = 0x01

        /**
         * 删除家庭
         */
        const val TYPE_FAMILY_DELETE = 0x02

        /**
         * 家庭更新
         */
        const val TYPE_FAMILY_UPDATE = 0x03

        /**
         * 家庭列表更新
         */
        const val TYPE_FAMILY_LIST_UPDATE = 0x04
    }
}
