package com.norrono.smarthome.widget.drag

/**
 * Returning false from onItemDrag or onItemDrop refuses the drag or the drop at that position.
 */
interface OnItemChangeListener {
    /**
     * 当那个位置的item被手指选中的时候调用
     *
     * @param position 当前位置
     * @return 返回当前位置是否可以移动
     */
    fun onItemDrag(position: Int): Boolean

    /**
     * 手指拖拽至item停留在它最终位置时调用此方法
     *
     * @param position 最终停留下来的位置
     * @return 该位置是否可以停留
     */
    fun onItemDrop(position: Int): Boolean

    /**
     * 手指拖拽时移动时回调
     *
     * @param from 从哪个位置移动的
     * @param target 移动到哪个位置
     */
    fun onItemMoved(from: Int, target: Int)
}
