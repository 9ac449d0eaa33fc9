/*
 * Shows one device's upgrade details from the UpdateDeviceModel passed under the "data" argument,
 * and runs a simulated upgrade when the update button is tapped. onCreate reads the argument and
 * initView fills the views. onClick then shows a new UpdateDialog and starts mockAnimator, whose
 * frames feed the dialog until the end listener dismisses it. onDestroy cancels the animator, and
 * the cancel still fires that end listener.
 */
package com.norrono.smarthome.mine.update.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.mine.update.dialog.UpdateDialog
import com.norrono.smarthome.mine.update.model.UpdateDeviceModel
import kotlinx.android.synthetic.main.fragment_update_detail.*

/**
 * @program: SmartHome
 * @description: 升级详情
 */

class UpdateDetailFragment : BaseFragment(R.layout.fragment_update_detail), View.OnClickListener {
    private lateinit var mData: UpdateDeviceModel
    private lateinit var mUpdateDialog: UpdateDialog
    /** The running progress, stopped when this screen goes away (which ends it, closing its dialog). */
    private var mProgressAnim: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast expects the caller to have put an UpdateDeviceModel under "data", as
        // UpdateFragment does. If the argument is missing, the null cast throws.
        mData = arguments?.getSerializable("data") as UpdateDeviceModel
    }


    override fun initView() {
        img_device.setImageResource(mData.mDeviceIcon)
        tv_device_name.text = mData.mDeviceName
        tv_current_version.text = mData.mCurrentVersion
        tv_lasted_version.text = mData.mLastVersion
        // Each change note goes on its own line, so three notes give three lines.
        tv_update_content.text = mData.mDeviceUpdateContent.joinToString("\n")
        btn_update.setOnClickListener(this)
        update_ab1.leftArrow?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            btn_update -> {
                // mUpdateDialog must be assigned before mockAnimator runs, because the animator
                // listeners read this lateinit field whenever they fire.
                mUpdateDialog = UpdateDialog()
                mUpdateDialog.show(activity?.supportFragmentManager, "updateDialog")
                mockAnimator()
            }
            update_ab1.leftArrow -> {
                activity?.onBackPressed()
            }
        }
    }

    // Simulated upgrade progress: drives the dialog from 0 to 100 over 5 seconds, then dismisses it
    private fun mockAnimator() {
        val progressAnim = ValueAnimator.ofInt(0, 100)
        progressAnim.duration = 5 * 1000L
        progressAnim.addUpdateListener {
            // Values run from 0 to 100 over 5 s. The default accelerate-decelerate easing makes
            // the middle of the climb faster than its ends, though the halfway point in time still
            // gives 50.
            val progress = it.animatedValue as Int
            mUpdateDialog.setProgress(progress)
        }
        progressAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // It may end while the app is away, after the state was saved.
                mUpdateDialog.dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
        progressAnim.start()
        mProgressAnim = progressAnim
    }

    override fun onDestroy() {
        mProgressAnim?.cancel()
        super.onDestroy()
    }


}
