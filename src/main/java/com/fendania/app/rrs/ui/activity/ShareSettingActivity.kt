/*
 * Lets the user choose a share scope and returns the choice to the caller as a result code. The
 * public row returns 100 and the private row returns 101, while the back button finishes without
 * setting a result. An incoming index extra of 1 marks the private row as selected when the screen
 * opens.
 */
package com.fendania.app.rrs.ui.activity

import android.os.Bundle
import android.widget.RelativeLayout

import com.code.space.androidlib.context.activity.BaseActivityV4
import com.code.space.reslib.widget.AppTextView
import com.fendania.app.rrs.R
import kotlinx.android.synthetic.main.activity_share_setting.*

class ShareSettingActivity : BaseActivityV4() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_setting)
        findViewById<AppTextView>(R.id.tvCommonTitleTitle).text = "选择分享范围"
        publicContainer.setOnClickListener {
            setResult(100)
            finish()
        }
        privateContainer.setOnClickListener {
            privateIcon.setBackgroundResource(R.drawable.bg_selection)
            privateIcon.setImageResource(R.drawable.icon_selection_white)
            setResult(101)
            finish()
        }
        findViewById<RelativeLayout>(R.id.rlCommonTitleBack).setOnClickListener {
            finish()
        }

        // Any other index, including the default 0 when the extra is missing, leaves the icons as
        // the layout defines them.
        if (intent.getIntExtra("index", 0) == 1) {
            publicIcon.setBackgroundResource(R.drawable.bg_selection_empty)
            privateIcon.setBackgroundResource(R.drawable.bg_selection)
            privateIcon.setImageResource(R.drawable.icon_selection_white)
        }
    }
}
