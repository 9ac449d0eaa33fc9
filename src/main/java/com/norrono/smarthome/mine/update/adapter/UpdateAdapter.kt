/*
 * Binds a list of UpdateDeviceModel items to rows of update_item_view, filling icon, name,
 * version, progress and update notes per row. Row clicks go to an optional OnItemClickListener
 * with the row's position, while the update button only swaps itself for the progress bar within
 * that row.
 */
package com.norrono.smarthome.mine.update.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.mine.update.model.UpdateDeviceModel
import com.norrono.smarthome.mine.update.widget.ExpandTextView

/**
 * The row count always follows devices.size.
 */
class UpdateAdapter(val devices: List<UpdateDeviceModel>) : RecyclerView.Adapter<UpdateAdapter.ViewHolder>() {
    /**
     * Read at click time rather than bind time, so a listener set after rows are bound still
     * receives clicks.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgDevice: ImageView? = null
        var tvDeviceName: TextView? = null //设备名称
        var tvDeviceVersion: TextView? = null // 当前版本
        var progressBar: ProgressBar? = null //升级进度条
        var tvUpdateList: ExpandTextView? = null//升级内容
        var btnUpdate: TextView? = null//升级按钮

        init {
            imgDevice = itemView.findViewById(R.id.img_device)
            tvDeviceName = itemView.findViewById(R.id.tv_device_name)
            tvDeviceVersion = itemView.findViewById(R.id.tv_device_version)
            progressBar = itemView.findViewById(R.id.progress_bar)
            tvUpdateList = itemView.findViewById(R.id.tv_update_list)
            btnUpdate = itemView.findViewById(R.id.btn_update)
        }

        /**
         * Runs on every bind, so both click handlers are replaced whenever a recycled holder shows
         * a new item, each capturing that item's position.
         */
        fun bindModel(item: UpdateDeviceModel, position: Int) {
            imgDevice?.setImageResource(item.mDeviceIcon)
            tvDeviceName?.text = item.mDeviceName
            // A current version of 1.2 shows as 当前版本 V1.2.
            tvDeviceVersion?.text = "当前版本 V${item.mCurrentVersion}"
            progressBar?.progress = item.mUpdateProgress
            // Each update note gets its own line; an empty list leaves the text empty.
            tvUpdateList?.text = item.mDeviceUpdateContent.joinToString("\n")


            //条目的点击事件
            itemView.setOnClickListener({
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.click(itemView, position)
                }
            })
            //升级按钮的点击事件
            btnUpdate?.setOnClickListener({
                // Only the views change; nothing is written to the item or reported to the
                // listener.
                btnUpdate?.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
            })

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row its layout params while leaving
        // attachment to RecyclerView.
        var itemView = LayoutInflater.from(parent.context).inflate(R.layout.update_item_view, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var item = devices[position]
        holder.bindModel(item, position)
    }

    //设置监听事件
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    //定义监听事件
    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }
}
