package com.norrono.smarthome.device.model

//首页场景定义
enum class SceneType {
    /**
     * Declaration order sets ordinals: NORMAL is 0, EDIT_SCENE is 1.
     */
    NORMAL, //普通模式
    EDIT_SCENE //编辑模式
}
