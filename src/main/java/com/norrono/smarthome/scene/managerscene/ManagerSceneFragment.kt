/*
 * Drives a scene-management screen that switches between a normal mode and an edit mode, using two
 * action bars stacked in the same layout. A RecyclerView shows scenes grouped under headers from
 * mSceneMap. The adapter reports selections through SceneSelectedListener, and any non-empty
 * selection enters edit mode. Edit mode swaps which bar is visible, shows the header shadow and
 * slides the delete bar up. The finish menu reverses this and clears the selection. The add and
 * delete buttons currently only show toasts.
 */
package com.norrono.smarthome.scene.managerscene

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.commonutils.PxUtils
import com.norrono.smarthome.device.model.MySenceInfo
import com.norrono.smarthome.scene.SceneActivity
import com.norrono.smarthome.scene.managerscene.adapter.SceneContainerAdapter
import com.norrono.smarthome.scene.managerscene.bean.SceneHead
import com.norrono.smarthome.widget.CustomizedActionBar

class ManagerSceneFragment : BaseFragment(R.layout.fragment_manager_scene), ManagerSceneContract.View {
    /**
     * Log tag used when setUpSceneMapData dumps the scene map.
     */
    private val TAG = "EditSceneActivity"
    /**
     * Created in initSceneList and null before that, so the safe calls made on it skip their work
     * until then.
     */
    private var sceneContainerAdapter: SceneContainerAdapter? = null
    /**
     * View returned by the normal bar's addRightAdd; onClick matches clicks against this
     * reference.
     */
    private var mRightAdd: View? = null
    /**
     * LinkedHashMap keeps headers in the order they were put; it is handed to the adapter with !!,
     * so it must stay non-null.
     */
    private var mSceneMap: LinkedHashMap<SceneHead, MutableList<MySenceInfo>>? = LinkedHashMap()

    /**
     * Only the latest bottom-bar animation is kept; each showBottomButton call replaces it.
     */
    private var mObjectAnimator: ObjectAnimator? = null

