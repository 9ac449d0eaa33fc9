/*
 * Holds a mutable title and a flag for whether dragging is allowed.
 */
package com.norrono.smarthome.scene.managerscene.bean

data class SceneHead(var title: String, var dragAble: Boolean)
