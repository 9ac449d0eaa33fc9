/*
 * Loading placeholder that shows either a running LoadingIndicatorView or a finished image in the
 * same spot, switched through setState, with an optional tip text.
 */
package com.norrono.smarthome.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norrono.smarthome.R

class LoadingStateLayout : LinearLayout {

    /**
     * Only these two states exist, with no idle or error state.
     */
    enum class STATE{
        LOADING, FINISHED
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }


    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading_state, this, true)
    }


    fun setLoadingTips(tips: String){
        findViewById<TextView>(R.id.tv_loading_tips)?.text = tips
    }

    /**
     * Both states hide views with INVISIBLE rather than GONE, so the hidden view keeps its space
     * and the layout does not shift when the state changes. LOADING makes the indicator visible
     * before starting its animation, and FINISHED stops the animation before hiding it.
     */
    fun setState(state: STATE){
        when(state){
            STATE.LOADING -> {
                findViewById<ImageView>(R.id.img_loading_finished).visibility = View.INVISIBLE
                findViewById<LoadingIndicatorView>(R.id.loading_view).visibility = View.VISIBLE
                findViewById<LoadingIndicatorView>(R.id.loading_view).startAnimation()
            }
            STATE.FINISHED -> {
                findViewById<LoadingIndicatorView>(R.id.loading_view).stopAnimation()
                findViewById<ImageView>(R.id.img_loading_finished).visibility = View.VISIBLE
                findViewById<LoadingIndicatorView>(R.id.loading_view).visibility = View.INVISIBLE
            }
        }
    }


}
