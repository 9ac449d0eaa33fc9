/*
 * Lets the user pick a time of day on an hour wheel and a minute wheel in a bottom sheet. onCreate
 * parses the "time" argument into mSelectHour and mSelectMinute before onCreateDialog uses them to
 * preset the wheels. Each wheel's selection writes back into those fields and calls report, which
 * formats both as two-digit strings for the SelectListener. report also runs on cancel, so the
 * listener can be called several times for one dialog.
 */
package com.norrono.smarthome.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.FrameLayout
import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtil
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.commonutils.ScreenUtils
import com.norrono.smarthome.widget.wheel.HourWheel
import com.norrono.smarthome.widget.wheel.MinuteWheel
import com.zyyoona7.wheel.WheelView

class BottomWheelDialog : DialogFragment() {
    private val TAG = BottomWheelDialog::class.java.simpleName

    /**
     * Hour and minute both start at 0. They are overwritten first by the parsed argument and then
     * by each wheel selection.
     */
    private var mSelectHour: Int = 0
    private var mSelectMinute: Int = 0
    private var mSelectListener:SelectListener ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // The code expects the "time" argument in hour:minute form. For example, "07:30" splits
        // into "07" and "30", which parseInt turns into 7 and 30.
        var time = bundle?.getString("time")
        var strs: List<String> = time?.split(":")!!
        if (strs!!.size>0){
            mSelectHour = Integer.parseInt(strs[0])
            mSelectMinute = Integer.parseInt(strs[1])
        }

    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mDialog = Dialog(context!!, R.style.ActionSheetDialogStyle)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE) // 去头部 (必须在setContentView之前)

        val view = activity!!.layoutInflater.inflate(R.layout.bottom_wheel_dialog, null)
        // The divider lines are added to this FrameLayout once the wheel has been laid out.
        var parentView: FrameLayout? = view.findViewById(R.id.fy_parent)
        var wheelHour: HourWheel? = view.findViewById(R.id.wheel_hour)
        var wheelMinute: MinuteWheel? = view.findViewById(R.id.wheel_minute)

        if (wheelHour!=null){
            // The wheels get the parsed values ("07:30" calls setSelectedHour(7) and
            // setSelectedMinute(30)), and onWheelSelected stores positions back, which equal them.
            wheelHour.setSelectedHour(mSelectHour,true)
        }
        if (wheelMinute!=null){
            wheelMinute.setSelectedMinute(mSelectMinute,true)
        }

        LogUtil.d(TAG,"wheelHour="+mSelectHour+",wheelMinute="+mSelectMinute)


        // Draw the divider lines at the selected item's bounds once the wheel is laid out
        wheelHour!!.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the two lines are added
                // only once and not on every later layout.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Both limits come from the hour wheel only. The minute wheel gets no lines of its
                // own, so the lines drawn from the hour wheel's bounds also mark the minute row.
                var topLine = wheelHour!!.getmSelectedItemTopLimit()
                var bottomLine = wheelHour!!.getmSelectedItemBottomLimit()

                // Each limit becomes the top margin, in pixels, of a 1dp line in parentView.
                addView(parentView!!,topLine)
                addView(parentView!!,bottomLine)

                LogUtil.d(TAG,"topLine="+topLine+",bottomLine="+bottomLine)
            }

        })


        wheelHour!!.setOnWheelChangedListener(object: WheelView.OnWheelChangedListener{
            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
            }

            override fun onWheelScrollStateChanged(state: Int) {
            }

            override fun onWheelScroll(scrollOffsetY: Int) {
            }


            // Fires each time the wheel settles, so a single scroll can trigger one report per
            // stop.
            override fun onWheelSelected(position: Int) {
                mSelectHour = position
                report()
            }

            })

        wheelMinute!!.setOnWheelChangedListener(object: WheelView.OnWheelChangedListener{
            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
            }

            override fun onWheelScrollStateChanged(state: Int) {
            }

            override fun onWheelScroll(scrollOffsetY: Int) {
            }

            // The position is stored as the minute, just as the hour wheel stores its position as
            // the hour.
            override fun onWheelSelected(position: Int) {
                mSelectMinute = position
                report()
            }

        })


        val window = mDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.setContentView(view)
        // The selection is reported as the wheels stop and again when back or an outside tap
        // closes the dialog.
        mDialog.setCanceledOnTouchOutside(true)
        val attributes = mDialog.window!!.attributes
        attributes.width = resources.displayMetrics.widthPixels
        attributes.gravity = Gravity.BOTTOM
        // As in the other bottom sheet, the navigation bar height is only logged.
        var navHeight = ScreenUtils.getNavigationBarHeight(context!!)
        LogUtil.d(TAG,"navHeight="+navHeight+" "+attributes.width+"  "+attributes.height)
        mDialog.window!!.attributes = attributes
        return mDialog
    }


    /**
     * Builds a 1dp line that fills the parent's width minus 16dp margins on each side, for example
     * 2px tall and 32px in from each edge at density 2. It is placed topLine pixels down, and
     * colorLineBg colours it.
     */
    private fun addView(parentView:FrameLayout,topLine:Int) {
        var lineView = View(context)
        var params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PxUtils.dip2px(context,1f));
        params.leftMargin = PxUtils.dip2px(context,16f)
        params.rightMargin = PxUtils.dip2px(context,16f)
        params.topMargin = topLine
        lineView.setBackgroundColor(ContextCompat.getColor(context!!,R.color.colorLineBg))
        parentView.addView(lineView, params)
    }


    /**
     * Closing through dismiss() is not a cancel, so it does not go through onCancel and sends no
     * report.
     */
    override fun dismiss() {
        super.dismiss()
        LogUtil.d(TAG,"dismiss")
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        report()
    }

    /**
     * Pads both values to two digits, so hour 7 and minute 5 become "07" and "05". Nothing is sent
     * while no listener is set.
     */
    private fun report() {
        if (mSelectListener!=null){
            var hour = String.format("%02d", mSelectHour)
            var minute = String.format("%02d", mSelectMinute)
            mSelectListener!!.select(hour,minute)
        }
    }


    interface SelectListener {
        fun select(hour:String,minute:String)
    }

    /**
     * The listener is read each time report runs. Setting it before the user scrolls means it
     * receives every selection.
     */
    fun setSelectListener(listener: SelectListener) {
        mSelectListener = listener
    }
}
