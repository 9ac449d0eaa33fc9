/*
 * Binds a list of MyDeviceInfo records to RecyclerView rows, one row per entry, each inflated from
 * the same layout. For each row the ViewHolder shows the name, picks battery and signal icons from
 * type, batteryPercent and gprsStatus, loads the device picture from picUrl with Glide, and shows
 * an online or offline label. Taps on a row and on its delete text go to listeners registered
 * through the two setters. The adapter keeps no selection state and reads mDatas only by index.
 */
package com.norrono.smarthome.home.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.device.model.MyDeviceInfo

/**
 * 房间详情中设备列表适配器
 */
class RoomDetailAdapter(val mContext: Context, val mDatas: List<MyDeviceInfo>) : RecyclerView.Adapter<RoomDetailAdapter.ViewHolder>() {
    /**
     * These callbacks are optional, and while one is null its taps are ignored. The click lambdas
     * read these fields when a tap happens, so a listener set after rows are bound still takes
     * effect.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mDeleteClickListener: OnDeleteClickLister? = null

    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }

    interface OnDeleteClickLister {
        fun onDeleteClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setOnDeleteClickListener(listener: OnDeleteClickLister) {
        mDeleteClickListener = listener
    }

    /**
     * viewType is not consulted, so every row shares the delete-capable item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dev_attributes_item_view_delete, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindModel(mDatas[position], position)
    }

    /**
     * It is an inner class so bindModel can reach mContext and the adapter's listener fields.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvShareDeviceName: TextView? = null
        var tvDelete: TextView? = null
        var btn_online: TextView? = null
        var imgPower: ImageView
        var img_wifi: ImageView
        var imgDevice: ImageView

        /**
         * Every branch below sets each icon's visibility explicitly, so a recycled holder never
         * keeps an icon from the device it showed before.
         */
        fun bindModel(item: MyDeviceInfo, position: Int) {

            tvShareDeviceName?.text = item.name

            //电池电量
            if (item.type == 1) {
                // Type 1 devices show neither the battery icon nor the signal icon.
                imgPower.visibility = View.GONE
                img_wifi.visibility = View.GONE
            } else {
                if (item.type == 2 || item.type == 5) {

                    // Battery level falls into five bands of 20 points. For example, 35 falls in
                    // the 20 to 39 band and loads battery1, and 100 still loads battery4 because
                    // the last band includes its upper bound.
                    if (item.batteryPercent >= 0 && item.batteryPercent < 20) {
                        imgPower.visibility = View.VISIBLE
                        Glide.with(mContext).load(R.mipmap.battery0).into(imgPower)
                    } else  if (item.batteryPercent >= 20 && item.batteryPercent < 40) {
                        imgPower.visibility = View.VISIBLE
                        Glide.with(mContext).load(R.mipmap.battery1).into(imgPower)
                    } else  if (item.batteryPercent >= 40 && item.batteryPercent < 60) {
                        imgPower.visibility = View.VISIBLE
                        Glide.with(mContext).load(R.mipmap.battery2).into(imgPower)
                    } else  if (item.batteryPercent >= 60 && item.batteryPercent < 80) {
                        imgPower.visibility = View.VISIBLE
                        Glide.with(mContext).load(R.mipmap.battery3).into(imgPower)
                    } else  if (item.batteryPercent >= 80 && item.batteryPercent <= 100) {
                        imgPower.visibility = View.VISIBLE
                        Glide.with(mContext).load(R.mipmap.battery4).into(imgPower)
                    } else {
                        // Values below 0 or above 100 hide the battery icon instead of picking a
                        // band.
                        imgPower.visibility = View.GONE
                    }

                } else {
                    imgPower.visibility = View.GONE
                }

                //gprs 信号
                if (item.gprsStatus == 5) {
                    // gprsStatus 1 to 4 map to gprs0 to gprs3, 5 maps to gprs4 and 0 maps to
                    // gprsnone, so a status of 3 loads gprs2.
                    img_wifi.visibility = View.VISIBLE
                    Glide.with(mContext).load(R.mipmap.gprs4).into(img_wifi)
                }else if (item.gprsStatus == 1) {
                    img_wifi.visibility = View.VISIBLE
                    Glide.with(mContext).load(R.mipmap.gprs0).into(img_wifi)
                } else if (item.gprsStatus == 2) {
                    img_wifi.visibility = View.VISIBLE
                    Glide.with(mContext).load(R.mipmap.gprs1).into(img_wifi)
                } else if (item.gprsStatus == 3) {
                    img_wifi.visibility = View.VISIBLE
                    Glide.with(mContext).load(R.mipmap.gprs2).into(img_wifi)
                } else if (item.gprsStatus == 4) {
                    img_wifi.visibility = View.VISIBLE
                    Glide.with(mContext).load(R.mipmap.gprs3).into(img_wifi)
                } else if (item.gprsStatus == 0) {
                    img_wifi.visibility = View.VISIBLE
                    Glide.with(mContext).load(R.mipmap.gprsnone).into(img_wifi)
                } else{
                    // Any other status hides the signal icon.
                    img_wifi.visibility = View.GONE
                }
            }

            //设备图片
            Glide.with(mContext).load(item.picUrl).into(imgDevice)

            //设备状态
            if (item.status == 1) {
                // Only status 1 counts as online, and any other value shows the gray offline
                // label.
                btn_online!!.setTextColor(mContext.getColor(R.color.blue))
                btn_online!!.setText(R.string.text_online)
            } else {
                btn_online!!.setTextColor(mContext.getColor(R.color.gray))
                btn_online!!.setText(R.string.text_offline)
            }

            // Listeners are reattached on every bind, so the captured position matches the data
            // this holder now shows.
            itemView.setOnClickListener {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.click(itemView, position)
                }
            }
            tvDelete!!.setOnClickListener {
                if (mDeleteClickListener != null) {
                    mDeleteClickListener!!.onDeleteClick(itemView, position)
                }
            }
        }

        /**
         * This runs once per holder when onCreateViewHolder builds it. The three ImageView
         * properties are non-null, so the layout must contain those ids.
         */
        init {
            tvShareDeviceName = itemView.findViewById(R.id.tv_device_name)
            tvDelete = itemView.findViewById(R.id.tv_delete)
            btn_online = itemView.findViewById(R.id.btn_online)
            imgPower = itemView.findViewById(R.id.img_power)
            img_wifi = itemView.findViewById(R.id.img_wifi)
            imgDevice = itemView.findViewById(R.id.img_device_icon)
        }
    }
}
