/*
 * Fills a PopupWindow with a list of strings, one home_item row per string, and closes that window
 * when any row is tapped. The list and the window come in once through the constructor.
 * onBindViewHolder writes the string at each position into the row's homeTitle text and attaches
 * the click handler.
 */
package com.norrono.smarthome.home.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.norrono.smarthome.R

class HomeListAdapter(data: List<String>, popupWindow: PopupWindow) : RecyclerView.Adapter<HomeListAdapter.VH>() {

    private lateinit var mData: List<String>
    private lateinit var mWindow: PopupWindow

    init {
        mData = data
        mWindow = popupWindow
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.home_item, parent, false)
        return VH(inflate)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val title = holder.title
        title.text = mData[position]
        // A new listener replaces the old one on every bind. A click only dismisses mWindow and
        // does not report which string was tapped.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //点击隐藏PopupWindow
                mWindow.dismiss()
            }
        })
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class VH : RecyclerView.ViewHolder {

        constructor(view: View) : super(view) {
            title = view.findViewById(R.id.homeTitle)
        }

        val title: TextView

    }

}
