/*
 * Shows SimpleDeviceModel items as rows with an icon and a name, and forwards row taps to an
 * optional listener along with the tapped position. mData is public and mutable, so after changing
 * it the caller has to notify the adapter before the rows match the data.
 */
package com.norrono.smarthome.device.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.device.model.SimpleDeviceModel

class SimpleDeviceAdapter(mContext: Context, var mData: MutableList<SimpleDeviceModel>) : RecyclerView.Adapter<SimpleDeviceAdapter.ViewHolder>() {

    var mContext = mContext
    private var mOnItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mImgDevice: ImageView? = null
        private var mTvDeviceName: TextView? = null

        init {
            mImgDevice = itemView.findViewById(R.id.img_device_icon)
            mTvDeviceName = itemView.findViewById(R.id.tv_device_name)
        }

        fun bindModel(item: SimpleDeviceModel, position: Int) {
            // deviceIcon is passed as a drawable resource id, so it must name an existing
            // resource.
            mImgDevice?.setImageResource(item.deviceIcon)
            mTvDeviceName?.text = item.deviceName
            // The click listener is set again on each bind, so a recycled row reports its new
            // position; with no listener set, taps are ignored.
            itemView.setOnClickListener {
                mOnItemClickListener?.click(itemView, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // attachToRoot is false because RecyclerView adds the row to itself.
        val view: View = LayoutInflater.from(parent?.context).inflate(R.layout.device_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData.get(position)
        holder?.bindModel(item, position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }
}
