/*
 * Shows a four-column grid of scene icons with captions and reacts to taps on the grid and on the
 * action bar's back arrow. initView sets this fragment as the back arrow's click listener and
 * installs the grid layout, then calls initData. initData fills mData, builds an IconAdapter over
 * that same list and registers a listener that looks tapped items up in mData by position.
 */
package com.norrono.smarthome.scene.selecticon

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.scene.selecticon.adapter.IconAdapter
import com.norrono.smarthome.widget.CustomizedActionBar

class SelectIconFragment : BaseFragment(R.layout.fragment_select_icon) {

    /**
     * Backing list shared with mIconAdapter, which keeps this reference, so adapter positions
     * index straight into it.
     */
    private var mData: MutableList<IconModel> = ArrayList()
    private lateinit var mIconAdapter: IconAdapter

    data class IconModel(var icon: Int, var text: String)

    override fun onClick(v: View?) {
        /**
         * Matches by identity against the back arrow of the action bar in the current view, and
         * ignores any other click.
         */
        if (v == view!!.findViewById<CustomizedActionBar>(R.id.ab_select_icon).leftArrow) {
            (activity as BaseActivity).onBackPressed()
        }
    }

    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_select_icon).apply {
            leftArrow?.setOnClickListener(this@SelectIconFragment)
        }
        // Four columns, so the twelve entries from initData fill three rows.
        val gridLayoutManager = GridLayoutManager(this.context, 4)
        view!!.findViewById<RecyclerView>(R.id.recycler_icon).apply {
            this.layoutManager = gridLayoutManager
        }
        initData()
    }

    /**
     * Each call appends twelve entries without clearing mData first. It must run after the view
     * exists, because it uses view!! and context!!.
     */
    fun initData() {
        mData.add(IconModel(R.mipmap.img_scene_left_home, "离家"))
        mData.add(IconModel(R.mipmap.img_scene_in_home, "回家"))
        mData.add(IconModel(R.mipmap.img_scene_sleep, "睡眠"))
        mData.add(IconModel(R.mipmap.img_scene_edited, "编辑"))
        mData.add(IconModel(R.mipmap.img_scene_left_home, "离家"))
        mData.add(IconModel(R.mipmap.img_scene_in_home, "回家"))
        mData.add(IconModel(R.mipmap.img_scene_sleep, "睡眠"))
        mData.add(IconModel(R.mipmap.img_scene_edited, "编辑"))
        mData.add(IconModel(R.mipmap.img_scene_left_home, "离家"))
        mData.add(IconModel(R.mipmap.img_scene_in_home, "回家"))
        mData.add(IconModel(R.mipmap.img_scene_sleep, "睡眠"))
        mData.add(IconModel(R.mipmap.img_scene_edited, "编辑"))
        mIconAdapter = IconAdapter(mData, context!!)
        view!!.findViewById<RecyclerView>(R.id.recycler_icon).apply {
            this.adapter = mIconAdapter
        }
        mIconAdapter.setItemClickListener(object : IconAdapter.ItemClickListener {
            override fun click(view: View, position: Int) {
                showToast(mData[position].toString())
            }
        })
    }

}
