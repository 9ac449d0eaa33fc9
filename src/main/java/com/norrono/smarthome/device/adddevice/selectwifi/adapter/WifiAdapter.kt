/*
 * Shows a list of Wi‑Fi scan results in a RecyclerView, with one wifi_item row per ScanResult that
 * displays its SSID. Each holder looks up its tv_wifi TextView once, when it is created. Each bind
 * then sets the row's text and installs a click handler. Taps go to the listener last passed to
 * setOnItemClickListener, along with the row's current adapter position.
 */
package com.norrono.smarthome.device.adddevice.selectwifi.adapter

import android.net.wifi.ScanResult
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtils

/**
 * The list is public and held by reference, so code that changes it must notify the adapter before
 * rows refresh.
 */
class WifiAdapter(var mWifiList: MutableList<ScanResult>) : RecyclerView.Adapter<WifiAdapter.MyHolder>() {
    private val TAG = this.javaClass.simpleName


    private var mOnItemClickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        LogUtils.d(TAG, "onCreateViewHolder()")
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.wifi_item, parent, false))
    }

    override fun getItemCount(): Int {
        LogUtils.d(TAG, "getItemCount()" + mWifiList.size)
        return mWifiList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mWifiList[position]
        LogUtils.d(TAG, "onBindViewHolder()$item")
        holder.bindModel(item)
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    inner class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var mTvWifi: TextView? = null
        /**
         * Holders are reused, so the text and click handler are set again on every bind rather
         * than once in init.
         */
        fun bindModel(item: ScanResult) {
            LogUtils.d(TAG, "ssid=" + item.SSID)
            if (mTvWifi != null)
            mTvWifi!!.text = item.SSID

            itemView.setOnClickListener {
                // The position is read when the tap happens rather than captured at bind time, so
                // it follows moved rows; RecyclerView can report NO_POSITION while a layout is
                // pending.
                mOnItemClickListener?.click(itemView, adapterPosition)
            }
        }

        init {
            mTvWifi = view.findViewById(R.id.tv_wifi)
        }
    }

    interface OnItemClickListener{
        fun click(view: View, position: Int)
    }

}
