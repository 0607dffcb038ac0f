/*
 * Activity that only shows the activity_dialog_dialog layout and finishes when the
 * ivCollectionBack image is tapped.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppImageView
import com.fendania.app.rrs.R

class dialogActivity : BaseActivityV4() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog_dialog)
        findViewById<AppImageView>(R.id.ivCollectionBack).setOnClickListener { finish() }
    }

}
