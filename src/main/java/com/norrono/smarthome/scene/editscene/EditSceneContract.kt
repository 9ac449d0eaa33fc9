/*
 * Groups the empty View and Presenter interfaces for scene editing.
 */
package com.norrono.smarthome.scene.editscene

/**
 *       功能描述:编辑场景契约接口
 */
class EditSceneContract {
    interface View {
    }

    interface Presenter {
    }
}
