/*
 * Holds one appliance entry's icon, name, title and view type.
 */
package com.norrono.smarthome.device.deviceall.bl_heidou.model

data class AddApplianceModel(
    var icon: Int?,
    var name: String?,
    var title: String?,
    var viewType: Int
) {
}
