/*
 * Mutable data for one scene entry with normal and selected icons.
 */
package com.norrono.smarthome.device.model

data class SceneModel(
    var title: String,
    var iconNormal: Int,
    var iconSelected: Int,
    var position: Int,
    var type: SceneType,
    var isSelected: Boolean
){


}
