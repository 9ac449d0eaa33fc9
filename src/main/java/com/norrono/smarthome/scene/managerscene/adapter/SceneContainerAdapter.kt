/*
 * Shows one row per scene group, taken from a map that links each head to its list of scenes, and
 * each row has a title and a horizontal list nested inside it. Heads marked dragAble get the drag
 * layout with a SceneDragAdapter and long-press handling. Other heads get a plain SceneAdapter
 * that shows a toast with the name of the tapped scene. The head list is copied from the map keys
 * when the adapter is built, and view-type lookup, binding and both selection refreshers use it.
 * The mode, set from outside, decides only whether a click in a drag row refreshes that item.
 */
package com.norrono.smarthome.scene.managerscene.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.device.adapter.SceneAdapter
import com.norrono.smarthome.device.adapter.SceneDragAdapter
import com.norrono.smarthome.device.model.MySenceInfo
import com.norrono.smarthome.scene.managerscene.bean.SceneHead
import com.norrono.smarthome.widget.drag.DragRecyclerView
import com.norrono.smarthome.widget.drag.HoldTouchHelper

import java.util.LinkedHashMap

class SceneContainerAdapter(
        var mContext: Context,
        val mSceneData: LinkedHashMap<SceneHead, MutableList<MySenceInfo>>) : RecyclerView.Adapter<SceneContainerAdapter.ViewHolder>() {
    /**
     * Points to the drag adapter made by the most recent bind of a drag row, and the selection
     * refreshers notify only this one. It stays null until a drag row has been bound.
     */
    private var mDragSceneAdapter: SceneDragAdapter? = null

    private var mSceneModeChangeListener: SceneSelectedListener? = null
    private val mSceneHeadList = mutableListOf<SceneHead>()

    /**
     * Keys are copied once, in the map's insertion order, so position n is the nth head that was
     * inserted.
     */
    init {
        mSceneData.keys.forEach {
            mSceneHeadList.add(it)
        }
    }

    private val TAG = "SceneContainerAdapter"

    /**
     * Starts in NORMAL, where clicks in the drag row only write a log line.
     */
    private var mCurrentMode = Mode.NORMAL

    private var mSelectedScene: MutableList<MySenceInfo>? = mutableListOf()

    /**
     * getItemViewType
     * 取值说明 1：拖动层, 0：普通类型
     */
    override fun getItemViewType(position: Int): Int {
        (mSceneHeadList[position]).run {
            return if (dragAble) 1 else 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Viewtype 1 must match the value getItemViewType returns for dragAble heads.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_item_container_drag, parent, false)
            return ViewHolder(view, viewType)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_item_container, parent, false)
            return ViewHolder(view, viewType)
        }
    }

    override fun getItemCount(): Int {
        // The count comes from the map, while binding indexes mSceneHeadList, so the two must hold
        // the same keys.
        return mSceneData.keys.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sceneHead = mSceneHeadList[position]
        val sceneInfoList = mSceneData[sceneHead]
        // The head comes from the map's own keys, so the lookup finds a list as long as that entry
        // is still there. If the key has been removed, the !! throws.
        holder.bindModel(sceneHead, sceneInfoList!!)
    }

    fun setModeChangeListener(listener: SceneSelectedListener) {
        this.mSceneModeChangeListener = listener
    }

    fun setSceneModeChanged(mode: Mode) {
        mCurrentMode = mode
    }


    fun getSceneMode() = mCurrentMode


    inner class ViewHolder(itemView: View, var viewType: Int) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView? = null

        var sceneContainerRv: RecyclerView? = null

        var dragSceneContainerRv: DragRecyclerView? = null

        fun bindModel(sceneHead: SceneHead, containerData: MutableList<MySenceInfo>) {

            // Views are looked up on every bind because holders are recycled, and only the field
            // for this holder's view type is set.
            tvTitle = itemView.findViewById(R.id.tv_head_title)

            if (viewType == 1) {
                dragSceneContainerRv = itemView.findViewById(R.id.rl_drag_body)
            } else {
                sceneContainerRv = itemView.findViewById(R.id.rl_body)
            }


            tvTitle?.text = sceneHead.title


            // A new manager is made on every bind, because a layout manager can belong to only one
            // RecyclerView at a time.
            val layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }

            if (viewType == 1) {
                // This replaces the shared field, so if there are several drag rows, only the one
                // bound last is refreshed later.
                mDragSceneAdapter = SceneDragAdapter(containerData)
                dragSceneContainerRv?.run {
                    this.layoutManager = layoutManager

                    // Each call in the chain is made through a safe call, so a null result skips
                    // the rest. bindEvent sends long presses to onItemTouchEvent.
                    dragEnable(true)?.showDragAnimation(false)?.setDragAdapter(mDragSceneAdapter!!)?.bindEvent(onItemTouchEvent)
                }

                mDragSceneAdapter?.setOnItemClickListener(object : SceneDragAdapter.OnItemClickListener {
                    override fun click(view: View, position: Int) {
                        LogUtils.d(TAG, "点击事件: $position---$mCurrentMode")
                        // In EDIT mode only the clicked item is redrawn. For example, a click at
                        // position 3 calls notifyItemChanged(3).
                        if (mCurrentMode == SceneContainerAdapter.Mode.EDIT) {
                            mDragSceneAdapter?.notifyItemChanged(position)
                        }
                    }
                })
            } else {
                SceneAdapter(containerData, true).run {
                    sceneContainerRv?.adapter = this
                    sceneContainerRv?.layoutManager = layoutManager
                    setOnItemClickListener(object : SceneAdapter.OnItemClickListener {
                        override fun click(view: View, position: Int) {
                            // The list is looked up again from the map for this head, so tapping
                            // position 2 shows the name of the group's third scene.
                            mSceneData[sceneHead]!!.run {
                                Toast.makeText(mContext, get(position).name, Toast.LENGTH_SHORT).show()
                            }

                        }
                    })
                }
            }
        }
    }

    fun showAllSelected() {
        // Always works on the first head, and throws IndexOutOfBoundsException if the map is
        // empty.
        val sceneHead = mSceneHeadList[0]
        // the scenes are walked through without being changed
        mSceneData[sceneHead]?.run {
            forEach {
            }
        }
        mDragSceneAdapter?.notifyDataSetChanged()
    }

    fun showNothingSelected() {
        mSelectedScene?.clear()
        val sceneHead = mSceneHeadList[0]
        // the scenes are walked through without being changed
        mSceneData[sceneHead]?.run {
            forEach {
            }
        }
        mDragSceneAdapter?.notifyDataSetChanged()
    }


    var onItemTouchEvent = object : HoldTouchHelper.OnItemTouchEvent {
        override fun onLongPress(recyclerView: RecyclerView, currentHolder: RecyclerView.ViewHolder, position: Int) {
            val itemView = currentHolder.itemView
            // The delete icon is shown only when the item's root view is a RelativeLayout.
            if(itemView is RelativeLayout){
                val ivDelete = itemView.findViewById<ImageView>(R.id.img_delete)
                ivDelete.visibility = View.VISIBLE
            }
            //长按
            val adapter = (recyclerView.adapter as SceneDragAdapter)
            // The drag starts only if the adapter allows it for this position. The casts rely on
            // bindModel having set up a DragRecyclerView with a SceneDragAdapter.
            val canDrag = adapter.onItemDrag(position)
            if (canDrag) {
                (recyclerView as DragRecyclerView).startDrag(currentHolder)
            }
        }

        // Does nothing here, because taps are handled by the click listeners on the inner
        // adapters.
        override fun onItemClick(recyclerView: RecyclerView, currentHolder: RecyclerView.ViewHolder, position: Int) {
        }
    }


    enum class Mode {
        NORMAL,
        EDIT
    }


    /**
     * A callback for the list of selected scenes, stored through setModeChangeListener.
     */
    interface SceneSelectedListener {
        fun onSelected(selectData: MutableList<MySenceInfo>)
    }
}
