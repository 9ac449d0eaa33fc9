/*
 * Binds a list of MyDeviceInfo records to RecyclerView rows, with one layout for records of type 1
 * and another for every other type. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder passes the record to that holder's bindModel.
 * bindModel sets text, colours, Glide-loaded icons and click listeners from the record's status
 * fields. Both holders are inner classes, so they share the adapter's context and its optional
 * delete listener. onItemMoved reorders devItems in place during a drag, so later binds by
 * position read the moved order.
 */
package com.norrono.smarthome.device.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.device.WenduShowActivityV2
import com.norrono.smarthome.device.model.MyDeviceInfo
import com.norrono.smarthome.widget.drag.OnItemChangeListener
import org.jetbrains.anko.textColor
import java.util.Collections

/**
 * devItems is read by position on every bind and count, so any change to it must be followed by a
 * notify call. context is used for colours, Glide loads and starting activities from rows.
 */
class DevAdapterV2(val devItems: List<MyDeviceInfo>, var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnItemChangeListener {

    private val TAG: String = "DevAdapter"
    /**
     * Stays null until setOnItemDeleteListener is called. Until then, clicks on alarm rows do
     * nothing, because both call sites use a safe call.
     */
    private var mOnItemDeleteListener: OnItemDelete? = null

    /**
     * The value returned here is the viewType handed to onCreateViewHolder, which picks
     * AirViewHolder for 1 and ViewHolder for anything else.
     */
    override fun getItemViewType(position: Int): Int {
        return if (devItems[position].type == 1) 1 else 0
    }
    /**
     * attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
     * gives the inflated root its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            1 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.dev_air_item_view_v2, parent, false)
                return AirViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.dev_attributes_item_view_v2, parent, false)
                return ViewHolder(v)
            }

        }
    }

    /**
     * The holder's class decides which bindModel runs. Only the two holder classes come out of
     * onCreateViewHolder, so the cast in the else branch matches whatever that method created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.v(TAG, "--- onBindViewHolder ---")
        val info = devItems[position]
        if (holder is AirViewHolder) {
            holder.bindModel(info, position)
        } else {
            (holder as ViewHolder).bindModel(info, position)
        }
    }

    override fun getItemCount(): Int {
        // Logs on every call, and RecyclerView calls this often during layout.
        Log.v(TAG, "--- getItemCount ---")
        return devItems.size
    }

    /**
     * A later call replaces the earlier listener. Rows bound before the call still work, because
     * their click closures read the field at click time.
     */
    fun setOnItemDeleteListener(listener: OnItemDelete) {
        mOnItemDeleteListener = listener
    }

    /**
     * Holds the views of a non-type-1 row. The holder is recycled across positions, so bindModel
     * resets each visibility, background and click listener on every path rather than relying on
     * what the last bind left.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDeviceName: TextView = itemView.findViewById(R.id.tv_device_name)
        var imgPower: ImageView = itemView.findViewById(R.id.img_power)
        var img_wifi: ImageView = itemView.findViewById(R.id.img_wifi)
        var imgDevice: ImageView = itemView.findViewById(R.id.img_device_icon)
        var btnOnline: TextView = itemView.findViewById(R.id.btn_online)
        var tv_door: TextView = itemView.findViewById(R.id.tv_door)
        var re_wifi: View = itemView.findViewById(R.id.re_wifi)
        val re_power: View = itemView.findViewById(R.id.re_power)
        var re_dev: View = itemView.findViewById(R.id.re_dev)

        /**
         * The position argument is not read here. Everything comes from item.
         */
        fun bindModel(item: MyDeviceInfo, position: Int) {
            val name = item.name
            tvDeviceName?.let { tvDeviceName.setText(name) }
            // status 1 means online, anything else offline
            if (item.status == 1) {
                tvDeviceName.setTextColor(context.getResources().getColor(R.color.color_24, null))
                btnOnline.setText(R.string.text_online)
                // Online rows hide the status label entirely (GONE). The offline branch shows it
                // with the offline text.
                btnOnline.setVisibility(View.GONE)
                // The door label appears only for type 3. Other online rows use INVISIBLE, so the
                // label keeps its space and the row layout does not shift.
                if (item.type == 3) {
                    tv_door.setVisibility(View.VISIBLE)
                    if (item.doorStatus == 1) {
                        tv_door.setText("打开")
                        tv_door.textColor = Color.parseColor("#1E9A76")
                    } else {
                        tv_door.setText("关闭")
                        tv_door.textColor = Color.parseColor("#747474")
                    }
                } else {
                    tv_door.setVisibility(View.INVISIBLE)
                }
                // Battery is bucketed in steps of 20. For example, 45 fails the first two tests
                // and matches 40..59, so signal3 is loaded. Exactly 100 still matches the last
                // band. Values below 0 or above 100 hide the battery area.
                if (item.batteryPercent >= 0 && item.batteryPercent < 20) {
                    re_power.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal1).into(imgPower)
                } else if (item.batteryPercent >= 20 && item.batteryPercent < 40) {
                    re_power.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal2).into(imgPower)
                } else if (item.batteryPercent >= 40 && item.batteryPercent < 60) {
                    re_power.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal3).into(imgPower)
                } else if (item.batteryPercent >= 60 && item.batteryPercent < 80) {
                    re_power.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal4).into(imgPower)
                } else if (item.batteryPercent >= 80 && item.batteryPercent <= 100) {
                    re_power.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal5).into(imgPower)
                } else {
                    re_power.setVisibility(View.INVISIBLE)
                }
                // gprsStatus 0 through 5 maps one-to-one onto icons signal0 through signal5. For
                // example, 3 loads signal3. Any other value hides the signal area.
                if (item.gprsStatus == 0) {
                    re_wifi.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal0).into(img_wifi)
                } else if (item.gprsStatus == 1) {
                    re_wifi.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal1).into(img_wifi)
                } else if (item.gprsStatus == 2) {
                    re_wifi.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal2).into(img_wifi)
                } else if (item.gprsStatus == 3) {
                    re_wifi.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal3).into(img_wifi)
                } else if (item.gprsStatus == 4) {
                    re_wifi.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal4).into(img_wifi)
                } else if (item.gprsStatus == 5) {
                    re_wifi.setVisibility(View.VISIBLE)
                    Glide.with(context).load(R.mipmap.signal5).into(img_wifi)
                } else {
                    re_wifi.setVisibility(View.INVISIBLE)
                }
                // A runStatus of 2 gets the alarm background and alarm icon, and only then is the
                // row clickable. Clicking reports item.id with a null view.
                if (item.runStatus == 2) {
                    re_dev.setBackgroundResource(R.drawable.dev_item_alarm_bg)
                    re_dev.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            mOnItemDeleteListener?.onDelete(item.id,null)
                        }
                    })
                    Glide.with(context).load(R.mipmap.dev_alarm).into(imgDevice)
                } else {
                    re_dev.setBackgroundResource(R.drawable.dev_item_bg)
                    // Clearing the listener matters for recycled holders. Without it, a row that
                    // had been an alarm row would keep a closure that reports the earlier item's
                    // id.
                    re_dev.setOnClickListener(null)
                    // Types 2 to 5 each have their own online icon. Every other type value falls
                    // through to the sound icon.
                    if (item.type == 2) {
                        Glide.with(context).load(R.mipmap.dev_smoke_online).into(imgDevice)
                    } else if (item.type == 3) {
                        Glide.with(context).load(R.mipmap.dev_door_online).into(imgDevice)
                    } else if (item.type == 4) {
                        Glide.with(context).load(R.mipmap.dev_gas_online).into(imgDevice)
                    } else if (item.type == 5) {
                        Glide.with(context).load(R.mipmap.dev_water_online).into(imgDevice)
                    } else {
                        Glide.with(context).load(R.mipmap.dev_sound_online).into(imgDevice)
                    }
                }

            } else {
                // This listener is cleared again below in the non-alarm branch. For an alarm
                // record, it is replaced by the delete callback.
                re_dev.setOnClickListener(null)
                tvDeviceName.setTextColor(context.getResources().getColor(R.color.color_b1, null))
                btnOnline.setText(R.string.text_offline)
                btnOnline.setVisibility(View.VISIBLE)
                tv_door.setVisibility(View.INVISIBLE)
                // Offline rows collapse the signal and battery areas with GONE, unlike the
                // INVISIBLE used online, so the offline layout is narrower.
                re_wifi.setVisibility(View.GONE)
                re_power.setVisibility(View.GONE)
                if (item.runStatus == 2) {
                    re_dev.setBackgroundResource(R.drawable.dev_item_alarm_bg)
                    re_dev.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            mOnItemDeleteListener?.onDelete(item.id,null)
                        }
                    })
                    // The offline alarm case uses its own offline alarm icon. The click still
                    // reports the device id, as in the online alarm case.
                    Glide.with(context).load(R.mipmap.dev_alarm_offline).into(imgDevice)
                } else {
                    re_dev.setBackgroundResource(R.drawable.dev_item_bg)
                    re_dev.setOnClickListener(null)
                    // Same type-to-icon mapping as the online branch, with the offline variants of
                    // each icon.
                    if (item.type == 2) {
                        Glide.with(context).load(R.mipmap.dev_smoke_offline).into(imgDevice)
                    } else if (item.type == 3) {
                        Glide.with(context).load(R.mipmap.dev_door_offline).into(imgDevice)
                    } else if (item.type == 4) {
                        Glide.with(context).load(R.mipmap.dev_gas_offline).into(imgDevice)
                    } else if (item.type == 5) {
                        Glide.with(context).load(R.mipmap.dev_water_offline).into(imgDevice)
                    } else {
                        Glide.with(context).load(R.mipmap.dev_sound_offline).into(imgDevice)
                    }
                }
            }
        }
    }

    /**
     * Holds the views of a type-1 row, which show temperature, humidity, an AQI band, the primary
     * pollutant and a suggestion text.
     */
    inner class AirViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var re_dev_air: View = itemView.findViewById(R.id.re_dev_air)
        var liner_dev_air: View = itemView.findViewById(R.id.liner_dev_air)
        var tvDeviceName: TextView = itemView.findViewById(R.id.tv_device_name)
        var imgDevice: ImageView = itemView.findViewById(R.id.img_device_icon)

        var tv_air_temp: TextView = itemView.findViewById(R.id.tv_air_temp)
        var tv_air_humidity: TextView = itemView.findViewById(R.id.tv_air_humidity)
        var air_jianyi: TextView = itemView.findViewById(R.id.air_jianyi)
        var air_wuran: TextView = itemView.findViewById(R.id.air_wuran)
        var air_aqi: TextView = itemView.findViewById(R.id.air_aqi)
        var air_aqi_value: TextView = itemView.findViewById(R.id.air_aqi_value)

        fun bindModel(item: MyDeviceInfo, position: Int) {
            val name = item.name
            tvDeviceName?.let { tvDeviceName.setText(name) }
            // The listener is replaced on every bind, so the closure always carries the record
            // currently shown. The "air" extra carries item.id, and "off" is true whenever status
            // is not 1.
            re_dev_air.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    context.startActivity(Intent(context, WenduShowActivityV2::class.java).putExtra("air", item.id).putExtra("off", item.status != 1))
                }
            })

            if (item.status == 1) {
                liner_dev_air.setVisibility(View.VISIBLE)
                // item.aqi is written into the value label as "/N". For example, an aqi of 120
                // shows "/120".
                tv_air_temp.setText("${item.temperature}℃")
                tv_air_humidity.setText("${item.humidity}%")
                air_aqi_value.setText("/${item.aqi}")
                // AQI bands are 0–50, 51–100, 101–150, 151–200, 201–300 and 300 upward. A value of
                // 300 is caught by the 201–300 band first. For example, 120 selects the third
                // label and the mid1 backgrounds. A negative aqi matches no band, so this call
                // leaves the label and both backgrounds unchanged.
                if (item.aqi >= 0 && item.aqi <= 50) {
                    air_aqi.setText("优")
                    re_dev_air.setBackgroundResource(R.drawable.air_bg_good1)
                    liner_dev_air.setBackgroundResource(R.drawable.air_img_good1)
                } else if (item.aqi >= 51 && item.aqi <= 100) {
                    air_aqi.setText("良")
                    re_dev_air.setBackgroundResource(R.drawable.air_bg_good2)
                    liner_dev_air.setBackgroundResource(R.drawable.air_img_good2)
                } else if (item.aqi >= 101 && item.aqi <= 150) {
                    air_aqi.setText("轻度污染")
                    re_dev_air.setBackgroundResource(R.drawable.air_bg_mid1)
                    liner_dev_air.setBackgroundResource(R.drawable.air_img_mid1)
                } else if (item.aqi >= 151 && item.aqi <= 200) {
                    air_aqi.setText("中度污染")
                    re_dev_air.setBackgroundResource(R.drawable.air_bg_mid2)
                    liner_dev_air.setBackgroundResource(R.drawable.air_img_mid2)
                } else if (item.aqi >= 201 && item.aqi <= 300) {
                    air_aqi.setText("重度污染")
                    re_dev_air.setBackgroundResource(R.drawable.air_bg_bad1)
                    liner_dev_air.setBackgroundResource(R.drawable.air_img_bad1)
                } else if (item.aqi >= 300) {
                    air_aqi.setText("严重污染")
                    re_dev_air.setBackgroundResource(R.drawable.air_bg_bad2)
                    liner_dev_air.setBackgroundResource(R.drawable.air_img_bad2)
                }
                air_wuran.setText(item.primaryPollutant)
                air_jianyi.setText(item.suggests)
                // Suggestion text aligns top-start when online. The offline branch centres its
                // single status message instead.
                air_jianyi.setGravity(Gravity.TOP or Gravity.START)
            } else {
                // Offline rows hide the detail block but still reset its background and every
                // text, so values from a previously bound online record do not show through.
                liner_dev_air.setVisibility(View.INVISIBLE)
                re_dev_air.setBackgroundResource(R.drawable.air_bg_no_data)
                liner_dev_air.setBackgroundResource(R.drawable.air_img_good1)
                air_wuran.setText("-")
                air_jianyi.setText("离线状态")
                tv_air_temp.setText("-")
                tv_air_humidity.setText("-")
                air_aqi_value.setText("")
                air_aqi.setText("-")
                air_jianyi.setGravity(Gravity.CENTER)
            }
        }
    }

    /**
     * Receives the id of a device whose row is in the alarm state when that row is clicked. This
     * adapter always passes null for itemView.
     */
    interface OnItemDelete {
        fun onDelete(deviceId: Int, itemView: View?)
    }

    /**
     * Moves the item rather than swapping the two ends, by walking it one slot at a time so every
     * item in between shifts by one. This matches what notifyItemMoved tells RecyclerView. For
     * example, with from=1 and target=3, [A,B,C,D] becomes [A,C,B,D] and then [A,C,D,B]. devItems
     * must be a mutable list underneath, because Collections.swap writes through set() and throws
     * UnsupportedOperationException on a read-only list.
     */
    override fun onItemMoved(from: Int, target: Int) {
        // When from equals target, neither loop runs and the list is untouched, but
        // notifyItemMoved is still called.
        if (from < target) {
            for (i in from until target) {
                Collections.swap(devItems, i, i + 1)
            }
        } else if (from > target) {
            // Walking downward moves the item toward the front. For example, with from=3 and
            // target=1, [A,B,C,D] becomes [A,B,D,C] and then [A,D,B,C].
            for (i in from downTo target + 1) {
                Collections.swap(devItems, i, i - 1)
            }
        }
        notifyItemMoved(from, target)
    }

    /**
     * Returns true for every position, whatever its row type.
     */
    override fun onItemDrop(position: Int): Boolean {
        return true
    }

    /**
     * Returns true for every position, so every row, air rows included, is reported as draggable.
     */
    override fun onItemDrag(position: Int): Boolean {
        return true
    }
}
