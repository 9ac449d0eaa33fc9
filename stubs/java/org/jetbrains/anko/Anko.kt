// Stand-in for Anko's TextView.textColor extension (Anko is not served by the registries).
package org.jetbrains.anko

var android.widget.TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
