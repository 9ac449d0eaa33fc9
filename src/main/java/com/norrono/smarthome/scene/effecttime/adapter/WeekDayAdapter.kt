/*
 * Shows one row per WeekDayModel with its name and a check image that is visible only when the
 * model is selected. It holds the caller's list by reference and keeps no selection state of its
 * own. Toggling is left to the registered OnItemClickListener, which must change the model and
 * call notifyItemChanged for the row to redraw.
 */
package com.norrono.smarthome.scene.effecttime.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.scene.effecttime.model.WeekDayModel

class WeekDayAdapter(val mContext: Context, val mWeekdays: List<WeekDayModel>) : RecyclerView.Adapter<WeekDayAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_weekday, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mWeekdays.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(mWeekdays[position])
    }

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var tvWeekdayName: TextView? = null
        var imgSelect: ImageView? = null

        init {
            tvWeekdayName = view.findViewById(R.id.tv_weekday_name)
            imgSelect = view.findViewById(R.id.img_select)
        }

        fun bindModel(item: WeekDayModel) {
            tvWeekdayName?.text = item.weekdayName
            // INVISIBLE rather than GONE keeps the image's space, so the row's layout does not
            // shift when it is toggled.
            imgSelect?.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // adapterPosition is read at tap time, so the index matches the row's current
                    // place in the list even after the holder is rebound.
                    mOnItemClickListener?.click(this@ViewHolder.view, adapterPosition)
                }
            })
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }
}
