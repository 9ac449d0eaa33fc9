/*
 * Shows a list of nearby TV models as RecyclerView rows and reports row taps to one outside
 * listener. Each holder looks up its views once. bindModel then copies in the icon, name and
 * selection mark, and attaches a click handler that forwards the bound position. The adapter keeps
 * no selection of its own: callers change a model's select flag and ask for a redraw.
 */
package com.norrono.smarthome.nearby.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.norrono.smarthome.R
import com.norrono.smarthome.nearby.model.NearbyTvModel

/**
 * mData is read on every bind and count, so edits the caller makes to the same list show up after
 * a notify call.
 */
class NearbyTvAdapter(private val mData: List<NearbyTvModel>, private val mContext: Context) :
    RecyclerView.Adapter<NearbyTvAdapter.VH>() {
    /**
     * Stays null until setOnItemClickListener is called, and taps before then do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.nearby_tv_item_view, parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bindModel(mData[position], position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvIcon: ImageView
        var tvName: TextView
        var imgSelected: ImageView
        var fyImg: FrameLayout

        init {
            tvIcon = itemView.findViewById(R.id.tv_icon)
            tvName = itemView.findViewById(R.id.tv_name)
            imgSelected = itemView.findViewById(R.id.imgSelected)
            fyImg = itemView.findViewById(R.id.fy_img)
        }

        fun bindModel(item: NearbyTvModel, position: Int) {
            tvIcon.setImageResource(item.tvIcon);
            tvName.text = item.tvName
            if (item.select) {
                imgSelected.visibility = View.VISIBLE;
            } else {
                // INVISIBLE rather than GONE keeps the mark's space, so a row has the same layout
                // whether it is selected or not.
                imgSelected.visibility = View.INVISIBLE;
            }
            // The handler captures the position from this bind, and each rebind of the holder
            // replaces it with a new handler.
            itemView.setOnClickListener {
                mOnItemClickListener?.click(itemView, position)
            }
        }

    }


    public interface OnItemClickListener {
        fun click(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }
}
