/*
 * Template for activities with a toolbar: onCreate sets the subclass's layout, then calls
 * initToolbar, initView and initData in that order, so the views exist before the toolbar and data
 * setup run.
 */
package com.norrono.smarthome.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.widget.Toast

abstract class BaseToolbarActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResource())
        initToolbar()
        initView()
        initData()
    }
    /**
     * 因为不同的activity预定义的布局不一样。需要让子类返回自己所想要设置的布局
     */
    abstract fun getLayoutResource(): Int
    /**
     * 初始化Toolbar
     */
    abstract fun initToolbar()
    /**
     * 初始化布局View
     */
    abstract fun initView()
    /**
     * 初始化数据成员
     */
    abstract fun initData()

    /**
     * The toolbar's up button (android.R.id.home) acts like the back key and reports the item as
     * handled; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * 统一toast 弹窗收拾， 方便统一设置toast显示时间
     *
     * @param msg
     */
    protected fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
