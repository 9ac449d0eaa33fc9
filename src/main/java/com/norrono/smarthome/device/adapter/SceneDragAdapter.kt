/*
 * Shows scene items in a RecyclerView with a gray title and a hidden delete icon, and reorders the
 * backing list while rows are dragged. Through OnItemChangeListener, onItemMoved swaps list
 * entries one step at a time and then reports a single move, so the list order follows the rows on
 * screen. A tap passes the holder's current adapter position to the registered
 * OnItemClickListener.
 */
package com.norrono.smarthome.device.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.device.model.MySenceInfo
import com.norrono.smarthome.widget.drag.OnItemChangeListener

import org.jetbrains.anko.textColor

import java.util.Collections

//自定义的recycleview的adapter，支持拖动排序
class SceneDragAdapter(val sceneItems:List<MySenceInfo>) : RecyclerView.Adapter<SceneDragAdapter.ViewHolder>(), OnItemChangeListener {
    private var mOnItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.scene_item_view, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        return sceneItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sceneItem = sceneItems[position]
        holder.bindModel(sceneItem)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sceneTitle: TextView? = null
        var imageView: ImageView? = null
        var imgDelete: ImageView?=null
        /**
         * Views are looked up on every bind rather than once per holder; each bind resets the
         * title text and color and hides the delete icon.
         */
        fun bindModel(item: MySenceInfo) {
            imageView = itemView.findViewById(R.id.sceneBG)
            sceneTitle = itemView.findViewById(R.id.sceneTitle)
            imgDelete=itemView.findViewById(R.id.img_delete)
            sceneTitle?.text = item.name
            sceneTitle?.textColor = Color.parseColor("#999999")
            itemView.setOnClickListener(View.OnClickListener {
                if (mOnItemClickListener != null) {
                    // adapterPosition is read at tap time, so after drags it gives the row's
                    // current index; RecyclerView returns NO_POSITION (-1) when the holder has no
                    // position.
                    mOnItemClickListener!!.click(itemView, adapterPosition)
                }
            })
            imgDelete?.setVisibility(View.GONE)

        }
    }

    interface OnItemClickListener {
        fun click(view: View, position: Int)
    }

    /**
     * Adjacent swaps shift one item and slide the rest; e.g. from 1, target 3 swaps (1,2) then
     * (2,3), so the item at 1 lands at 3 and items 2 and 3 move to 1 and 2. The list must be
     * mutable at runtime, or Collections.swap throws UnsupportedOperationException.
     */
    override fun onItemMoved(from: Int, target: Int) {
        if (from < target) {
            for (i in from until target) {
                Collections.swap(sceneItems, i, i + 1)
            }
        } else {
            // Moving up mirrors the loop above: going from 3 to target 1 swaps (3,2) and then
            // (2,1), which puts the item at 1 and shifts the old items at 1 and 2 down to 2 and 3.
            for (i in from downTo target + 1) {
                Collections.swap(sceneItems, i, i - 1)
            }
        }
        // One move notification is enough, because on screen one row changed place and the rows
        // between it and the target slid by one.
        notifyItemMoved(from, target)
    }

    /**
     * Returns true for every position without checking it; onItemDrop does the same.
     */
    override fun onItemDrag(position: Int): Boolean {
        return true
    }

    override fun onItemDrop(position: Int): Boolean {
        return true
    }
}
