package com.norrono.smarthome.mine.update.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * Text that shows at most [COLLAPSED_LINES] lines and opens to its full length on a tap
 * (a second tap closes it again).
 */
class ExpandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        const val COLLAPSED_LINES = 2
    }

    var isExpanded = false
        private set

    init {
        maxLines = COLLAPSED_LINES
        setOnClickListener { toggle() }
    }

    fun toggle() {
        isExpanded = !isExpanded
        maxLines = if (isExpanded) Int.MAX_VALUE else COLLAPSED_LINES
    }
}
