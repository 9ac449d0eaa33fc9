package com.norrono.smarthome.base

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norrono.smarthome.util.ToastTools

/**
 * A fragment of the layout it is given; initView runs once the view exists.
 */
abstract class BaseFragment(@LayoutRes private val layoutId: Int) : Fragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    abstract fun initView()

    fun requireView(): View = view ?: throw IllegalStateException("$this has no view yet")

    fun showToast(msg: String) {
        ToastTools.show(context, msg)
    }

    fun popBackStack() {
        fragmentManager?.popBackStack()
    }

    /**
     * True when the fragment has handled the back press itself.
     */
    open fun onBackPressed(): Boolean = false
}
