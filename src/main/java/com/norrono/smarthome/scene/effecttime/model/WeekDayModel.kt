/*
 * Pairs a weekday display name with a mutable selected flag.
 */
package com.norrono.smarthome.scene.effecttime.model

data class WeekDayModel(var weekdayName: String, var isSelected: Boolean)
