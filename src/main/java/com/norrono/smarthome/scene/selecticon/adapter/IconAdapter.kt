/*
 * Binds a list of icon models to grid cells that show a Glide-loaded image and a caption, and
 * forwards cell taps to one optional listener. The list is stored as passed, not copied, so its
 * order defines item positions. Each bound holder installs a click handler that reports its
 * current adapter position.
 */
package com.norrono.smarthome.scene.selecticon.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.scene.selecticon.SelectIconFragment

class IconAdapter(mData: List<SelectIconFragment.IconModel>, context: Context) : RecyclerView.Adapter<IconAdapter.VH>() {
    private var mItemClickListener: ItemClickListener? = null
    private lateinit var mData: List<SelectIconFragment.IconModel>
    /**
     * Nullable, but set in init, and bindModel dereferences it with !! when calling Glide.
     */
    private var mContext: Context? = null

    init {
        this.mData = mData
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val viewInflate = LayoutInflater.from(parent.context).inflate(R.layout.item_icon, parent, false)
        return VH(viewInflate)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bindModel(mData[position])
    }

    inner class VH(var view: View) : RecyclerView.ViewHolder(view) {

        var deviceIcon: ImageView = view.findViewById(R.id.img_icon)
        var tvIcon: TextView = view.findViewById(R.id.tv_icon)

        fun bindModel(item: SelectIconFragment.IconModel) {
            Glide.with(mContext!!).load(item.icon).into(deviceIcon)
            tvIcon.text = item.text
            // Set anew on every bind, replacing the handler left from the holder's previous item.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // adapterPosition is read at tap time, not at bind time. If no listener has
                    // been set, the tap does nothing.
                    mItemClickListener?.click(view, adapterPosition)
                }
            })
        }
    }

    interface ItemClickListener {
        fun click(view: View, position: Int)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        mItemClickListener = listener
    }

}
