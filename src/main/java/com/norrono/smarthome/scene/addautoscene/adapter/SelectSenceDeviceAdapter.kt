/*
 * Lists device models in a RecyclerView for picking a device. Each row shows its icon through
 * Glide and, when the row layout has a title view, its name. Rows are bound by indexing the shared
 * mutable list. Taps go to one listener set through setOnItemClickListener, and without one a tap
 * does nothing.
 */
package com.norrono.smarthome.scene.addautoscene.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.scene.addautoscene.model.DeviceModel

class SelectSenceDeviceAdapter(
    var mContext: Context,
    var mDeviceStateList: MutableList<DeviceModel>,
    var mShowTag: Boolean = true
) : RecyclerView.Adapter<SelectSenceDeviceAdapter.MyHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Indexes the live list directly, so changes to mDeviceStateList need a notify call before
        // rebinding.
        holder.bindModel(mDeviceStateList[position])
    }

    override fun getItemCount(): Int {
        return mDeviceStateList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.layout_sence_select_item, parent, false)
        )
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }

    inner class MyHolder(var view: View) : RecyclerView.ViewHolder(view) {
        private val mImgDevice: ImageView = view.findViewById(R.id.img)
        /**
         * Nullable, so a layout lacking the title view still binds, and then only the icon is set.
         */
        private val mTvDeviceName: TextView? = view.findViewById(R.id.title)
        fun bindModel(item: DeviceModel) {
            Glide.with(mContext).load(item.mDeviceIcon).into(mImgDevice)
            if (mTvDeviceName != null) {
                mTvDeviceName.text = item.mDeviceName
            }
            val state = item.mStateList.firstOrNull { it.isSelected }
            if (state != null) {
                if (!mShowTag) {
                } else {
                }
            }
            // The click listener is replaced on every bind because holders are recycled.
            // adapterPosition is read at tap time so it matches the row's current place.
            view.setOnClickListener {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.click(it, adapterPosition)
                }
            }
        }

    }

}
