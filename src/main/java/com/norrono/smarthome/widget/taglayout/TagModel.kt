/*
 * Holds a tag's name and a mutable flag marking whether it is selected.
 */
package com.norrono.smarthome.widget.taglayout

data class TagModel(var name:String,var isSelected:Boolean)
