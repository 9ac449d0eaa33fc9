/*
 * Shows DeviceInfo entries as RecyclerView rows built from item_devicestate, each labelled with a
 * name and state and carrying a remove icon. Clicks on that icon go to the one RemoveListener set
 * through setRemoveListener; the adapter itself never changes mData.
 */
package com.norrono.smarthome.scene.editscene.adapter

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
    data class VH(var view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.tv_deviceinfo)
        var removeIcon: ImageView = view.findViewById(R.id.img_remove)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_devicestate, parent, false)
        )
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // State 0 gives the first label and any other value gives the second, so name "Lamp" with
        // state 0 shows "Lamp-开启".
        var state = if (mData[position].deviceState == 0) "开启" else "关闭"
        holder.title.text = "${mData[position].deviceName}-$state"
        holder.removeIcon.setOnClickListener {
            if (mRemoveListener != null) {
                // adapterPosition is read at click time, so it follows moves made since binding;
                // clicks before a listener is set do nothing.
                mRemoveListener!!.remove(holder.view, holder.adapterPosition)
            }
        }

    }

    interface RemoveListener {
        fun remove(view: View, position: Int)
    }

    private var mRemoveListener: RemoveListener? = null

    fun setRemoveListener(removeListener: RemoveListener) {
        this.mRemoveListener = removeListener
    }

    override fun getItemCount(): Int {
        return mData.size
    }

}
