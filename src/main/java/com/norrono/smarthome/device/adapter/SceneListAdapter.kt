/*
 * Shows a list of MySenceInfo scenes in a RecyclerView, where each row has a background image, a
 * title, a state text and a button. onCreateViewHolder inflates a row and onBindViewHolder passes
 * each item and its position to ViewHolder.bindModel. bindModel sets the texts and visibility from
 * the item's isAdd and status and the adapter's isMenci flag, then wires the image and button
 * clicks. Those clicks go to whatever listener setOnItemClickListener stored last, together with
 * the constructor's isHaveMenci value.
 */
package com.norrono.smarthome.device.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.device.model.MySenceInfo

/**
 * isHaveMenci is kept both as this read-only property and as the mutable isMenci. Labels follow
 * isMenci, but callbacks report isHaveMenci, so changing isMenci later makes the two disagree.
 */
class SceneListAdapter(sceneItems: List<MySenceInfo>, val isHaveMenci: Boolean) : RecyclerView.Adapter<SceneListAdapter.ViewHolder>() {
    val sceneItems = sceneItems
    /**
     * Stays null until setOnItemClickListener is called. It is read when a click happens, so a
     * listener set after binding still gets clicks, and with none set clicks do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    var isMenci = isHaveMenci

    /**
     * findViewById returns null when the layout lacks an id, so every view is nullable and checked
     * before use.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        var imageView: ImageView? = null
        var sceneTitle: TextView? = null
        var sceneSet: Button? = null
        var txt_state: TextView? = null

        constructor(itemView: View) : super(itemView) {
            imageView = itemView.findViewById(R.id.sceneBG)
            sceneTitle = itemView.findViewById(R.id.sceneTitle)
            sceneSet = itemView.findViewById(R.id.sence_set)
            txt_state = itemView.findViewById(R.id.txt_state)
        }

        fun bindModel(item: MySenceInfo, position: Int) {
            // Rows are recycled, so every branch sets the button and state text explicitly;
            // otherwise a row would keep the previous item's labels and visibility.
            if (!item.isAdd) {

                if (sceneSet != null)
                    sceneSet!!.visibility = View.VISIBLE
                // With isMenci true, an item with status 1 shows the state text, while any other
                // status hides and clears it; the button label is the same in both cases.
                if (isMenci) {
                    if (item.status == 1) {
                        if (sceneSet != null)
                            sceneSet!!.text = "修改配置"
                        if (txt_state != null) {
                            txt_state!!.text = "执行中"
                            txt_state!!.visibility = View.VISIBLE
                        }

                    } else {
                        if (txt_state != null)
                            txt_state!!.text = ""
                        if (sceneSet != null)
                            sceneSet!!.text = "修改配置"
                        if (txt_state != null)
                            txt_state!!.visibility = View.INVISIBLE
                    }

                } else {
                    if (txt_state != null)
                        txt_state!!.text = ""
                    if (sceneSet != null)
                        sceneSet!!.text = "添加门磁"
                    if (txt_state != null)
                        txt_state!!.visibility = View.INVISIBLE

                }
            } else {
                // The label is set even though the button is hidden a few lines below.
                if (sceneSet != null)
                    sceneSet!!.text = "增加"
                if (txt_state != null) {
                    txt_state!!.text = "敬请期待"
                    txt_state!!.visibility = View.VISIBLE
                }
                if (sceneSet != null)
                    sceneSet!!.visibility = View.INVISIBLE
            }
            // imageNum values 1 to 4 each pick their own background, and any other value, 0
            // included, gets the default image.
            if (item.imageNum == 1)
                imageView?.setImageResource(R.mipmap.bg_sence_huijia)
            else if (item.imageNum == 2)
                imageView?.setImageResource(R.mipmap.bg_sence_lijia)
            else if (item.imageNum == 3)
                imageView?.setImageResource(R.mipmap.bg_sence_sb)
            else if (item.imageNum == 4)
                imageView?.setImageResource(R.mipmap.bg_sence_xb)
            else
                imageView?.setImageResource(R.mipmap.bg_sence_ohter)
            sceneTitle?.text = item.name
            // position is captured at bind time, so it can be stale if the list changes without
            // the rows being rebound.
            imageView?.setOnClickListener {
                mOnItemClickListener?.click(itemView, position, isHaveMenci)
            }
            if (sceneSet != null)
                sceneSet!!.setOnClickListener {
                    mOnItemClickListener?.clickButton(itemView, position, isHaveMenci)
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself.
        val view: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.scene_list_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return sceneItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = sceneItems[position]
        holder?.bindModel(item, position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun click(view: View, position: Int, haveMenci: Boolean)
        fun clickButton(view: View, position: Int, haveMenci: Boolean)
    }
}
