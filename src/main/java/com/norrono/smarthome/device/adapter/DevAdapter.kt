/*
 * Shows a list of MyDeviceInfo items in a RecyclerView using two row layouts. Type 1 items get the
 * air layout with temperature, humidity and AQI text, and every other type gets a card with
 * battery and signal icons, online text and a delete button. Drag callbacks from
 * OnItemChangeListener reorder devItems in place and then notify the RecyclerView. Delete clicks
 * go to the one registered OnItemDelete. Both holders are inner classes, so they read the
 * adapter's context and listener.
 */
package com.norrono.smarthome.device.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.device.WenduShowActivity
import com.norrono.smarthome.device.model.MyDeviceInfo
import com.norrono.smarthome.widget.drag.OnItemChangeListener
import java.util.Collections

/**
 * devItems is typed as read-only List, but onItemMoved swaps its elements in place, so the list
 * passed in must support set. context is used for Glide loads, colors and starting
 * WenduShowActivity.
 */
class DevAdapter(val devItems : List<MyDeviceInfo>, var context : Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnItemChangeListener {
    /**
     * Stays null until setOnItemDeleteListener is called, and while it is null delete clicks do
     * nothing.
     */
    private var mOnItemDeleteListener: OnItemDelete? = null
    /**
     * The list is reordered before notifyItemMoved, so the next bind at either position reads the
     * item now stored there.
     */
    override fun onItemMoved(from: Int, target: Int) {
        //交换集合中的数据
        var i: Int
        // When from equals target, control takes the else branch, its loop runs zero times, and
        // only notifyItemMoved(from, from) is sent.
        if (from < target) {
            i = from
            while (i < target) {
                // Adjacent swaps shift every row between from and target by one place and keep
                // their order, which is what notifyItemMoved describes. For example, from 1 and
                // target 3 turn [A,B,C,D] into [A,C,D,B], not [A,D,C,B]. devItems must support
                // set, or Collections.swap throws.
                Collections.swap(devItems, i, i + 1)
                i++
            }
        } else {
            i = from
            // Moving upward, swaps run from `from` down to target+1. For example, from 3 and target
            // 1 turn [A,B,C,D] into [A,D,B,C].
            while (i >= target + 1) {
                Collections.swap(devItems, i, i - 1)
                i--
            }
        }
        // This must follow the swaps, so that the positions the RecyclerView animates match
        // devItems.
        notifyItemMoved(from, target)
    }

    /**
     * Returns true for every position, so any row can be dragged, and onItemDrop below likewise
     * accepts a drop at any position.
     */
    override fun onItemDrag(position: Int): Boolean {//可以拖动
        return true
    }

    override fun onItemDrop(position: Int): Boolean {
        return true
    }

    private val TAG : String = "DevAdapter"
    /**
     * Type 1 devices get the air layout and AirViewHolder. Every other type shares view type 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (devItems[position].type == 1){
            return 1;
        }
        return 0
    }

    /**
     * viewType comes from getItemViewType, so 1 inflates the air layout and any other value
     * inflates the attributes layout. attachToRoot is false because the RecyclerView attaches the
     * row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 1){
            val itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dev_air_item_view, parent, false);

            return AirViewHolder(itemView)
        }else {
            val itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dev_attributes_item_view, parent, false);
            return ViewHolder(itemView)
        }


    }

    /**
     * Dispatch goes by holder class, not item type. The cast in the else branch relies on
     * onCreateViewHolder returning only these two holder classes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.v(TAG,"--- onBindViewHolder ---");
        var tempInfo : MyDeviceInfo = devItems[position];
        if (holder is AirViewHolder){
            holder.bindModel(tempInfo, position)
        }else{
            (holder as ViewHolder).bindModel(tempInfo, position)
        }



    }


    /**
     * Logs on every call, and the RecyclerView calls this often during layout.
     */
    override fun getItemCount(): Int {
        Log.v(TAG,"--- getItemCount ---");
        return devItems.size
    }

    /**
     * Replaces any listener set before, since only one is kept.
     */
    fun setOnItemDeleteListener(listener: OnItemDelete) {
        mOnItemDeleteListener = listener
    }

    /**
     * Holder for rows whose type is not 1. Its views are looked up once when it is created and
     * then reused on each rebind.
     */
    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        var tvDeviceName : TextView = itemView.findViewById(R.id.tv_device_name);
        var imgPower : ImageView = itemView.findViewById(R.id.img_power);
        var img_wifi : ImageView = itemView.findViewById(R.id.img_wifi);
        var imgDevice : ImageView = itemView.findViewById(R.id.img_device_icon);
        var btnOnline : TextView = itemView.findViewById(R.id.btn_online);
        var imgDelete : ImageView = itemView.findViewById(R.id.img_delete);
        val rl_in = itemView.findViewById<CardView>(R.id.rl_in)

        /**
         * Each branch sets the visibility of imgPower and img_wifi and the click listener on
         * rl_in, so a recycled holder does not keep the state of the item it showed before.
         */
        fun bindModel(item : MyDeviceInfo, position : Int) {
            val name = item.name;
            if (item.type == 1){
                //温度设备
                imgPower.setVisibility(View.GONE);
                img_wifi.setVisibility(View.GONE);
                rl_in.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        context?.startActivity(Intent(context, WenduShowActivity::class.java).putExtra("air",item.id))
                    }

                })

            }else{
                // Only types 2 and 5 show a battery icon, picked in steps of 20 percent. For
                // example, 45 loads battery2 and 100 loads battery4.
                if (item.type == 2 || item.type == 5){
                    //电池
                    if (item.batteryPercent>= 0 && item.batteryPercent< 20) {
                        imgPower.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.mipmap.battery0).into(imgPower);
                    }
                    else if (item.batteryPercent>= 20 && item.batteryPercent< 40) {
                        imgPower.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.mipmap.battery1).into(imgPower);
                    }
                    else if (item.batteryPercent>= 40 && item.batteryPercent< 60) {
                        imgPower.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.mipmap.battery2).into(imgPower);
                    }
                    else if (item.batteryPercent>= 60 && item.batteryPercent< 80) {
                        imgPower.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.mipmap.battery3).into(imgPower);
                    }
                    else if (item.batteryPercent>= 80 && item.batteryPercent<= 100) {
                        imgPower.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.mipmap.battery4).into(imgPower);
                    }else{
                        // A batteryPercent below 0 or above 100 matches no step and hides the
                        // icon.
                        imgPower.setVisibility(View.GONE);
                    }
                }else{
                    imgPower.setVisibility(View.GONE);
                }
                // Status 5 maps to gprs4, statuses 1 to 4 map to gprs0 to gprs3, and 0 maps to
                // gprsnone. For example, status 3 loads gprs2, and any other value hides the icon.
                if (item.gprsStatus == 5) {
                    img_wifi.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.gprs4).into(img_wifi);
                }
                else if (item.gprsStatus == 1) {
                    img_wifi.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.gprs0).into(img_wifi);
                }
                else if (item.gprsStatus == 2) {
                    img_wifi.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.gprs1).into(img_wifi);
                }
                else if (item.gprsStatus== 3) {
                    img_wifi.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.gprs2).into(img_wifi);
                }
                else if (item.gprsStatus== 4) {
                    img_wifi.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.gprs3).into(img_wifi);
                }
                else if (item.gprsStatus== 0) {
                    img_wifi.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.gprsnone).into(img_wifi);
                }else{
                    img_wifi.setVisibility(View.GONE);
                }
                // Clears a listener that an earlier type 1 binding may have left on this recycled
                // card.
                rl_in.setOnClickListener(null)
            }

            tvDeviceName?.setText(name);
            // Glide cancels any earlier request on imgDevice, so a slow load for a previous item
            // does not overwrite this one.
            Glide.with(context).load(item.picUrl).into(imgDevice);
            // Only status 1 gets the blue online text, and every other value gets the gray offline
            // text.
            if (item.status == 1) {
                btnOnline.setTextColor(context.getColor(R.color.blue));
                btnOnline.setText(R.string.text_online);
            } else {
                btnOnline.setTextColor(context.getColor(R.color.gray));
                btnOnline.setText(R.string.text_offline);
            }

            // A new listener is set on each bind. adapterPosition is read at click time, so it
            // reflects moves made after binding, and it can be RecyclerView.NO_POSITION (-1) while
            // the row's position is not known.
            imgDelete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view : View) {
                    if (mOnItemDeleteListener != null) {

                        // The adapter never removes the item itself, so updating devItems and
                        // notifying is left to the listener.
                        mOnItemDeleteListener?.onDelete(adapterPosition,itemView)
                    }
                }
            })


        }

    }


    /**
     * Holder for type 1 rows only, as chosen in getItemViewType and onCreateViewHolder.
     */
    inner class AirViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        var tvDeviceName : TextView = itemView.findViewById(R.id.tv_device_name);
        var imgPower : ImageView = itemView.findViewById(R.id.img_power);
        var img_wifi : ImageView = itemView.findViewById(R.id.img_wifi);
        var imgDevice : ImageView = itemView.findViewById(R.id.img_device_icon);
        var tv_air_temp : TextView = itemView.findViewById(R.id.tv_air_temp);
        var tv_air_humidity : TextView = itemView.findViewById(R.id.tv_air_humidity);
        var air_jianyi : TextView = itemView.findViewById(R.id.air_jianyi);
        var air_wuran : TextView = itemView.findViewById(R.id.air_wuran);
        var air_aqi : TextView = itemView.findViewById(R.id.air_aqi);
        val rl_out = itemView.findViewById<View>(R.id.rl_out)

        fun bindModel(item : MyDeviceInfo, position : Int) {
            val name = item.name;
            // Only type 1 items reach this holder, so the click listener is always set, and it
            // opens WenduShowActivity with item.id under the extra "air".
            if (item.type == 1){
                //温度设备
                imgPower.setVisibility(View.GONE);
                img_wifi.setVisibility(View.GONE);
                rl_out.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        context?.startActivity(Intent(context, WenduShowActivity::class.java).putExtra("air",item.id))
                    }

                })
            }
            // The unit is appended directly to the value's toString, so 23 shows as "23℃".
            tv_air_temp.setText(item.temperature.toString()+ "℃");
            tv_air_humidity.setText(item.humidity.toString()+ "%");
            // Each AQI band is inclusive, and 300 is caught by the 201–300 band before the last
            // check. For example, aqi 120 falls in 101–150 and gets the third label. A negative
            // aqi matches no band, so air_aqi keeps whatever text it had before, possibly from a
            // recycled binding.
            if (item.aqi>= 0 && item.aqi<= 50)
                air_aqi.setText("空气质量： 优");
            else if (item.aqi>= 51 && item.aqi<= 100)
                air_aqi.setText("空气质量： 良");
            else if (item.aqi>= 101 && item.aqi<= 150)
                air_aqi.setText("空气质量： 轻度污染");
            else if (item.aqi>= 151 && item.aqi<= 200)
                air_aqi.setText("空气质量： 中度污染");
            else if (item.aqi>= 201 && item.aqi<= 300)
                air_aqi.setText("空气质量： 重度污染");
            else if (item.aqi>= 300)
                air_aqi.setText("空气质量： 严重污染");

            air_wuran.setText("首要污染物：" + item.primaryPollutant);
            air_jianyi.setText(item.suggests);


            // The safe call on tvDeviceName has no effect, because the property is declared
            // non-null.
            tvDeviceName?.setText(name);
            Glide.with(context).load(item.picUrl).into(imgDevice);
        }

    }

    /**
     * Receives the row's adapter position at click time and its root view.
     */
    interface OnItemDelete{
        fun onDelete(position: Int,itemView: View)
    }
}
