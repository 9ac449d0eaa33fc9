/*
 * Shows the message screen and closes it when the left arrow of its custom action bar is tapped.
 */
package com.norrono.smarthome.msg

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.widget.CustomizedActionBar

class MessageActivity : AppCompatActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        initView()
    }

    private fun initView() {
        val actionBar = findViewById<CustomizedActionBar>(R.id.ab_message)
        val leftArrow = actionBar.getLeftArrow()
        leftArrow?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The clicked view is compared with equals against the arrow, which is looked up again on
        // each click; any other view is ignored.
        when(v){
            findViewById<CustomizedActionBar>(R.id.ab_message).getLeftArrow()->finish()
        }
    }
}
