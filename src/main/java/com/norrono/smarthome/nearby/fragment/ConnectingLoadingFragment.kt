/*
 * Shows a connecting screen for the chosen TV and, after three seconds, replaces itself with the
 * bind-success screen, passing the same "data" model along. initView loads three images with Glide
 * and posts the delayed replace on a Handler. onStop drops that pending replace and nulls the
 * handler, and onStart posts a fresh one, so the three-second wait starts over after each stop.
 */
package com.norrono.smarthome.nearby.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.nearby.NearbyActivity
import com.norrono.smarthome.nearby.model.NearbyTvModel

/**
 * @Description   连接中cloading
 */
class ConnectingLoadingFragment : BaseFragment(R.layout.connecting_fragment_dialog) {
    private var mNearByData: NearbyTvModel? = null
    private var mHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Only a non-null model is kept; otherwise mNearByData stays null and is passed on as
            // null.
            if (it.getParcelable<NearbyTvModel>("data") != null) {
                mNearByData = it.getParcelable("data")
            }
        }
    }

    override fun initView() {
        Glide.with(context!!)
            .load(R.mipmap.img_computer)
            .into(view!!.findViewById<ImageView>(R.id.img_computer))

        Glide.with(context!!)
            .load(R.mipmap.img_phone)
            .into(view!!.findViewById<ImageView>(R.id.img_phone))

        Glide.with(context!!)
            .load(R.mipmap.img_loading_bg)
            .into(view!!.findViewById<ImageView>(R.id.img_loading_bg))

        // Handler() binds to the looper of the thread running initView, and the 3000 ms delay is
        // the whole loading time shown.
        mHandler = Handler()
        mHandler?.postDelayed({
            gotoBindSuccessFragment()
        }, 3000)
    }


    /**
     * A step dropped by onStop is posted again on start, unless the bind screen already hides this
     * one.
     */
    override fun onStart() {
        super.onStart()
        if (mHandler == null && !isHidden) {
            mHandler = Handler()
            mHandler?.postDelayed({
                gotoBindSuccessFragment()
            }, 3000)
        }
    }

    /**
     * Dropping every pending callback on stop means the delayed replace does not run while the
     * fragment is stopped; onStart posts it again.
     */
    override fun onStop() {
        super.onStop()
        mHandler?.let {
            it.removeCallbacksAndMessages(null)
            mHandler = null
        }
    }

    /**************************************
     **** Private methods
     **************************************/
    private fun gotoBindSuccessFragment() {
        // The model goes under the same "data" key that BindSuccessFragment reads in its onCreate.
        val successFragment = BindSuccessFragment()
        val bundle = Bundle()
        bundle.putParcelable("data", mNearByData)
        successFragment.arguments = bundle
        (activity as NearbyActivity).replaceFragment(successFragment)
    }


    override fun onClick(p0: View?) {

    }
}
