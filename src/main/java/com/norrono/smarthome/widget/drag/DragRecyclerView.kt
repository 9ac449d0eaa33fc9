/*
 * Adds manual drag-to-reorder to a RecyclerView through an ItemTouchHelper with a private
 * callback. setDragAdapter installs an adapter that is also the OnItemChangeListener, and it
 * attaches the helper on the first call only. Long-press dragging and swiping are off in the
 * callback, so a drag begins only when startDrag is called. During a drag, the callback asks the
 * listener whether a target position accepts a drop. It then reports each move as a pair of
 * adapter positions, and scales up the lifted item and restores it at the end.
 */
package com.norrono.smarthome.widget.drag

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.AttributeSet

/**
 * 支持拖动排序的RecyclerView：长按(bindEvent的回调里调用startDrag)后拖动条目，
 * 位置变化交给实现了OnItemChangeListener的adapter处理
 */
class DragRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Checked both in startDrag and in getMovementFlags, which gives no drag directions while it
     * is false.
     */
    private var mDragEnable = true
    private var mShowDragAnimation = true
    private var mItemChangeListener: OnItemChangeListener? = null
    private var mHoldTouchHelper: HoldTouchHelper? = null
    /**
     * Created with the view but not attached until setDragAdapter.
     */
    private val mItemTouchHelper = ItemTouchHelper(DragCallback())
    private var mAttached = false

    fun dragEnable(enable: Boolean): DragRecyclerView {
        mDragEnable = enable
        return this
    }

    fun showDragAnimation(show: Boolean): DragRecyclerView {
        mShowDragAnimation = show
        return this
    }

    /**
     * 设置adapter(同时作为拖动监听)，并挂上拖动处理
     */
    fun <T> setDragAdapter(dragAdapter: T): DragRecyclerView
            where T : RecyclerView.Adapter<*>, T : OnItemChangeListener {
        mItemChangeListener = dragAdapter
        adapter = dragAdapter
        // Keeps a second setDragAdapter from attaching the same helper again.
        if (!mAttached) {
            mItemTouchHelper.attachToRecyclerView(this)
            mAttached = true
        }
        return this
    }

    /**
     * 绑定点击/长按事件；重复调用时替换掉之前的监听
     */
    fun bindEvent(event: HoldTouchHelper.OnItemTouchEvent): DragRecyclerView {
        mHoldTouchHelper?.unbind()
        mHoldTouchHelper = HoldTouchHelper.bind(this, event)
        return this
    }

    fun startDrag(holder: RecyclerView.ViewHolder) {
        // Does nothing before setDragAdapter has set a listener, or while dragging is disabled.
        if (mDragEnable && mItemChangeListener != null) {
            mItemTouchHelper.startDrag(holder)
        }
    }

    private inner class DragCallback : ItemTouchHelper.Callback() {

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            if (!mDragEnable) return 0
            val manager = recyclerView.layoutManager
            // GridLayoutManager is tested before LinearLayoutManager because it is a subclass.
            // Multi-span grids and staggered grids move in four directions, horizontal lists move
            // left and right, and the rest, including a single-span grid, move up and down.
            val dragFlags = when {
                manager is GridLayoutManager && manager.spanCount > 1 ->
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                manager is StaggeredGridLayoutManager ->
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                manager is LinearLayoutManager && manager.orientation == LinearLayoutManager.HORIZONTAL ->
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                else -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            // Swipe flags are 0, so a row can only be dragged.
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
        }

        /**
         * Off, so dragging starts only through startDrag.
         */
        override fun isLongPressDragEnabled(): Boolean = false

        override fun isItemViewSwipeEnabled(): Boolean = false

        override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val position = target.adapterPosition
            // Unbound positions are refused; without a listener every drop is refused.
            if (position == RecyclerView.NO_POSITION) return false
            return mItemChangeListener?.onItemDrop(position) ?: false
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
            // Nothing here reorders the adapter's data; that is up to onItemMoved. Returning true
            // tells ItemTouchHelper the move took place.
            mItemChangeListener?.onItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && mShowDragAnimation && viewHolder != null) {
                // The lifted item grows by 10% and fades to 0.8 alpha over 150 ms.
                viewHolder.itemView.animate().scaleX(1.1f).scaleY(1.1f).alpha(0.8f).setDuration(150).start()
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // The running lift animation is cancelled first so it cannot overwrite the reset
            // values once the drag ends.
            viewHolder.itemView.animate().cancel()
            viewHolder.itemView.scaleX = 1f
            viewHolder.itemView.scaleY = 1f
            viewHolder.itemView.alpha = 1f
        }
    }
}
