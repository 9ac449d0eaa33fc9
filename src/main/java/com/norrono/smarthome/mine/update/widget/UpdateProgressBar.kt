/*
 * Draws a progress bar with a dot image that slides along it. The constructor inflates the layout
 * and sizes both children from XML attributes, and setProgress then places the dot and sets the
 * bar's value. Sizing happens once at construction, while positioning is posted so that it can
 * read measured widths. Progress is treated as a percentage of the view's own width.
 */
package com.norrono.smarthome.mine.update.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtils

class UpdateProgressBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context!!, attrs, defStyleAttr) {

    /**
     * Bar height in pixels, as returned by getDimension; 9.0 is kept when the XML attribute is
     * absent.
     */
    private var mPbarHeight = 9.0f
    private var mDotWidth = 22.5f
    private val TAG = javaClass.simpleName
    init {
        init(context, attrs)
    }

    fun init(context: Context?,attrs:AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.update_progress_bar, this,true)

        // Attributes come from the UpdateProgressBar styleable; with a null context no child is
        // resized.
        val typeArray = context?.obtainStyledAttributes(attrs,R.styleable.UpdateProgressBar)
        typeArray?.let {
            mPbarHeight = it.getDimension(R.styleable.UpdateProgressBar_upb_pbarHeight,mPbarHeight)
            val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
            progressBar.layoutParams.height = mPbarHeight.toInt()
            mDotWidth = it.getDimension(R.styleable.UpdateProgressBar_upb_dotWidth,mDotWidth)
            val layoutParams = findViewById<ImageView>(R.id.img_pbar_dot).layoutParams
            layoutParams.width = mDotWidth.toInt()
            layoutParams.height = mDotWidth.toInt()
            findViewById<ImageView>(R.id.img_pbar_dot).layoutParams = layoutParams
            it.recycle()
        }

    }


    fun setProgress(progress:Int){
        // Posting defers the work until after layout, because before the first measure both
        // measuredWidth values would be 0.
        this.post {
            // Code to update the UI
            val width = this.measuredWidth
            val dotWidth = findViewById<ImageView>(R.id.img_pbar_dot).measuredWidth
            // Example: progress 50 on a 600 px view with a 45 px dot gives progressWidth 300 and
            // left 255, so the dot's right edge sits at the end of the filled part.
            val progressWidth = progress * width / 100
            val left = progressWidth - dotWidth
            LogUtils.d(TAG,"width:$width---dotWidth:$dotWidth---progressWidth:$progressWidth---left$left")
            // While the filled part is no wider than the dot (left ≤ 0), the dot's margin stays as
            // it was.
            if (left>0){
                val layoutParams = findViewById<ImageView>(R.id.img_pbar_dot).layoutParams  as LayoutParams
                layoutParams.leftMargin = left
                findViewById<ImageView>(R.id.img_pbar_dot).layoutParams = layoutParams
            }
            findViewById<ProgressBar>(R.id.progress_bar).progress = progress
        }

    }
}
