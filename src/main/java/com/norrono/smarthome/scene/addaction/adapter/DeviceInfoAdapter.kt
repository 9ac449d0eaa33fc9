/*
 * Shows a list of DeviceInfo entries as rows with a name and an icon, and passes row taps to one
 * optional listener along with the row's position. The list is fixed at construction, and
 * getItemCount reads its size. Taps made before setOnItemClickListener is called do nothing.
 */
package com.norrono.smarthome.scene.addaction.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.scene.editscene.model.DeviceInfo

class DeviceInfoAdapter(private var mData: List<DeviceInfo>) :
        RecyclerView.Adapter<DeviceInfoAdapter.VH>() {
    private var mItemClickListener: ItemClickListener? = null

    data class VH(var view: View) : RecyclerView.ViewHolder(view) {
        var deviceName: TextView = view.findViewById(R.id.tv_device_name)
        var deviceIcon: ImageView = view.findViewById(R.id.img_device_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_devicedetail, parent, false)
        return VH(itemView)
    }

    /**
     * A new click listener is attached on every bind. It reads holder.adapterPosition when the tap
     * happens instead of capturing the position passed in here, so the position it reports is the
     * holder's position at tap time.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.deviceName.setText(mData[position].deviceName)
        holder.deviceIcon.setImageResource(mData[position].deviceIcon)
        holder.view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mItemClickListener?.click(holder.view, holder.adapterPosition)
            }
        })
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnItemClickListener(listener: ItemClickListener) {
        this.mItemClickListener = listener
    }

    interface ItemClickListener {
        fun click(view: View, position: Int)
    }
}