    /**
     * Uses view!! throughout, so it must run only after the fragment's view exists. The normal bar
     * gets its click handlers, and the edit bar's left side is rebuilt before the list is set up.
     */
    override fun initView() {
        //管理情景主页面上方actionbar中的leftarrow被点击的情况
        view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_normal).leftArrow?.setOnClickListener(this)
        //右上角添加按钮
        mRightAdd = view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_normal).addRightAdd()
        //添加按钮被点击的情况
        mRightAdd!!.setOnClickListener(this)
        //删除按钮被点击的情况
        view!!.findViewById<TextView>(R.id.btn_delete).setOnClickListener(this)

        // Clears the edit bar's left side before the checkbox and label are added there.
        view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_edit).removeLeftView()
        //添加左上角的全选框
        val checkBox = CheckBox(context)
        // A transparent button drawable suppresses the stock check mark, so only the
        // drawable_ratio background is drawn.
        checkBox.buttonDrawable = ColorDrawable(Color.TRANSPARENT)
        checkBox.setBackgroundResource(R.drawable.drawable_ratio)
        val checkBoxParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        // Checkbox sits 16dp from the left edge; the label below uses 41dp so it lands to the
        // checkbox's right.
        checkBoxParams.leftMargin = PxUtils.dip2px(context, 16F)
        view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_edit).addLeftView(checkBox, checkBoxParams)
        // Selects or clears every item through the adapter; before the adapter exists, toggling
        // has no effect.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                sceneContainerAdapter?.showAllSelected()
            } else {
                sceneContainerAdapter?.showNothingSelected()
            }
        }

        //设置“全选”文字部分
        val tvSelectedAll = TextView(context)
        tvSelectedAll.setTextColor(Color.parseColor("#999999"))
        tvSelectedAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        val labelParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        labelParams.leftMargin = PxUtils.dip2px(context, 41F)
        tvSelectedAll.setText(R.string.text_all_selected)

        //情景列表中选中item的时候，展示选中view
        view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_edit).addLeftView(tvSelectedAll, labelParams)
        (view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_edit).rightMenu as TextView).text = context?.resources?.getString(R.string.button_finished)
        view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_edit).setRightMenuVisibility(View.VISIBLE)
        //编辑情景title 右边栏被点击
        view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_edit).rightMenu?.setOnClickListener(this)

        initSceneList()
    }

    /**
     * Acts only in EDIT mode, so repeated finish taps do not replay the slide. Clearing the
     * selection afterwards cannot re-enter edit mode, because the listener ignores empty
     * selections.
     */
    private fun showNormalHeader() {
        if (sceneContainerAdapter?.getSceneMode() == SceneContainerAdapter.Mode.EDIT) {
            sceneContainerAdapter?.setSceneModeChanged(SceneContainerAdapter.Mode.NORMAL)
            view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_normal).visibility = View.VISIBLE
            view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_edit).visibility = View.INVISIBLE
            view!!.findViewById<View>(R.id.header_shadow).visibility = View.INVISIBLE
            // hidden = true animates translationY from -77dp back to 0.
            showBottomButton(view!!.findViewById<LinearLayout>(R.id.fy_delete), true)
            sceneContainerAdapter?.showNothingSelected()
        }

    }

    /**
     * Runs on every non-empty selection; the mode guard keeps extra selections from re-running the
     * header swap and slide.
     */
    private fun showEditHeader() {
        if (sceneContainerAdapter?.getSceneMode() != SceneContainerAdapter.Mode.EDIT) {
            sceneContainerAdapter?.setSceneModeChanged(SceneContainerAdapter.Mode.EDIT)
            view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_normal).visibility = View.INVISIBLE
            view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_edit).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.header_shadow).visibility = View.VISIBLE
            // hidden = false animates translationY from 0 to -77dp, moving the delete bar up.
            showBottomButton(view!!.findViewById<LinearLayout>(R.id.fy_delete), false)
        }
    }

    /**
     * Compares the clicked view by reference against freshly looked-up views; the first match wins
     * and unmatched clicks are ignored. The back branch assumes the host activity is a
     * SceneActivity.
     */
    override fun onClick(v: View?) {
        when {
            v == view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_normal).leftArrow -> (activity as SceneActivity).onBackPressed()
            v == mRightAdd -> {
                showToast("添加场景")
            }
            v == view!!.findViewById<TextView>(R.id.btn_delete) -> {
                showToast("删除点击")
            }
            v == view!!.findViewById<CustomizedActionBar>(R.id.ab_manager_scene_edit).rightMenu ->
                showNormalHeader()
        }
    }

    /**
     * Fills mSceneMap first because the adapter takes it with !!. context!! requires the fragment
     * to be attached.
     */
    private fun initSceneList() {
        setUpSceneMapData()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        sceneContainerAdapter = SceneContainerAdapter(context!!, mSceneMap!!)
        view!!.findViewById<RecyclerView>(R.id.sceneContainerRV).adapter = sceneContainerAdapter
        view!!.findViewById<RecyclerView>(R.id.sceneContainerRV).layoutManager = layoutManager
        sceneContainerAdapter?.setModeChangeListener(object : SceneContainerAdapter.SceneSelectedListener {
            override fun onSelected(selectData: MutableList<MySenceInfo>) {
                // An empty selection leaves the mode unchanged; edit mode is left only through the
                // finish menu.
                if (selectData.size > 0) {
                    showEditHeader()
                }
            }
        })
    }

    /**
     * Adds a single header with an empty scene list, so the adapter starts with one group and no
     * scenes.
     */
    private fun setUpSceneMapData() {
        val list = ArrayList<MySenceInfo>()
        mSceneMap?.put(SceneHead("共享场景", false), list)
        LogUtils.d(TAG, mSceneMap.toString())
    }


    /**
     * Slides the view by 77dp over 1000ms. When hidden is false it moves from 0 to -77dp (about
     * -154px at density 2); when true it moves back to 0. viewProperty must not be null.
     */
    private fun showBottomButton(viewProperty: View?, hidden: Boolean) {
        if (!hidden) {
            mObjectAnimator = ObjectAnimator.ofFloat(viewProperty!!, "translationY", 0f, -PxUtils.dip2px(context, 77F).toFloat())
        } else {
            mObjectAnimator = ObjectAnimator.ofFloat(viewProperty!!, "translationY", -PxUtils.dip2px(context, 77F).toFloat(), 0f)
        }
        // With a linear interpolator speed is constant, so at 500ms the view is halfway, at about
        // -38.5dp.
        mObjectAnimator?.duration = 1000
        mObjectAnimator?.interpolator = LinearInterpolator()
        mObjectAnimator?.start()
    }
}
