/*
 * Lists device models in a RecyclerView. Each row shows the device icon loaded through Glide, an
 * optional name, and a line for the chosen state. Rows are bound by indexing the shared mutable
 * list. Taps go to one listener registered through setOnItemClickListener, and taps made before a
 * listener is set are ignored.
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

class SelectDeviceStateAdapter(
    var mContext: Context,
    var mDeviceStateList: MutableList<DeviceModel>,
    var mShowTag: Boolean = true
) : RecyclerView.Adapter<SelectDeviceStateAdapter.MyHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Reads the live list by index, so any change to mDeviceStateList needs a matching notify
        // call before the next bind.
        holder.bindModel(mDeviceStateList[position])
    }

    override fun getItemCount(): Int {
        return mDeviceStateList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.layout_device_state_select_item, parent, false)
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
         * Nullable, so a row layout without the title view still binds, just without a name.
         */
        private val mTvDeviceName: TextView? = view.findViewById(R.id.title)
        private val mTvDeviceState: TextView = view.findViewById(R.id.tv_state)
        fun bindModel(item: DeviceModel) {
            Glide.with(mContext).load(item.mDeviceIcon).into(mImgDevice)
            if (mTvDeviceName != null) {
                mTvDeviceName.text = item.mDeviceName
            }
            // Only the first selected state counts. With the tag shown, tag "Power" and state "On"
            // give "Power: On", and without the tag just "On". With no selection the not-selected
            // string is shown.
            val state = item.mStateList.firstOrNull { it.isSelected }
            if (state != null) {
                if (!mShowTag)
                    mTvDeviceState.text = state.stateName
                else
                    mTvDeviceState.text = item.mStateTag + ": " + state.stateName
            } else mTvDeviceState.text = mContext.resources.getString(R.string.text_not_select)
            view.setOnClickListener {
                if (mOnItemClickListener != null) {
                    // Reads adapterPosition at tap time, so the reported index follows rows that
                    // moved after binding.
                    mOnItemClickListener!!.click(it, adapterPosition)
                }
            }
        }

    }

}
